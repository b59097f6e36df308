/*
 * Shows a confirm dialog with OK and cancel buttons, an optional image and two text lines. Views
 * are looked up once in onCreate, so the setters only take effect after the dialog has been shown.
 * On each button click, SearchManager is told of the view first, then the listener's matching
 * method runs, then the dialog closes.
 */
package com.example.dota.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.test.SearchManager;
import com.example.dota.util.ForeKit;

public class PointDailog extends Dialog implements android.view.View.OnClickListener {
	private Button ok;
	private Button cancel;
	private ImageView img;
	private TextView text;
	private TextView textt;
	public PointDailog(Context context, DialogListener listener2) {
		super(context, R.style.pointDilog);
		listener = listener2;
	}
	public PointDailog(Context context, int theme,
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
		setContentView(R.layout.pointdialog);
		initViews();
	}

	/**
	 * Both buttons get the shared world typeface before their click listeners are attached.
	 */
	private void initViews() {
		ok = (Button) findViewById(R.id.ok);
		ok.setTypeface(ForeKit.getWorldTypeface());
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setTypeface(ForeKit.getWorldTypeface());
		img = (ImageView) findViewById(R.id.baoshi);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		text = (TextView) findViewById(R.id.txt);
		textt = (TextView) findViewById(R.id.txtz);
	}
	
	
	/**
	 * This makes the image view visible; img is null until onCreate has run.
	 */
	public void img() {
		img.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The null check makes calls made before the dialog is shown do nothing.
	 */
	public void setText(String txt) {
		if (text != null)
			text.setText(txt);
	}
	/**
	 * color is a packed ARGB int such as Color.RED; it is applied before the text.
	 */
	public void setText(String txt,int color){
		if(text!=null){
			text.setTextColor(color);
			text.setText(txt);
		}
	}
	public void setTextt(String tipp) {
		if (textt != null)
			textt.setText(tipp);
		
	}
  /**
   * Unlike the setters above, this has no null guard, so it needs onCreate to have run first.
   */
  public void setColor(){
	  text.setTextColor(Color.WHITE);
  }
	@Override
	public void onClick(View v) {
		// Every click reaches SearchManager before the listener, including clicks on views other
		// than the two buttons.
		SearchManager.getInstance().click(v);
		if(v.equals(ok)){
			listener.onClickOk();
		}
		else if(v.equals(cancel)){
			listener.onClickCancel();
		}
		// The dialog closes after either callback, so the listener runs while it is still showing.
		dismiss();
	}
}
