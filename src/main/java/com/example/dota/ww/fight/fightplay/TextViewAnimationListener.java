/*
 * Listener for one typing step: when the step ends it writes its stored prefix into the TextView,
 * then runs the inherited end handling. Start and repeat are overridden as empty, so the inherited
 * handling for those events is skipped.
 */
package com.example.dota.ww.fight.fightplay;

import android.view.animation.Animation;
import android.widget.TextView;

public class TextViewAnimationListener extends PlayLinkListener {

	private TextView txt;
	private String text;
	
	public TextViewAnimationListener(TextView txt, String text) {
		super();
		this.txt = txt;
		this.text = text;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		txt.setText(text);
		super.onAnimationEnd(arg0);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	
}
