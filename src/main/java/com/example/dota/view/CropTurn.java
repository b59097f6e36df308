/*
 * Page switcher with left and right arrows and a "current/max" counter. init must be called first
 * to attach the click handlers and the Listener, and until then showView does nothing. Clicks do
 * not change the page themselves: they ask the listener for the neighbouring page, and the counter
 * and stored page only move when showView is called again.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.util.ForeKit;

public class CropTurn extends RelativeLayout implements View.OnClickListener{
	private ImageView left;
	private ImageView right;
	private int currPage;
	private int maxPage;
	private boolean isInit = false;
	public interface Listener{
		public void turn(int pageNo);
	}
	private Listener listener;
	public CropTurn(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cropfanye, this, true);
	}

	public CropTurn(Context context) {
		this(context, null);
	}

	public void showView(int currPage,int maxPage) {
		//showView by currPage
		if(currPage>maxPage) return;
		// A showView call made before init leaves currPage, maxPage and the counter as they were.
		if(!isInit)return;
		this.currPage = currPage;
		this.maxPage = maxPage;
		TextView txt=(TextView)findViewById(R.id.crop_jian_count);
		// Page 3 of 7 shows as "3/7".
		txt.setText(new StringBuilder(String.valueOf(String.valueOf(currPage))).append("/").append(String.valueOf(maxPage)).toString());
		txt.setTypeface(ForeKit.getNumTypeface());		
	}

	public void init(Listener listener) {
		isInit = true;
		this.listener = listener;
		left = (ImageView) findViewById(R.id.crop_jian_left);
		right = (ImageView) findViewById(R.id.crop_jian_right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View view) {
		TipKit.showMsg("OKKKKK");
		// Turning stays inside 1 to maxPage: left is ignored on page 1, right is ignored on the
		// last page, and page 3 of 5 asks for 2 or 4.
		if(view.equals(left)){
			//left turn
			if(listener!=null&&currPage>=2)
				listener.turn(currPage-1);
		}else if(view.equals(right)){
			//right turn
			if(listener!=null&&currPage<=maxPage-1)
				listener.turn(currPage+1);
		}
	
	}
	
	public boolean isInit() {
		return isInit;
	}
	
	/**
	 * Setting this back to false makes showView ignore updates again, while the click handlers
	 * stay attached.
	 */
	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

}
