/*
 * Shows up to five strategy entries from a JSON battle report and, when one is tapped, requests
 * its fight scene. The report arrives as the "battleReport" intent extra. It is cached in the
 * static res, so a later start without the extra can redraw the same entries. Its "jiadRas" array
 * feeds showInfo, which fills the Strategy views in order.
 */
package com.example.dota.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.BattlePort;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.Strategy;
import com.example.dota.ww.MOnClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyActivity extends MActivity implements OnClickListener {
	private ImageButton fhBtn;
	public static String jiadRas;
	
	/**
	 * Last report string that was received; shared by every instance of this activity and reset to
	 * null only when parsing fails.
	 */
	static String res;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonglue);
		TextView gonglue_title = (TextView)findViewById(R.id.gonglue_title);
		gonglue_title.setTypeface(ForeKit.getWorldTypeface());
		fhBtn = (ImageButton) findViewById(R.id.gonglue_fh);
		fhBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fhBtn.setOnClickListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The setup runs only while the inherited isInOper flag is false and then sets it, so a
		// restart of the same instance does not reload images or redraw entries.
		if(!isInOper){
			isInOper = true;
			ImageView bg = (ImageView)findViewById(R.id.gonglue_bgg);
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_bk2", Bitmap.Config.RGB_565));
			ImageView bg1 = (ImageView)findViewById(R.id.gonglue_dk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD+"public_dw2", Bitmap.Config.RGB_565));
			try{
			String jiadRas=getIntent().getStringExtra("battleReport");
			// A fresh extra replaces the cache; without one, the cached report is reused, and if
			// both are null nothing is drawn.
			if(jiadRas!=null){
				res=jiadRas;
			}else{
				jiadRas=res;
			}
			if(jiadRas!=null){
				JSONObject jo = new JSONObject(jiadRas);
				JSONArray jr=jo.getJSONArray("jiadRas");
				showInfo(jr);
			}
			}catch(JSONException e){
				res=null;
				Log.e("StrategyActivity", "Malformed battle report", e);
			}
		}
	}
	
	public void showInfo(JSONArray arr){
		// Array entry i goes to the i-th view here, so entries past the fifth are never shown.
		int[] ids = new int[]{R.id.strategy1,R.id.strategy2,R.id.strategy3,R.id.strategy4,R.id.strategy5};
		for(int i=0; i<ids.length; i++){
			Strategy strategy = (Strategy) findViewById(ids[i]);
			if(strategy!=null){
			try{
			    JSONObject jo = arr.getJSONObject(i);
			    int star = jo.getInt("star");
				String time = jo.getString("time");
				int level = jo.getInt("level");
				String moveId = jo.getString("moveId");
				String name = jo.getString("name");
				strategy.showView(star, time, level, name, moveId);
				strategy.setOnClickListener(this);
			}catch(JSONException e){
				strategy.setVisibility(View.INVISIBLE);
			}
			}
		}
	}
	@Override
	public void onClick(View v) {
		SearchManager.getInstance().click(v);
		if(v instanceof Strategy){
			((Strategy)v).setEnabled(false);
			// The view is disabled before this, so repeated taps cannot start a second fight
			// scene; a view with no moveId plays no sound and sends no request.
			String moveId = ((Strategy)v).getMoveId();
			if(moveId!=null){
				SoundKit.playSound(ForeKit.getAssets(),"click_button");
				BattlePort bp = BattlePort.newInstance();
			    bp.getFightScene(this, moveId);
			}
		}else if(v.equals(fhBtn)){
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			jiadRas=null;
			this.back();
			v.setEnabled(false);
		}
	}
	
	@Override
	public void clearField() {
		super.clearField();
		fhBtn = null;
	}
}
