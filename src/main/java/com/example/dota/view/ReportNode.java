/*
 * Renders one battle report row in a list, with the opponent's name, win or loss text, rank change
 * with an arrow, an avatar, the time and the level. setInfo fills the row from a ReportInfo as
 * seen from the current player, and the play button replays the battle through BattlePort using
 * the report's source id. The row's highlight is swapped by the overridden setSelected.
 */
package com.example.dota.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.BattlePort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.reportinfo.ReportInfo;

public class ReportNode extends RelativeLayout implements View.OnClickListener{
     ReportInfo info ;
     TextView report_username, report_sj,report_level ;
     TextView report_jjfs, result, report_paiming ;
     ImageView midcompare_pic, report_updown,bg1 ;
	 ImageButton bofang;
	 String moiveID;
	 Activity activity;
	 
	 public ReportInfo getInfo() {
		return info;
	}

	/**
	 * Only swaps the bg1 background between the selected and normal drawables.
	 */
	@Override
	public void setSelected(boolean selected) {
		if(selected) {
			bg1.setBackgroundResource(R.drawable.area_info_btn_select);
		} else {
			bg1.setBackgroundResource(R.drawable.area_info_btn);
		}
	}
     
	public ReportNode(Context context) {
		this(context, null);
	}

	/**
	 * The context is cast to Activity because the replay call needs one, so these rows must be
	 * created with an Activity context.
	 */
	public ReportNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.newreport_node, this, true);
		activity = (Activity) context;
		bg1 = (ImageView)findViewById(R.id.report_bg1);
		bofang = (ImageButton)findViewById(R.id.report_bofang);
		bofang.setOnClickListener(this);
		report_jjfs = (TextView) findViewById(R.id.report_jjfs2);
		report_jjfs.setTypeface(ForeKit.getWorldTypeface());
		
		result = (TextView)findViewById(R.id.report_change);
		result.setTypeface(ForeKit.getWorldTypeface());
		
		report_paiming = (TextView)findViewById(R.id.report_paiming);
		report_paiming.setTypeface(ForeKit.getNumTypeface());
		
		midcompare_pic = (ImageView) findViewById(R.id.report_pic);
		
		report_updown = (ImageView)findViewById(R.id.report_updown);
		
		report_username = (TextView) findViewById(R.id.report_username);
		report_sj = (TextView) findViewById(R.id.report_sj);
		
		report_level = (TextView) findViewById(R.id.report_level);
		
		// Applies the normal background at creation.
		setSelected(false);
	}
	
	public void setInfo(ReportInfo info) {
		this.info =  info ;
		// Only attack type 1 is rendered; for any other type the info is stored but the views keep
		// their layout defaults.
		if(info.getAttackType() == 1) {
			report_jjfs.setText(R.string.tianti) ;
			int up = 0;
			int down = 0;
			boolean att = false;
			// The current player is the attacker when their name matches the attacker name; the
			// row then names the defender, and otherwise it names the attacker.
			if(Player.getPlayer().getName().equals(info.getAccttckName())) {
				att = true;
				report_username.setText(info.getDefanceName());
				// Result 1 means the attacker won, so the player's win or loss text is inverted
				// when they defended.
				if (info.getResult() == 1) {
					result.setText(R.string.win);
					
					// Rank gain is sortA minus sortD, clamped at 0. For example, sortA 120 and
					// sortD 100 give up 20; 90 and 100 give 0.
					up = info.getSortA() - info.getSortD();
					if(up<0) up =0 ;
				} else {
					result.setText(R.string.lost);
				}
			} else {
				att = false;
				report_username.setText(info.getAccttckName());
				if (info.getResult() == 1) {
					
					// A defender who lost falls by the same clamped sortA minus sortD difference.
					down = info.getSortA() - info.getSortD();
					if(down<0) down =0 ;
					result.setText(R.string.lost);
				} else {
					result.setText(R.string.win);
				}
			}
			
			// A positive change shows the up or down arrow with the number, and a zero change
			// shows the no-change icon with "0". Each pair of checks covers one role, so exactly
			// one branch runs.
			if(att && up>0) {
				report_updown.setBackgroundResource(R.drawable.report_up);
				report_paiming.setText(up+"");
			} else if(att && up == 0) {
				report_updown.setBackgroundResource(R.drawable.report_nochanange);
				report_paiming.setText("0");
			}
			if(!att && down >0 ) {
				report_updown.setBackgroundResource(R.drawable.report_down);
				report_paiming.setText(down+"") ;
			} else if(!att && down == 0) {
				report_updown.setBackgroundResource(R.drawable.report_nochanange);
				report_paiming.setText("0");
			}
			midcompare_pic.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.KAPAI_TOUXIANG+info.getSign()));
			report_sj.setText(info.getTime());
			report_level.setText("Lv."+info.getLv());
		}
	}
	
	/**
	 * These accessors return 0 or null until setInfo has been called.
	 */
	public int getSort() {
		return info==null?0:info.getSortA();
	}
	
	public String getName() {
		return info==null?null:info.getAccttckName();
	}
	
	public String getSrc() {
		return info==null?null:info.getSrc();
	}

	@Override
	public void onClick(View v) {
		// Requires setInfo to have been called first. The replay starts only when the source id is
		// non-empty.
		moiveID = info.getSrc() ;
		if(!moiveID.equals("")) {
			BattlePort battlePort = BattlePort.newInstance();
			battlePort.getFightScene(activity, moiveID) ;
		}
	}
	
}
