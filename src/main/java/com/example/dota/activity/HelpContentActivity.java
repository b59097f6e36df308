/*
 * Help detail screen. It shows the title and text passed in the intent and keeps the sid and
 * scroll offsets it was given. The return button hands those values to the inherited back(sid,
 * null, x, y). HelpActivity reads the same values from its back_id, sViewX and sViewY extras to
 * restore the highlight and scroll position.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;

public class HelpContentActivity extends MActivity implements View.OnClickListener {

	ImageButton retu;
	int sViewX;
	int sViewY;
	int sid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcontent);
		
		InitNodes.initNodes(this);
		
		String helpTitle = this.getIntent().getStringExtra("helpTitle");
		String helpContent = this.getIntent().getStringExtra("helpContent");
		
		TextView hepl_image_title = (TextView)findViewById(R.id.hepl_image_title);
		hepl_image_title.setTypeface(ForeKit.getWorldTypeface());
		TextView titleView = (TextView)findViewById(R.id.hepl_title);
		TextView contentView = (TextView)findViewById(R.id.help_content);
		
		titleView.setTypeface(ForeKit.getWorldTypeface());
		titleView.setText(helpTitle);
		contentView.setText(helpContent);
		
		retu = (ImageButton)findViewById(R.id.helpcontent_retu);
		retu.setOnClickListener(this);
		// Missing extras fall back to 0 for the sid and for both offsets.
		sid = this.getIntent().getIntExtra("sid", 0);
		sViewX = this.getIntent().getIntExtra("sViewX", 0);
		sViewY = this.getIntent().getIntExtra("sViewY", 0);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Backgrounds are set only while the inherited isInOper flag is unset, and the flag is
		// raised right after.
		if(!isInOper)
		{
			isInOper = true;	
			
			ImageView bg = (ImageView)findViewById(R.id.helpcontent_bg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView)findViewById(R.id.hepl);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw2", Bitmap.Config.RGB_565));
			
			ImageView bg2 = (ImageView)findViewById(R.id.hepl_image_dk);
			bg2.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "db1", Bitmap.Config.RGB_565));
		}
	}
	
	@Override
	public void onClick(View v)
	{	
		if(v.equals(retu)){
			// The button is disabled before back() runs, so a double tap cannot return twice.
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			// Passes the stored sid and offsets back, with null as the second argument.
			back(sid, null, sViewX, sViewY);
		}
	}
	
	@Override
	public void clearField() {
		super.clearField();
		retu = null;
	}
}
