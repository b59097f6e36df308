/*
 * Draws a highlight frame that pulses endlessly around a guide target. show() scales the inner
 * "kuang" layout from 1 to the factor from getPre and back, centred on itself.
 */
package com.example.dota.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.dota.d360.R;
import com.example.dota.ww.fight.FightArray;

public class GuideKuang extends RelativeLayout {

	public GuideKuang(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.guidekuang, this, true);
	}

	public void show() {
		LinearLayout ly = (LinearLayout) findViewById(R.id.kuang);
		if (ly != null) {
			float pre = getPre(ly);
			ScaleAnimation scanimation = new ScaleAnimation(1, pre, 1,pre,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scanimation.setDuration(500);
			// With the default restart mode, each 500 ms cycle snaps back to full size and grows
			// again.
			scanimation.setRepeatCount(Integer.MAX_VALUE);
			ly.setAnimation(scanimation);
			scanimation.start();

		}
	}

	/**
	 * Returns the factor that grows the shorter side of v's layout size by 35 dp. For example, a
	 * shorter side of 100 px with 35 dp = 70 px gives (100+70)/100 = 1.7. A width of 300 or more
	 * returns 1.03 instead, and a null view returns 0.93.
	 */
	public float getPre(View v) {
		float out = 0.93f;
		if(v==null){}else{
			MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
			if(lp.width >= 300){return 1.03f;}
			float w = 0;
			if (lp.height <= lp.width) {
				w = lp.height;
			} else {
				w = lp.width;
			}
			float over = 35;
			over = FightArray.newInstance().dipToPx(getContext(), over);
			out = (w + over) / w;
		}
		return out;
	}
}
