/*
 * A row for one game-info record that shows its text and an icon. showInfo keeps the record and
 * makes the icon visible exactly when the player's SecrataryInfo.clicked returns false for the
 * record's time; tapping the text calls showDialog. showDialog stores that time with
 * addClickedInfos and hides the icon. It then opens a two-button dialog for types 1 and 2, or a
 * one-button dialog otherwise, each titled game_info and showing the content.
 */
package com.example.dota.activity.secretary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.OneBtnDailog;
import com.example.dota.dialog.TwoBtnDailog;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;
import com.example.dota.ww.secratary.BriskRecord;

public class SecretaryGameInfoNode extends RelativeLayout{
	private BriskRecord brd;
	public SecretaryGameInfoNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.secretary_gameinfo_node, this, true);		
	}

	public SecretaryGameInfoNode(Context context) {
		this(context, null);
	}
	
	public void showInfo(BriskRecord brd){
		// A null record leaves brd unset and wires no click, so this row never reaches showDialog.
		if(brd!=null){
			this.brd=brd;			
			TextView txt=(TextView) findViewById(R.id.textView1);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setText(brd.getContent());
			boolean showImg=false;		
			boolean canClick=Player.getPlayer().getSecrataryInfo().clicked(brd.getTime());
			if(!canClick){
				showImg=true;
			}
		
			ImageView img=(ImageView) findViewById(R.id.imageView2);
			if(img!=null){
				if(showImg){
					img.setVisibility(View.VISIBLE);
				}else{
					img.setVisibility(View.INVISIBLE);
				}
			}	
			
			
			txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDialog();					
				}
			});
			
		}
	}
	public void showDialog(){
		Player.getPlayer().getSecrataryInfo().addClickedInfos(brd.getTime());
		ImageView img=(ImageView) findViewById(R.id.imageView2);
		img.setVisibility(View.INVISIBLE);
		if(brd.getType() ==1||brd.getType() ==2){
			TwoBtnDailog dl=new TwoBtnDailog(getContext(), new TwoBtnDailog.DialogListener() {
				
				@Override
				public void onClickOk() {
				}
			});
			// Title and text are set after show(), on the dialog already displayed, and the OK
			// listener does nothing.
			dl.show();
			dl.setTitle(getContext().getString(R.string.game_info));
			dl.setText(brd.getContent());
		}else{
			OneBtnDailog dl=new OneBtnDailog(getContext(), null);
			dl.show();
			dl.setTitle(getContext().getString(R.string.game_info));
			dl.setText(brd.getContent());
			
		}
	}
}
