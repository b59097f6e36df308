/*
 * Small view that shows a talisman portrait before an attack, inflated from attack_ready_ball;
 * showView stores the talisman and sets its picture as the image background.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.ww.talisman.Talisman;

public class AttackReadyBall extends RelativeLayout{
	private Talisman talisman;
	public Talisman getTalisman() {
		return talisman;
	}
	public void setTalisman(Talisman talisman) {
		this.talisman = talisman;
	}


	public AttackReadyBall(Context context) {
		this(context, null);
	}
	
	public AttackReadyBall(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.attack_ready_ball,
				this, true);
		
	}
	/**
	 * Expects a non-null talisman, since its pic is read at once.
	 */
	public void showView(Talisman talisman){
		this.talisman=talisman;
		ImageView img=(ImageView)findViewById(R.id.balls_touxiang);
		Drawable db=MBitmapfactory.getDrawable(MBitmapfactory.FAQIU_TOUXIANG+talisman.getPic());
		img.setBackgroundDrawable(db);
	}
}
