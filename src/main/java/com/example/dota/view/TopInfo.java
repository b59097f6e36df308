/*
 * A banner that slides its text down into place, holds it, slides it back up, then notifies a
 * Handler. show builds three animations: anim1, a SpaceAnimation of 2000 ms and anim2. Each of the
 * two LinkAnimation listeners is handed the next animation and textView through setAnims, and only
 * anim1 is started directly. type is read when anim2 ends, so setType must run before that point.
 */
package com.example.dota.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.ww.fight.animation.LinkAnimation;
import com.example.dota.ww.fight.animation.SpaceAnimation;

public class TopInfo extends RelativeLayout{

	TextView textView;
	Handler handler;
	int type;
	public TopInfo(Context context){
		
		this(context,null);
	}
	public TopInfo(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.topinfo, this, true);
	
		textView = (TextView) findViewById(R.id.info);
	}

	public void setText(String text){
		
		textView.setText(text);
		
	}
	public void setType(int type){
		
		this.type = type;
	}
	public void show(Handler handler){
        
        this.handler = handler;
        
        
        // Y moves from one view height above (-1.0 relative to self) to 0 over 600 ms, and
        // fillAfter keeps the end position.
        TranslateAnimation anim1 = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
        		Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,0.0f);
        anim1.setDuration(600);
        anim1.setRepeatCount(0);
        anim1.setFillAfter(true);
        LinkAnimation linkanim1 = new LinkAnimation();
        anim1.setAnimationListener(linkanim1);
        
        
        SpaceAnimation anim = new SpaceAnimation();
        anim.setDuration(2000);
        anim.setRepeatCount(0);
        LinkAnimation linkanim2 = new LinkAnimation();
        anim.setAnimationListener(linkanim2);
        linkanim1.setAnims(new Animation[]{anim},new View[]{textView});
         
        // The reverse move from 0 to -1.0, so the text ends one height above its place and
        // fillAfter holds it there.
        TranslateAnimation anim2 = new TranslateAnimation(
        		Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
        		Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1.0f);
        
        anim2.setDuration(600);
        anim2.setRepeatCount(0);
        anim2.setFillAfter(true);
        
        linkanim2.setAnims(new Animation[]{anim2},new View[]{textView});
        
        anim2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				
				// Uses the handler stored by show, so show must be given a non-null Handler. arg1
				// carries the type value at the moment anim2 ends.
				Message msg = new Message();
				msg.what = 12;
				msg.arg1 = type;
				TopInfo.this.handler.sendMessage(msg);
				
			}
		});
        
        
        textView.startAnimation(anim1);
        
        
	}
	
	
	
	
}
