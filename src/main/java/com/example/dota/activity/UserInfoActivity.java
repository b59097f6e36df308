/*
 * Shows a form where the player enters a name, QQ number, email and phone number, each paired with
 * a button that claims a reward. onCreate styles the views, registers updateHandler with the
 * UserInfoPort singleton and calls loadInfo. The handler takes two kinds of message: what 1
 * carries the saved values for init, and what 2 carries a result code in arg1 for showResult.
 * onClick checks the input before calling the port. The phone reward needs two clicks: getCode
 * stores the phone number, and getAward4 later sends it with the entered code.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.UserInfoPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;

public class UserInfoActivity extends MActivity implements OnClickListener{
	Button getAward1;
	Button getAward2;
	Button getAward3;
	Button getAward4;
	Button getCode;
	EditText nameText;
	EditText qqText;
	EditText emailText;
	EditText numText;
	EditText codeText;
	/**
	 * Written only by the getCode click, then read by the getAward4 click; it stays null if
	 * getCode was never pressed.
	 */
	String phone;
	Button close;
	
	/**
	 * Created during field initialisation, so it runs on the thread that builds the activity;
	 * isFinishing drops messages that arrive once the screen is closing, so finished views are
	 * never touched.
	 */
	Handler updateHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(!UserInfoActivity.this.isFinishing()){
				switch (msg.what) {
				case 1:
					// obj must be a String array of at least four entries, in the order name, QQ,
					// email, phone, or the cast or the indexing fails.
					init((String[])msg.obj);
					break;
				case 2:
					showResult(msg.arg1);
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		nameText = (EditText)findViewById(R.id.user_name);
		qqText = (EditText)findViewById(R.id.user_qq);
		emailText = (EditText)findViewById(R.id.user_email);
		numText = (EditText)findViewById(R.id.user_ph);
		codeText = (EditText)findViewById(R.id.user_code);
		ImageView areaBg = (ImageView)findViewById(R.id.area_bg);
		// RGB_565 uses two bytes per pixel and has no alpha, which suits opaque backgrounds.
		areaBg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_bk2", Bitmap.Config.RGB_565));
		ImageView bottomBg = (ImageView)findViewById(R.id.bottom_bg);
		bottomBg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_dw2", Bitmap.Config.RGB_565));
		TextView titleText = (TextView)findViewById(R.id.title);
		titleText.setTypeface(ForeKit.getWorldTypeface());
		TextView baseInfoText = (TextView)findViewById(R.id.baseinfo);
		baseInfoText.setTypeface(ForeKit.getWorldTypeface());
		TextView nameLabel = (TextView)findViewById(R.id.name);
		nameLabel.setTypeface(ForeKit.getWorldTypeface());
		TextView qqLabel = (TextView)findViewById(R.id.qq);
		qqLabel.setTypeface(ForeKit.getWorldTypeface());
		TextView emailLabel = (TextView)findViewById(R.id.email);
		emailLabel.setTypeface(ForeKit.getWorldTypeface());
		TextView phLabel = (TextView)findViewById(R.id.ph);
		phLabel.setTypeface(ForeKit.getWorldTypeface());
		TextView codeLabel = (TextView)findViewById(R.id.code);
		codeLabel.setTypeface(ForeKit.getWorldTypeface());
		TextView msg1Text = (TextView)findViewById(R.id.msg1);
		msg1Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg2Text = (TextView)findViewById(R.id.msg2);
		msg2Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg3Text = (TextView)findViewById(R.id.msg3);
		msg3Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg4Text = (TextView)findViewById(R.id.msg4);
		msg4Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg5Text = (TextView)findViewById(R.id.msg5);
		msg5Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg6Text = (TextView)findViewById(R.id.msg6);
		msg6Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg7Text = (TextView)findViewById(R.id.msg7);
		msg7Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg8Text = (TextView)findViewById(R.id.msg8);
		msg8Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg9Text = (TextView)findViewById(R.id.msg9);
		msg9Text.setTypeface(ForeKit.getWorldTypeface());
		TextView msg10Text = (TextView)findViewById(R.id.msg10);
		msg10Text.setTypeface(ForeKit.getWorldTypeface());
		getAward1 = (Button)findViewById(R.id.getAward1);
		getAward1.setTypeface(ForeKit.getWorldTypeface());
		getAward1.setOnClickListener(this);
		getAward2 = (Button)findViewById(R.id.getAward2);
		getAward2.setTypeface(ForeKit.getWorldTypeface());
		getAward2.setOnClickListener(this);
		getAward3 = (Button)findViewById(R.id.getAward3);
		getAward3.setTypeface(ForeKit.getWorldTypeface());
		getAward3.setOnClickListener(this);
		getAward4 = (Button)findViewById(R.id.getAward4);
		getAward4.setTypeface(ForeKit.getWorldTypeface());
		getAward4.setOnClickListener(this);
		getCode = (Button)findViewById(R.id.getCode);
		getCode.setTypeface(ForeKit.getWorldTypeface());
		getCode.setOnClickListener(this);
		close = (Button)findViewById(R.id.close);
		close.setOnClickListener(this);
		
		// The handler is registered before loadInfo so that a reply to the load has a target.
		UserInfoPort.getInstance().setHandler(updateHandler);
		UserInfoPort.getInstance().loadInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	/**
	 * A field counts as already claimed when its saved value is neither null nor empty. It is then
	 * shown read-only and its button reads as got, grayed out and with its listener removed, so
	 * clicks do nothing. A saved phone number also locks the code field and the getCode button.
	 */
	private void init(String[] data){
		if(data[0] != null && !data[0].equals("")){
			nameText.setText(data[0]);
			nameText.setEnabled(false);
			getAward1.setText(R.string.got);
			getAward1.setTextColor(Color.GRAY);
			MBitmapfactory.grayView(getAward1);
			getAward1.setOnClickListener(null);
		}
		if(data[1] != null && !data[1].equals("")){
			qqText.setText(data[1]);
			qqText.setEnabled(false);
			getAward2.setText(R.string.got);
			getAward2.setTextColor(Color.GRAY);
			MBitmapfactory.grayView(getAward2);
			getAward2.setOnClickListener(null);
		}
		if(data[2] != null && !data[2].equals("")){
			emailText.setText(data[2]);
			emailText.setEnabled(false);
			getAward3.setText(R.string.got);
			getAward3.setTextColor(Color.GRAY);
			MBitmapfactory.grayView(getAward3);
			getAward3.setOnClickListener(null);
		}
		if(data[3] != null && !data[3].equals("")){
			numText.setText(data[3]);
			numText.setEnabled(false);
			codeText.setEnabled(false);
			getAward4.setText(R.string.got);
			getAward4.setTextColor(Color.GRAY);
			getCode.setTextColor(Color.GRAY);
			MBitmapfactory.grayView(getAward4);
			MBitmapfactory.grayView(getCode);
			getAward4.setOnClickListener(null);
			getCode.setOnClickListener(null);
		}
	}
	
	/**
	 * Every code shows the gift message except 5, which shows the wait-for-code message. Codes 2,
	 * 3 and 4 lock the name, QQ and email rows, and 6 locks the phone row. Code 5 disables only
	 * getCode and leaves getAward4 active, so the received code can still be submitted. Any other
	 * code, such as 7, shows the gift message and changes nothing else.
	 */
	private void showResult(int type){
		if(type == 5){
			TipKit.showMsg(getString(R.string.wait_code_back));
		}else{
			TipKit.showMsg(getString(R.string.get_gift));
		}
		if(type == 2){
			getAward1.setText(R.string.got);
			getAward1.setTextColor(Color.GRAY);
			MBitmapfactory.grayView(getAward1);
			getAward1.setOnClickListener(null);
			nameText.setEnabled(false);
		}else if(type == 3){
			getAward2.setText(R.string.got);
			getAward2.setTextColor(Color.GRAY);
			MBitmapfactory.grayView(getAward2);
			getAward2.setOnClickListener(null);
			qqText.setEnabled(false);
		}else if(type == 4){
			getAward3.setText(R.string.got);
			getAward3.setTextColor(Color.GRAY);
			MBitmapfactory.grayView(getAward3);
			getAward3.setOnClickListener(null);
			emailText.setEnabled(false);
		}else if(type == 5){
			MBitmapfactory.grayView(getCode);
			getCode.setOnClickListener(null);
		}else if(type == 6){
			getAward4.setText(R.string.got);
			getCode.setTextColor(Color.GRAY);
			getAward4.setTextColor(Color.GRAY);
			MBitmapfactory.grayView(getAward4);
			MBitmapfactory.grayView(getCode);
			getAward4.setOnClickListener(null);
			numText.setEnabled(false);
			codeText.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view with a stored button, so a field nulled by
		// clearField matches nothing.
		if(v.equals(getAward1)){
			String name = nameText.getText().toString().trim();
			if(name.equals("")){
				TipKit.showMsg(getString(R.string.uif10));
				return;
			}else{
				// The first argument, 2 to 5 across these branches, matches a code that showResult
				// handles.
				UserInfoPort.getInstance().getAward(2, "name",name);
			}
		}else if(v.equals(getAward2)){
			String qq = qqText.getText().toString().trim();
			if(qq.equals("")){
				TipKit.showMsg(getString(R.string.uif20));
				return;
			}else{
				UserInfoPort.getInstance().getAward(3,"qq",qq);
			}
		}else if(v.equals(getAward3)){
			String email = emailText.getText().toString().trim();
			if(email.equals("")){
				TipKit.showMsg(getString(R.string.uif30));
				return;
			}
			else if(!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.[a-z]+")){
				TipKit.showMsg(getString(R.string.email_form_err));				
			}else{
				UserInfoPort.getInstance().getAward(4,"email",email);
			}
		}else if(v.equals(getAward4)){
			String code = codeText.getText().toString().trim();
			if(code.equals("")){
				TipKit.showMsg(getString(R.string.uif50));
			}else{
				// Sends the phone stored by the last getCode click, not the text now in numText,
				// so edits made after requesting the code are ignored.
				UserInfoPort.getInstance().getPhoAward(code,phone);
			}
		}else if(v.equals(getCode)){
			// Stored before validation, so a rejected attempt still overwrites the number kept
			// from an earlier click.
			phone = numText.getText().toString().trim();
			if(phone.equals("")){
				TipKit.showMsg(getString(R.string.uif40));
				return;
			}else if(phone.length() != 11){
				TipKit.showMsg(getString(R.string.uif51));
				return;
			}
			else{
				UserInfoPort.getInstance().getAward(5, "phone", phone);
			}
		}else if(v.equals(close)){
			back();
		}
	}
	
	/**
	 * Calls the superclass version first, then drops this screen's own view references and the
	 * handler.
	 */
	public void clearField(){
		super.clearField();
		getAward1 = null;
		getAward2 = null;
		getAward3 = null;
		getAward4 = null;
		getCode = null;
		qqText = null;
		emailText = null;
		numText = null;
		codeText = null;
		phone = null;
		updateHandler = null;
		close = null;
	}
}
