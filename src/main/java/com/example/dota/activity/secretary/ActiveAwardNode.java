/*
 * A row view that shows a number and a chest icon for one reward step. setData puts kuang into the
 * label and picks one of two chest drawables by jiaBao. Only when jiaBao is positive does it add a
 * click listener, which asks SecrataryPort for award type 2 at this row's index with the given
 * handler. getAward later switches the icon to the drawable used when jiaBao is not positive.
 */
package com.example.dota.activity.secretary;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.port.SecrataryPort;
import com.example.dota.util.ForeKit;

public class ActiveAwardNode extends RelativeLayout{
	int index;
	public ActiveAwardNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.secretary_huoyue_pro, this, true);		
	}

	public ActiveAwardNode(Context context) {
		this(context, null);
	}



	public void setData(final Handler handler,final int index,int kuang,int jiaBao) {
		this.index = index;
		TextView txt = (TextView) findViewById(R.id.secretary_huoyueinfo_pre);
		txt.setTypeface(ForeKit.getWorldTypeface());
		txt.setText(kuang+"");
		
		ImageView img = (ImageView) findViewById(R.id.secretary_huoyueinfo_baoxings);
		if(jiaBao>0){
			img.setBackgroundResource(R.drawable.secretary_huoyue_baoxiang);
			img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Saves the index in a static field of SecretaryHuoyue before the request goes
					// out, so code outside this view can find which row was tapped.
					SecretaryHuoyue.index=index;
					SecrataryPort.getInstance().getAward(handler, 2, index);
				}
			});
		}else{
			img.setBackgroundResource(R.drawable.secretary_huoyue_baoxiang1);
		}
	}
	public void getAward(){
		ImageView img = (ImageView) findViewById(R.id.secretary_huoyueinfo_baoxings);
		img.setBackgroundResource(R.drawable.secretary_huoyue_baoxiang1);
	}

	public int getIndex() {
		return index;
	}
}
