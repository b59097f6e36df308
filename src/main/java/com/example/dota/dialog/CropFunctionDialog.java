/*
 * Shows a guild dialog with two buttons and a content area that changes with the mode. Mode 0
 * creates a guild from a typed name. Mode 1 sends a new slogan. init must be called after the
 * dialog is shown, because it looks up views that onCreate inflates. The left button validates the
 * input, sends a request through CropPort, and then closes the dialog; the right button only
 * closes it.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.port.CropPort;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.Player;

public class CropFunctionDialog extends Dialog implements View.OnClickListener {

	public static int CJGH = 0;
	public static int KOUHAO = 1;// 修改口号

	private ImageView left;
	private ImageView right;
	private RelativeLayout rl;

	/**
	 * Stays -1 until init succeeds; while it is -1 the left button just dismisses.
	 */
	private int type = -1;
	public CropFunctionDialog(Context context, int theme) {
		super(context, theme);
	}

	public CropFunctionDialog(Context context) {
		this(context, R.style.card);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropdialog);
		RelativeLayout box=(RelativeLayout) findViewById(R.id.guide_view);
		if (box != null) {
			box.setScaleX(MActivity.rate);
			box.setScaleY(MActivity.rate);
		}
	}

	public void init(int type) {
		// Negative types and a layout without the content view leave the buttons without
		// listeners.
		if (type >= 0) {
			rl = (RelativeLayout) findViewById(R.id.content);
			if (rl != null) {
				this.type = type;
				left = (ImageView) findViewById(R.id.btn1);
				left.setOnClickListener(this);
				right = (ImageView) findViewById(R.id.btn2);
				right.setOnClickListener(this);
				if (type == CJGH) {
					cjgh();
				}
				else if(type==KOUHAO){
					kouhao();
				}
			}
		}
	}

	private void cjgh() {
		TextView txt =(TextView) findViewById(R.id.btn_txt1);
		txt.setText(getContext().getResources().getString(R.string.cjghok));
		txt.setTypeface(ForeKit.getWorldTypeface());
		 txt =(TextView) findViewById(R.id.btn_txt2);
		txt.setText(getContext().getResources().getString(R.string.cancel1));
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt =(TextView) findViewById(R.id.title);
		txt.setText(getContext().getResources().getString(R.string.cjgh));
		txt.setTypeface(ForeKit.getWorldTypeface());
		
		
		View content = LayoutInflater.from(getContext()).inflate(
				R.layout.crop_dia_cjgh, null, false);
		// The content area is cleared before each mode's layout is inserted, so calling init again
		// replaces the content instead of stacking it.
		rl.removeAllViews();
		rl.addView(content);
		 // These lookups must follow addView, because the two text views exist only in the
		 // inserted guild layout.
		 txt =(TextView) findViewById(R.id.textView1);
	     txt.setTypeface(ForeKit.getWorldTypeface());
	     txt =(TextView) findViewById(R.id.textView2);
	     txt.setTypeface(ForeKit.getWorldTypeface());
	}
	
	
	private void kouhao() {
		TextView txt =(TextView) findViewById(R.id.btn_txt1);
		txt.setText(getContext().getResources().getString(R.string.ok1));
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt =(TextView) findViewById(R.id.btn_txt2);
		txt.setText(getContext().getResources().getString(R.string.cancel1));
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt =(TextView) findViewById(R.id.title);
		txt.setText(getContext().getResources().getString(R.string.txkh));
		txt.setTypeface(ForeKit.getWorldTypeface());
		View content = LayoutInflater.from(getContext()).inflate(
				R.layout.crop_dia_xgkh, null, false);
		rl.removeAllViews();
		rl.addView(content);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(right)) {
			dismiss();
		} else if (v.equals(left)) {
			if (type == CJGH) {
				createCrop();
			}
			else if(type==KOUHAO){
				createKouhao();
			}
			// The dialog closes even if createCrop only showed a tip, so the user has to reopen it
			// to fix the input.
			dismiss();
		}
	}

	private void createKouhao(){
		EditText editText = (EditText) findViewById(R.id.editText1);
		if(editText!=null){	
			// Sends the text exactly as typed, not trimmed, together with a fixed -1.
			CropPort.getInstance().updateCropKouHao(editText.getText().toString(),-1);
		}
	}
	
	public void createCrop(){
		EditText editText = (EditText) findViewById(R.id.editText1);
		if(editText!=null){
			String name = editText.getText().toString().trim();
			String tip = null;
			Player player=Player.getPlayer();
			// Checks run in order and only the first failure is reported. For example, a name of
			// only spaces trims to "" and gets the empty-name tip even for a level-10 player.
			if (name.equals("") || name.length() <= 0) {
				tip = getContext().getResources().getString(R.string.cjghtj4);
			}else if(!player.isAttentLevel(30)){
				tip = getContext().getResources().getString(R.string.cjghtj2);
			}else if (player.getGold()<500){
				tip = getContext().getResources().getString(R.string.cjghtj3);
			}
			if(tip!=null){
				TipKit.showMsg(tip);
			}else{
				CropPort.getInstance().createCrop(name);
			}
		}
	}
}
