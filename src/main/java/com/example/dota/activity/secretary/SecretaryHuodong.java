/*
 * Fills in one secretary page whose layout id is exposed through getLayoutId. Every view is looked
 * up in the activity, so that layout must already be in its view tree before any method here runs.
 * init sets the typeface on the fixed labels. showInfo and setCdTime write the changing values:
 * two states, three counts against fixed totals, and a time.
 */
package com.example.dota.activity.secretary;

import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TimeKit;
import com.example.dota.util.ForeKit;

public class SecretaryHuodong {

	private int layoutId = R.layout.secretary_huodong;
	private MActivity activity;
	
	public SecretaryHuodong(MActivity activity) {
		this.activity = activity;
	}
	
	public int getLayoutId() {
		return layoutId;
	}
	
	public void init() {
		TextView txt = (TextView) activity.findViewById(R.id.roshan_title);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) activity.findViewById(R.id.roshan_time1);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) activity.findViewById(R.id.roshan_time2);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) activity.findViewById(R.id.zengsongtili);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) activity.findViewById(R.id.lingqutili);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) activity.findViewById(R.id.tilihuifu);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) activity.findViewById(R.id.tiantishousheng);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) activity.findViewById(R.id.tiantiduizhan);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt = (TextView) activity.findViewById(R.id.tilihuifuz);
		txt.setTypeface(ForeKit.getWorldTypeface());
		
	}
	
	/**
	 * state1 and state2 each pick a text and colour: 0 gives red notattent, 1 gives yellow attent,
	 * and any other value leaves that view as it was. Only this method checks activity for null.
	 */
	public void showInfo(int state1 , int state2, int sendapcount, int acceptapcount , int arenacount){
		if(activity!=null){
			TextView txt = (TextView) activity.findViewById(R.id.roshan_time1_result);
			txt.setTypeface(ForeKit.getWorldTypeface());
			if(state1 == 0){
				txt.setTextColor(Color.RED);
				txt.setText(R.string.notattent);
			}else if(state1 == 1){
				txt.setTextColor(Color.YELLOW);
				txt.setText(R.string.attent);
			}
			
			txt = (TextView) activity.findViewById(R.id.roshan_time2_result);
			txt.setTypeface(ForeKit.getWorldTypeface());
			if(state2 == 0){
				txt.setTextColor(Color.RED);
				txt.setText(R.string.notattent);
			}else if(state2 == 1){
				txt.setTextColor(Color.YELLOW);
				txt.setText(R.string.attent);
			}
			
			TextView txt1 = (TextView) activity.findViewById(R.id.zengsongtiliz);
			txt1.setTypeface(ForeKit.getWorldTypeface());
			// Html.fromHtml renders the count in #fcb305 and the fixed total in white, so for
			// sendapcount 7 the view shows 7/20.
			String str = "<font color=\"#fcb305\">"+sendapcount+"</font><font color=\"#ffffff\">/20</font>";
			txt1.setText(Html.fromHtml(str));
			
			txt1 = (TextView) activity.findViewById(R.id.lingqutiliz);
			txt1.setTypeface(ForeKit.getWorldTypeface());
			// The same markup is used here and for arenacount below, but with a fixed total of 15
			// instead of 20.
			txt1.setText(Html.fromHtml("<font color=\"#fcb305\">"+acceptapcount+"</font><font color=\"#ffffff\">/15</font>"));

			txt = (TextView) activity.findViewById(R.id.tiantiduizhanz);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setText(Html.fromHtml("<font color=\"#fcb305\">"+arenacount+"</font><font color=\"#ffffff\">/15</font>"));
		}
	}
	
	public void setCdTime(int time){
		TextView txt = (TextView) activity.findViewById(R.id.tiantishoushengz);
		txt.setTypeface(ForeKit.getWorldTypeface());
		// The int is passed to TimeKit.getTime, and the text it returns is shown unchanged.
		txt.setText(TimeKit.getTime(time));
	}
	
}
