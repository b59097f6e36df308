/*
 * Compose screen for a message with a title and a body. The back button leaves at once when both
 * fields are empty and otherwise asks for confirmation first. Send checks the title, then the
 * body, shows a tip for the first empty one, and passes both to EmailPort.appeal.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.PointDailog;
import com.example.dota.kit.TipKit;
import com.example.dota.port.EmailPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;

public class WriteEmailActivity extends MActivity implements View.OnClickListener{
	ImageButton email_fh;
	ImageButton send;
	/**
	 * Built with this activity when the object is created; clearField drops it.
	 */
	EmailPort emailPort = new EmailPort(this);
	
	EditText titleView;
	EditText contentView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_email);
		TextView text = (TextView)findViewById(R.id.email_xyj);
		text.setTypeface(ForeKit.getWorldTypeface());
		
		email_fh = (ImageButton)findViewById(R.id.write_email_fh);
		// Each button gets both a touch listener and the click listener handled below.
		email_fh.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		email_fh.setOnClickListener(this);
		
		send = (ImageButton)findViewById(R.id.write_email_send);
		send.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		send.setOnClickListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Backgrounds load only while isInOper is false, as in the other activity screens.
		if(isInOper==false){//用于判断当前activity是否活跃
			isInOper=true;	//设置当前activity活跃
			ImageView title_bg = (ImageView) findViewById(R.id.email_write_bg);	//获取标题
			title_bg.setBackgroundDrawable(MBitmapfactory.getDrawable((MBitmapfactory.BACKGROUD+"public_bk2"),Bitmap.Config.RGB_565));
			
			title_bg = (ImageView)findViewById(R.id.email_wk1);
			title_bg.setBackgroundDrawable(MBitmapfactory.getDrawable((MBitmapfactory.BACKGROUD+"public_dw1"),Bitmap.Config.RGB_565));
		}
	}
	@Override
	public void onClick(View v) {
		if(v.equals(email_fh)){
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			// The fields are looked up on every click rather than kept from onCreate.
			titleView = (EditText)findViewById(R.id.write_eamil_title);
			contentView = (EditText)findViewById(R.id.write_eamil_content);
			String title = titleView.getText().toString();
			String conent = contentView.getText().toString();
			// Leaving with nothing typed needs no confirmation, and the button is disabled so
			// further taps are ignored.
			if(title.equals("")&&conent.equals("")){
				this.back();
				v.setEnabled(false);
			}else {
				// OK leaves the screen; cancel keeps the draft.
				PointDailog bd = new PointDailog(context,
						new PointDailog.DialogListener() {  
                    @Override  
                    public void onClickOk() {  
                        back();  
                    }  
                    @Override  
                    public void onClickCancel() {  
                    }  
                });
				bd.show();
				bd.setText(this.getString(R.string.tuichu));
			}
		}else if(v.equals(send)){
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			titleView = (EditText)findViewById(R.id.write_eamil_title);
			contentView = (EditText)findViewById(R.id.write_eamil_content);
			String title = titleView.getText().toString();
			String conent = contentView.getText().toString();
			// The title is checked first, so with both fields empty only the title tip is shown.
			// Only an exactly empty string counts, so text of spaces alone is sent.
			if(title.equals("")){
				TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.emtitle));
			}else if(conent.equals("")){
				TipKit.showMsg(ForeKit.getAndroidContext().getString(R.string.content));
			}else if(!title.equals("")&&!conent.equals("")){
				emailPort.appeal(title,conent);
			}
		}
	}
	@Override
	public void clearField() {
		super.clearField();
		email_fh = null;
		send = null;
		emailPort = null;
		
		titleView = null;
		contentView = null;
	}
}
