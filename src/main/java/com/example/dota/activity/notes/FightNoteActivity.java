/*
 * Runs the fight-record screen: onCreate wires the return, fight and friend-request buttons to
 * onClick, and the first onStart loads the backgrounds, the player's own summary from
 * FightNotePort and one NotesNodeView row per record from FightNotePort's list. Tapping a row goes
 * through setVisible, which moves the marker image to that row and stores it in notesNodeView. The
 * fight and friend buttons then send that row's uid through SocialContactPort. clearField nulls
 * every view reference and the row list.
 */
package com.example.dota.activity.notes;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.InitNodes;
import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.FightNotePort;
import com.example.dota.port.SocialContactPort;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;

/**
 * Screen listing the player's fight records.
 */
public class FightNoteActivity extends MActivity implements View.OnClickListener {

	/**
	 * Return, fight and friend request buttons
	 */
	private ImageButton retu, fightBtn, applyFriend;

	/**
	 * Currently selected record
	 */
	private NotesNodeView notesNode​View;

	/**
	 * All record views shown in the list
	 */
	private ArrayList listNodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notes);
		InitNodes.initNodes(this);
		retu = (ImageButton) findViewById(R.id.notesfight_fh);
		// Each button also gets a touch listener built with the same key, and clicks from all
		// three are handled by onClick below.
		retu.setOnTouchListener(new MOnClickListener("button_h1"));
		retu.setOnClickListener(this);
		fightBtn = (ImageButton) findViewById(R.id.notes_fl);
		fightBtn.setOnTouchListener(new MOnClickListener("button_h1"));
		fightBtn.setOnClickListener(this);
		applyFriend = (ImageButton) findViewById(R.id.notes_yxjl);
		applyFriend.setOnTouchListener(new MOnClickListener("button_h1"));
		applyFriend.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The flag makes the loading below run once: after it is set true, later onStart calls
		// skip reloading the backgrounds and rebuilding the list for as long as it stays true.
		if (!isInOper) {
			isInOper = true;
			
			ImageView bg = (ImageView) findViewById(R.id.note_bg);
			// Both backgrounds load as RGB_565, two bytes per pixel with no alpha channel.
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView notesBg = (ImageView) findViewById(R.id.notes_bg);
			notesBg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));
			// addMineNotes fills the summary header before addNotesNodeView builds the rows below
			// it.
			this.addMineNotes();
			this.addNotesNodeView();
		}
	}

	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		/** Return button */
		if (v.equals(retu)) {
			// Disabling the button first stops a second tap from calling back() again.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		}
		/** A record was clicked */
		else if (v instanceof NotesNodeView) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			notesNodeView = (NotesNodeView) v;
		}
		/** Friend request */
		else if (v.equals(applyFriend)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			// A selection is required and its uid must be nonzero; a row keeps uid 0 until
			// showView has run on a record. The fight button below uses the same check.
			if (notesNodeView != null && notesNodeView.getUid() != 0L) {
				SocialContactPort.newInstance().applyFriendById(this,
						notesNodeView.getUid());
			} else {// nothing selected
				TipKit.showMsg(this.getResources().getString(R.string.noselect));
			}
		}
		/** Fight */
		else if (v.equals(fightBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			if (notesNodeView != null && notesNodeView.getUid() != 0L) {
				SocialContactPort.newInstance().fight(this,
						notesNodeView.getUid());
			} else {// nothing selected
				TipKit.showMsg(this.getString(R.string.notselected));
			}
		}
	}

	/**
	 * Shows the player's own record summary
	 */
	public void addMineNotes() {
		TextView menu_cd = (TextView) findViewById(R.id.gameset_yxsd);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		NotesNode notesNode = FightNotePort.newInstance()
				.getMyNotes();
		ImageView img = (ImageView) findViewById(R.id.notes_tx);
		img.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.KAPAI_TOUXIANG + notesNode.getSign()));
		TextView txtt = (TextView) findViewById(R.id.notes_wdjl);
		txtt.setTypeface(ForeKit.getWorldTypeface());
		txtt.setText(R.string.my);
		TextView txt = (TextView) findViewById(R.id.notes_wj);
		txt.setText(Player.getPlayer().getName());
		TextView levelTxt = (TextView) findViewById(R.id.notes_dj);
		levelTxt.setText("Lv." + notesNode.getLevel());
		TextView challengeTxt = (TextView) findViewById(R.id.notes_cs);
		challengeTxt.setText(String.valueOf(notesNode.getSortChallengeCount()));
		TextView winRateTxt = (TextView) findViewById(R.id.notes_bf);
		// Zero wins shows 0% without dividing. Otherwise the rate is a truncated integer percent,
		// e.g. 7 wins in 9 challenges gives 700 / 9 = 77%.
		if (notesNode.getSortWinCount() == 0) {
			winRateTxt.setText("0%");
		} else {
			int shenglv = (notesNode.getSortWinCount() * 100) / notesNode.getSortChallengeCount();
			winRateTxt.setText(shenglv + "%");
		}
	}

	/**
	 * Fills the list with record views
	 */
	public void addNotesNodeView() {
		ArrayList list = FightNotePort.newInstance().getList();
		LinearLayout ll = (LinearLayout) findViewById(R.id.notes_noyesnode);
		// listNodes is replaced on every call, so setVisible only walks the rows made by the
		// latest call.
		listNodes = new ArrayList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				NotesNodeView nnv = new NotesNodeView(this);
				nnv.setNotesNode((NotesNode) list.get(i));
				// records whose defender is the player are not shown
				if (!nnv.getNotesNode().getDefance().equals(Player.getPlayer().getName())) {
					nnv.setPadding(0, 4, 0, 4);
					ll.addView(nnv);
					// showView runs after setNotesNode, because it reads the record to work out
					// the player's role, the uid and the texts.
					nnv.showView();
					// Rows get their own listener instead of this activity, so a tap on a row goes
					// to setVisible, which records the selection.
					nnv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SearchManager.getInstance().click(v);
							setVisible(v);
						}

					});
					listNodes.add(nnv);
				}
			}
		}
	}

	/**
	 * Hides the marker image on every listed row, then shows it on v and makes v the selection
	 * used by the fight and friend buttons. v must be a NotesNodeView or the cast throws.
	 */
	private void setVisible(View v) {
		if (listNodes != null) {
			for (int i = 0; i < listNodes.size(); i++) {
				((NotesNodeView) listNodes.get(i)).setBkIsVisible(View.INVISIBLE);
			}
		}
		((NotesNodeView) v).setBkIsVisible(View.VISIBLE);
		notesNodeView = (NotesNodeView) v;
	}
	
	@Override
	public void clearField() {
		// Releases this screen's references after the superclass's own cleanup; afterwards onClick
		// sees no selection.
		super.clearField();
		retu = null;
		fightBtn = null;
		applyFriend = null;
		notesNodeView = null;
		listNodes = null;
	}

}
