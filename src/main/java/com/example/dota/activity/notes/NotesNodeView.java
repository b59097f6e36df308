/*
 * Shows one fight record as a row inflated from the notesnode layout. After setNotesNode, showView
 * works out from the player's id whether the player attacked, defended or took no part, and sets
 * uid. For the first two cases it also fills in the result, avatar, name, level, time, win rate,
 * challenge count and fight type. The replay icon asks BattlePort for the fight scene of the
 * record's src, and setBkIsVisible lets the list show or hide this row's marker image.
 */
package com.example.dota.activity.notes;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.BattlePort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;

/**
 * View for a single fight record
 */
public class NotesNodeView extends RelativeLayout {

	private NotesNode notesNode;
	/**
	 * Id that the list's fight and friend buttons send; it stays 0 until showView sees a record.
	 */
	private long uid;
	// 0: player attacked, 1: player defended, 2: player not involved
	private int attackOrDefance = 0; 
	private Activity activity;
	
	public NotesNodeView(Context context) {
		this(context, null);
	}

	public NotesNodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity or this cast throws ClassCastException; it is kept for
		// the replay request.
		activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.notesnode, this, true);
		
		TextView txt=(TextView) findViewById(R.id.notesnode_change);
		txt.setTypeface(ForeKit.getWorldTypeface());
		
		ImageView img = (ImageView) findViewById(R.id.report_bofang);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is read when the icon is tapped, so setNotesNode must have been
				// called by then.
				BattlePort.newInstance().getFightScene(activity, notesNode.getSrc());
			}
		});
	}

	/**
	 * Fills the view from the record
	 */
	public void showView() {
		if (notesNode != null) {
			checkAttackOrDefance();
			// Records the player took no part in keep the layout's default texts, though uid is
			// still set.
			if(attackOrDefance!=2)
			{
			this.setIsWin();
			this.setPic();
			this.setUserName();
			this.setLevel();
			this.setTime();
			this.shenglv();
			this.setSortChallengeCount();
			this.setType();
			}
		}
	}
	
	private void checkAttackOrDefance()
	{
		Player player = Player.getPlayer();
		long id = player.getId();
		// The attacker id is checked first, so a record with the player on both sides counts as an
		// attack.
		if(id == notesNode.getAttackId())
		{
			attackOrDefance = 0;
		}
		else if(id == notesNode.getDefanceId())
		{
			attackOrDefance = 1;
		}
		else
		{
			attackOrDefance = 2;
		}
		// This is the opponent's id when the player defended, otherwise the defender id.
		uid = attackOrDefance == 1 ? notesNode.getAttackId() : notesNode.getDefanceId();
	}

	/**
	 * Shows win or loss
	 */
	private void setIsWin() {
		TextView img = (TextView) findViewById(R.id.notesnode_change);
		// Values other than 1 and 2 leave the layout's text, and only a loss changes the text
		// colour to white.
		if (notesNode.getWin() == 1) {
			img.setText(R.string.win);
		} else if (notesNode.getWin() == 2) {
			img.setText(R.string.lost);
			img.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Shows the fight type
	 */
	public void setType() {
		TextView type = (TextView) findViewById(R.id.notesnode_jjfs2);
		// Types other than 1 and 2 leave the text unchanged, but the font is set in every case.
		if (notesNode.getAttackType() == 1) {
			type.setText(R.string.jingji);
		} else if (notesNode.getAttackType() == 2) {
			type.setText(R.string.free);
		}
		type.setTypeface(ForeKit.getWorldTypeface());
	}

	/**
	 * Shows the avatar
	 */
	private void setPic() {
		ImageView img = (ImageView) findViewById(R.id.notesnode_tx3);
		// The avatar key is the prefix followed by the sign number, e.g. sign 12 gives
		// KAPAI_TOUXIANG + "12".
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.KAPAI_TOUXIANG + notesNode.getSign()));
	}

	/**
	 * Shows the user name
	 */
	private void setUserName() {
		TextView txt = (TextView) findViewById(R.id.notesnode_username);
		// Shows the opponent's name: the attacker's when the player defended.
		txt.setText(attackOrDefance == 1 ? notesNode.getAttack() : notesNode.getDefance());
	}

	/**
	 * Shows the level
	 */
	private void setLevel() {
		TextView txt = (TextView) findViewById(R.id.notesnode_level);
		txt.setText(getContext().getResources().getString(R.string.lv) + notesNode.getLevel());
	}

	/**
	 * Shows the time
	 */
	private void setTime() {
		TextView txt = (TextView) findViewById(R.id.notesnode_time);
		txt.setText(notesNode.getTime());
	}

	/**
	 * Shows the win rate
	 */
	private void shenglv() {
		TextView txt = (TextView) findViewById(R.id.notesnode_shenglv);
		// Same rule as the activity's summary: 3 wins in 8 challenges gives 300 / 8 = 37%.
		if (notesNode.getSortWinCount() == 0) {
			txt.setText("0%");
		} else {
			int shenglv = (notesNode.getSortWinCount() * 100)
					/ notesNode.getSortChallengeCount();
			txt.setText(shenglv + "%");
		}
	}

	/**
	 * Shows the number of challenges
	 */
	private void setSortChallengeCount() {
		TextView txt = (TextView) findViewById(R.id.notesnode_cs3);
		txt.setText(String.valueOf(notesNode.getSortChallengeCount()));
	}

	public NotesNode getNotesNode() {
		return notesNode;
	}

	public void setNotesNode(NotesNode notesNode) {
		this.notesNode = notesNode;
	}

	public long getUid() {
		return uid;
	}

	/**
	 * showView recomputes uid, so a value set here is replaced if showView runs afterwards.
	 */
	public void seUid(long uid) {
		this.uid = uid;
	}
	
	public void setBkIsVisible(int visibility) {
		// The list's setVisible uses this image as the selection marker.
		ImageView img = (ImageView) findViewById(R.id.notesnode_bg4);
		img.setVisibility(visibility);
	}

}
