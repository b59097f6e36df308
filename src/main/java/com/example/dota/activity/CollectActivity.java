/*
 * Shows a nine-slot collection screen. onCreate gives CollectPort this screen's handler, asks it
 * to load, and shows a loading state. When the handler receives message 1, it fills the slots from
 * the port's collected counts and origin ids and stops loading. Each slot shows its icon only when
 * collected, and tapping a slot writes its description into collect_desc2.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.IDTools;
import com.example.dota.port.CollectPort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;

public class CollectActivity extends MActivity implements View.OnClickListener{
	CollectPort collectPort;
	ImageView fhBtn;
	TextView txt;
	int [] chandi;
	/**
	 * Acts only on message 1 and ignores anything that arrives after the screen starts finishing.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				if(msg.what==1){
					setCurrencys();
					stopLoading();
				}
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		TextView collect_title = (TextView) findViewById(R.id.collect_title);
		collect_title.setTypeface(ForeKit.getWorldTypeface());
		fhBtn=(ImageView)findViewById(R.id.collect_fhbg);
		fhBtn.setOnClickListener(this);
		collectPort=CollectPort.newInstance();
		collectPort.setHandler(handler);
		collectPort.loadInfo();
		showLoading();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// After the first start, isInOper keeps the three backgrounds from being loaded again.
		if (isInOper) {
			return;
		}
		isInOper = true;
		ImageView bg = (ImageView) findViewById(R.id.cl_bk);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_bk2",
				Bitmap.Config.RGB_565));
		bg = (ImageView) findViewById(R.id.cl_wk);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_dw2",
				Bitmap.Config.RGB_565));
		bg=(ImageView)findViewById(R.id.collect_bg);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "collect_bg",
				Bitmap.Config.RGB_565));

		checkGuide(this.getClass().getName());
	}
	private void setCurrencys(){
		int [] currencys=collectPort.getCollects();
		chandi=collectPort.getCandi();
		int[] ids=new int[]{R.id.collect_c1,R.id.collect_c2,R.id.collect_c3,R.id.collect_c4,
				R.id.collect_c5,R.id.collect_c6,R.id.collect_c7,R.id.collect_c8,R.id.collect_c9};
		txt=(TextView)findViewById(R.id.collect_desc2);
		// The ids table has nine entries, so getCollects must return at most nine values.
		for(int i=0;i<currencys.length;i++){
			ImageView img=(ImageView)findViewById(ids[i]);
			int collected=currencys[i];
			final int position=i;
			if(collected>0){
				img.setBackgroundDrawable(
						MBitmapfactory.getDrawable(MBitmapfactory.ICON + "collect_common"+(i+1),
								Bitmap.Config.ARGB_8888));
			}else{
				img.setBackgroundDrawable(null);
			}
			
			img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SearchManager.getInstance().click(v);
					String tx=getString(R.string.mksp);
					// The template's % becomes the 1-based slot number. The # becomes the origin
					// string "chandi" plus the id, only when that id is positive. For example,
					// slot index 2 with origin 4 yields "3" and the string named chandi4.
					tx=tx.replace("%", String.valueOf(position+1));
					if(chandi[position]>0){
						tx=tx.replace("#", getString(IDTools.getStringByName("chandi"+chandi[position])));
					}
					// collected is captured per slot, so the owned or missing suffix reflects the
					// value when the slot was filled.
					if(collected>0){
						tx+=getString(R.string.had_got);
					}else{
						tx+=getString(R.string.not_got);
					}
					txt.setText(tx);
				}
			});
			
		}
	}
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if(v.equals(fhBtn)){
			v.setEnabled(false);
			SoundKit.playSound(ForeKit
			        .getAssets(),"click_return");
			back();
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		collectPort=null;
		fhBtn=null;
		chandi=null;
		txt=null;
	}
	
	
}
