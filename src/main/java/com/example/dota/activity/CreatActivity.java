/*
 * Runs the character-creation screen. The name field is prefilled with a random name built from
 * numbered string resources, and there is also an invite-code field, two gender buttons, a dice
 * button and a start button. Start rejects names that DirtyWords flags and passes name, invite
 * code and gender sign to CreatPort. The dice button plays an animation and, 800 ms later, a
 * handler message puts a new random name in the field. The flag canclick blocks repeat dice
 * presses until that happens.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.IDTools;
import com.example.dota.kit.Random;
import com.example.dota.kit.TipKit;
import com.example.dota.port.CreatPort;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.DirtyWords;
import com.example.dota.ww.battleEffect.AnimationOper;
import com.example.dota.ww.battleEffect.MAnimationDrawable;

public class CreatActivity extends MActivity implements View.OnClickListener {

	String pname;
	String invitecode;
	/**
	 * Sent as-is to CreatPort; only the gender clicks change it, and clearField sets it to null.
	 */
	String sign = "1"; // 1是男 2是女

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creat);
		creat_btn = (Button) findViewById(R.id.creat_ksyx);
		creat_btn.setTypeface(ForeKit.getWorldTypeface());
		creat_btn.setOnClickListener(this);
		creat_touzi = (Button) findViewById(R.id.creat_touzi);
		// Kept so onStop can put back the dice button's own background after the animation has
		// replaced it.
		touziBg = creat_touzi.getBackground();
		creat_touzi.setOnClickListener(this);
		
		creat_nvBtn = (ImageView) findViewById(R.id.creat_nvBtn);
		creat_nvBtn.setOnClickListener(this);
		creat_nanBtn = (ImageView) findViewById(R.id.creat_nanBtn);
		creat_nanBtn.setOnClickListener(this);
		editTexPname = (EditText) findViewById(R.id.creat_pname);
		TextView nichengView = (TextView) findViewById(R.id.nicheng);
		nichengView.setTypeface(ForeKit.getWorldTypeface());

		
		editTexPname.setText(getRDName());
		editTextInvitecode = (EditText) findViewById(R.id.creat_yaoqingma);
		TextView yaoqingmaView = (TextView)findViewById(R.id.yaoqingma);
		yaoqingmaView.setTypeface(ForeKit.getWorldTypeface());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The inherited isInOper flag is set here, so the zoom and the background loading run only
		// on the first onStart unless something else resets the flag.
		if(!isInOper){
			isInOper = true;
			RelativeLayout layout = (RelativeLayout)this.findViewById(R.id.zoom_method);
			this.getZoom(this,layout);
			
			ImageView bg = (ImageView)findViewById(R.id.creat_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"cjjs_bj", Bitmap.Config.RGB_565));
			creat_nanBtn.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"man", Bitmap.Config.ARGB_8888));
			// Male starts selected: it is disabled so a second click on it does nothing, matching
			// the default sign "1".
			creat_nanBtn.setEnabled(false);
			creat_nvBtn.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"woman_xz", Bitmap.Config.ARGB_8888));
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The animation exists only after a dice click; the original background is restored before
		// the drawable is cleared so the button never shows a released drawable.
		if (animation != null) {
			creat_touzi.setBackgroundDrawable(touziBg);
			MBitmapfactory.clear(animation);
			animation = null;
		}
	}
	int len = 0;
	TranslateAnimation boy = null, gila = null;
	/**
	 * With len 1 the view slides from -40 px back to 0; with len 2 it slides from 0 to -40 px and
	 * stays there because of fillAfter. The parameter hides the field of the same name.
	 */
	public void movePic(View v, int len) {
		if (len == 1) {
			gila = new TranslateAnimation(-40f, 0, 0f, 0f);
			boy = new TranslateAnimation(-40f, 0, 0, 0);
		} else if (len == 2) {
			boy = new TranslateAnimation(0, -40f, 0, 0);
			gila = new TranslateAnimation(0, -40f, 0, 0f);
		}

		boy.setDuration(100); // 设置动画时间
		boy.setStartOffset(0); // 设置动画的延迟时间
		boy.setFillAfter(true); // 动画结束后停留在结束位置
		boy.setRepeatCount(0);

		gila.setDuration(100); // 设置动画时间
		gila.setStartOffset(0); // 设置动画的延迟时间
		gila.setFillAfter(true); // 动画结束后停留在结束位置
		gila.setRepeatCount(0);
		
		// The second startAnimation replaces the first on the same view, so gila is the one that
		// runs; both hold identical movements.
		v.startAnimation(boy);
		v.startAnimation(gila);
	}

	EditText editTexPname;
	EditText editTextInvitecode;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = true;
		// Back returns to LoginActivity and finishes this screen, returning false; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent1 = new Intent();
			intent1.setClass(this, LoginActivity.class);
			// 返回登录界面
			startActivity(intent1);
			this.finish();
			isExit = false;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}
		return isExit;
	}

	Button creat_btn,creat_touzi;
	ImageView creat_nvBtn, creat_nanBtn;
	MAnimationDrawable animation;
	private Drawable touziBg;
	@Override
	public void onClick(View v) {
		if (v.equals(creat_btn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			pname = editTexPname.getText().toString().trim();
			// A non-null result means the name was flagged, so nothing is sent.
			if(DirtyWords.checkNameDirty(pname) != null){
				TipKit.showMsg(this.getString(R.string.name_err));
				return;
			}
			invitecode = editTextInvitecode.getText().toString().trim();
			creat_btn.setBackgroundResource(R.drawable.go_u);
			CreatPort.getInstance().creat(pname, invitecode, sign, this);
			
		}
		// 选择性别
		else if (v.equals(creat_nanBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			sign = "1";
			movePic(creat_nanBtn, 1);
			movePic(creat_nvBtn, 1);
			creat_nanBtn.setEnabled(false);
			creat_nvBtn.setEnabled(true);
			creat_nvBtn.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"woman_xz", Bitmap.Config.ARGB_8888));
			creat_nanBtn.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"man", Bitmap.Config.ARGB_8888));
		} else if (v.equals(creat_nvBtn)) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			sign = "2";
			movePic(creat_nanBtn, 2);
			movePic(creat_nvBtn, 2);
			creat_nanBtn.setEnabled(true);
			creat_nvBtn.setEnabled(false);
			creat_nanBtn.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"man_xz", Bitmap.Config.ARGB_8888));
			creat_nvBtn.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.ICON+"woman", Bitmap.Config.ARGB_8888));
		}
		else if (v.equals(creat_touzi) && canclick) {
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			canclick = false;
			// Built on the first roll and reused afterwards until onStop clears it.
			if(animation == null){
				animation = AnimationOper.getAnimationn("1058");
			}
			if(animation != null){
				creat_touzi.setBackgroundDrawable(animation);
				// Stopping first makes start replay the animation from its first frame even if it
				// was still running.
				animation.stop();
				animation.start();
				// a null callback makes the delayed message reach handleMessage
				handler.postDelayed(null, 800);
			}
		}
	}
	boolean canclick = true;
	/**
	 * Created with the activity on its thread, so handleMessage runs there; any message it
	 * receives rerolls the name and unlocks the dice.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message message){
			editTexPname.setText(getRDName());
			canclick = true;
		}
	};
	
	public String getRDName(){
		// The counts bound the numbered resources fan_1..fan_n, fin_1..fin_n and sn_1..sn_n that
		// the name is drawn from.
		int fan_n = Integer.parseInt(this.getString(R.string.fan_num));
		int fin_n = Integer.parseInt(this.getString(R.string.fin_num));
		int sn_n = Integer.parseInt(this.getString(R.string.sn_num));
		
		Random r = new Random();
		
		int lenth = r.randomValue(0, 100);
		int len = 0;
		// A roll below 5 adds only an sn prefix, below 35 only a fin prefix, and anything else
		// adds both.
		if(lenth < 5){
			len = 1;
		}else if(lenth < 35){
			len = 2;
		}else{
			len = 0;
		}
		// A fan part is always present and forms the end of the name.
		lenth = r.randomValue(1, fan_n+1);
		int sinId = 0;
		sinId = IDTools.getStringByName("fan_"+lenth);
		String nicheng = this.getString(sinId);
		if(len == 1){
			lenth = r.randomValue(1, sn_n+1);
			sinId = IDTools.getStringByName("sn_"+lenth);
			nicheng = this.getString(sinId) + nicheng;
			
		}else if(len == 2){
			lenth = r.randomValue(1, fin_n+1);
			sinId = IDTools.getStringByName("fin_"+lenth);
			nicheng = this.getString(sinId) + nicheng;
		}else{
			// Each prefix is put in front, so the result reads sn + fin + fan; e.g. sn_1 "A",
			// fin_2 "B", fan_3 "C" gives "ABC".
			lenth = r.randomValue(1, fin_n+1);
			sinId = IDTools.getStringByName("fin_"+lenth);
			nicheng = this.getString(sinId) + nicheng;
			lenth = r.randomValue(1, sn_n+1);
			sinId = IDTools.getStringByName("sn_"+lenth);
			nicheng = this.getString(sinId) + nicheng;
		}
		return nicheng;
	}
	
	/**
	 * Drops the views, the animation and the input values after the parent's own clearing; the
	 * handler still refers to editTexPname, which is null from here on.
	 */
	public void clearField() {
		super.clearField();
		pname = null;
		invitecode = null;
		sign = null;
		editTexPname = null;
		editTextInvitecode = null;
		creat_btn = null;
		creat_touzi = null;
		creat_nvBtn = null;
		creat_nanBtn = null;
		animation = null;
		boy = null;
		gila = null;
	}

}
