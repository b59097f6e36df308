/*
 * Shows a tap-to-close notice whose picture is picked by a type code, then follows up when it
 * closes. onCreate inflates the layout and makes the background the only close target. img(type)
 * sets the picture and stores the type that dismiss reads later. On dismiss, a pending extra award
 * from the player opens a MixAwardDialog; otherwise type 4 starts a guide step in the current
 * activity.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;

public class NewFuncitionDailog extends Dialog implements android.view.View.OnClickListener {
	private ImageView img;
	private ImageView newfuncition_bg;
   /**
    * This constructor uses the pointDilog style and leaves listener null.
    */
   public NewFuncitionDailog(Context context) {
		super(context, R.style.pointDilog);
	}
	public NewFuncitionDailog(Context context, int theme,
			DialogListener listener2) {
		super(context, theme);
		this.listener = listener2;
	}
	public interface DialogListener
	{
		void onClickOk();
		void onClickCancel();
	}
	DialogListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfuncition);
		newfuncition_bg = (ImageView) findViewById(R.id.newfuncition_bg);
		newfuncition_bg.setOnClickListener(this);
	
		initViews();
	}

	private void initViews() {
		img = (ImageView) findViewById(R.id.newfuntion_img);
		TextView txt = (TextView) findViewById(R.id.txt);
		txt.setTypeface(ForeKit.getWorldTypeface());
	}
	
	/**
	 * Codes 0, 1, 2 and 4 each pick a drawable; any other code keeps the layout's picture but is
	 * still stored for dismiss. img is only looked up in onCreate, so the dialog must be shown
	 * before this is called.
	 */
	public void img(int type) {
		this.type = type;
		if(type ==0){
			img.setBackgroundResource(R.drawable.main_qhs);
		}
		else if(type == 1){
			img.setBackgroundResource(R.drawable.main_jjc);
		}
		else if(type == 2){
			img.setBackgroundResource(R.drawable.main_yj);
		} else if(type == 4){
			img.setBackgroundResource(R.drawable.main_jg);
		}
	}
	private int type ; 
	
	
	
	@Override
	public void onClick(View v) {
		// Only a tap on the background image closes the dialog; taps on other views do nothing.
		if(v.equals(newfuncition_bg)){
			dismiss();
		}
		
	}
	@Override
	public void dismiss() {
		super.dismiss();
		Player player = Player.getPlayer();
		// The award check comes first, so while an award is pending, a type 4 close opens the
		// award popup instead of the guide.
		if (player.isShowExtraAward()) {
			MixAwardDialog displayPopupWindow = new MixAwardDialog(
					ForeKit.getCurrentActivity(), R.style.dialog);
			// show() comes before the data calls, because a Dialog builds its views in onCreate,
			// which runs on the first show.
			displayPopupWindow.show();
			displayPopupWindow.setShowData(false,
					ForeKit.getCurrentActivity(), true, player.getAwardJson());
			displayPopupWindow.showAward(player.getAwardJson());
			// The stored award is cleared once it has been handed to the popup.
			player.setAwardJson(null);
			player.setAward(null);
		}else if(type==4){
			ForeKit.getCurrentActivity().showForceGuide(1077);
		}
	}
	
	
}
