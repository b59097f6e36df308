/*
 * A reward prompt that loads its background when built. setMoneyExp then sets a result title and
 * the money and experience amounts, with jl choosing which title and layout variant to show.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;

public class TextAward extends RelativeLayout{

	public TextAward(Context context){
		
		this(context,null);
	}
	
	public TextAward(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.congrat, this, true);
		
		ImageView iv_bg = (ImageView) findViewById(R.id.prompt_bg);
		
		// The background is decoded in RGB_565, which has no alpha channel.
		iv_bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD+"tytsk_hd",Bitmap.Config.RGB_565));
		
	}
	
	public void setMoneyExp(int money, int exp){
		
		// Delegates with jl 0, so the ts_result title is used.
		setMoneyExp(0,money,exp);
	}
	
	// jl: 0其他， 1锦囊
	public void setMoneyExp(int jl, int money, int exp){
		
		TextView text = (TextView) findViewById(R.id.prompt_jg);
		text.setTypeface(ForeKit.getWorldTypeface());
		
		// Only jl 1 takes this branch: it hides the experience icon and blanks two texts. Any
		// other value uses ts_result and leaves those views as they are.
		if(jl ==1){
			text.setText(R.string.jl_result);  
			((ImageView)findViewById(R.id.congrat_jy)).setVisibility(View.INVISIBLE);
			((TextView)findViewById(R.id.congrat_textView2)).setText("");
			((TextView)findViewById(R.id.congrat_two)).setText(""); 
		}else
			text.setText(R.string.ts_result);  
		
		TextView txt = (TextView) findViewById(R.id.congrat_money);
		txt.setText(String.valueOf(money));
		
		txt = (TextView) findViewById(R.id.congrat_exp);
		// The experience text is set even when jl is 1.
		txt.setText(String.valueOf(exp));
	}
	
	 
	
	
}
