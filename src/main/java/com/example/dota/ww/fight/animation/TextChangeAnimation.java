/*
 * Counts a TextView's number from its current value to a target over the animation, recolouring
 * the text and optionally its FightOnlineCard. APK text is also scaled up and shifted during the
 * count. Text that is empty or not all digits gives a start of 0, which turns the whole effect
 * off.
 */
package com.example.dota.ww.fight.animation;

import android.content.res.Resources;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.util.ForeKit;
import com.example.dota.view.FightOnlineCard;
import com.example.dota.ww.fight.FightUtil;

public class TextChangeAnimation extends SpaceAnimation {

	private TextView txt = null;

	/**
	 * Type codes compared with ==; they are public and not final.
	 */
	public static int LIFE = 1;
	public static int APK = 0;
	public static int OTHER = 2;
	private boolean change;

	private FightOnlineCard onlineCard;
	private boolean isFlag = true;

	private int value = 0;

	public TextChangeAnimation(TextView txt, int x, int v, int type) {
		super();
		if (txt != null) {
			this.txt = txt;
			// A null txt leaves startValue at 0, so applyTransformation does nothing. Text such as
			// "-5" is not all digits and also yields 0.
			String ct = (String) txt.getText();
			if (ct == null || ct.equals("")) {
				startValue = 0;
			} else {
				if (!isNumeric(ct)) {
					startValue = 0;
				} else {
					startValue = Integer.parseInt(ct);
				}

			}
			this.endValue = x;
			// Positive means the number falls: "120" with target 80 gives 40.
			this.changeValue = startValue - endValue;

			change = changeValue == 0 ? false : true;

			this.value = v;
			this.types = type;
		}

	}

	/**
	 * Checks digits from the end backwards; an empty string passes, so callers must reject it
	 * first.
	 */
	public static boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the change
	 */
	public boolean isChange() {
		return change;
	}

	private int startValue = 0;
	private int endValue = 0;
	private int changeValue = 0;
	private int types;

	public FightOnlineCard getOnlineCard() {
		return onlineCard;
	}

	public void setOnlineCard(FightOnlineCard onlineCard) {
		this.onlineCard = onlineCard;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		if (startValue != 0) {
			if ((types == APK || types == LIFE)) {
				if (interpolatedTime == 1) {
					transformation.getMatrix().setScale(1.0f, 1.0f);
				} else {
					int newWidth = 0;
					int newHeight = 0;
					// Only APK text moves: it is scaled 1.8 times and shifted by 0.8 of its layout
					// width and 1.5 of its height. For LIFE, newWidth and newHeight stay 0, so the
					// shift is zero.
					if (types == APK) {
						newWidth = txt.getLayoutParams().width;
						newHeight = txt.getLayoutParams().height;
						transformation.getMatrix().postScale(1.8f, 1.8f);
					}
					if (types == LIFE) {
						transformation.getMatrix().postScale(1.0f, 1.0f);
					}
					transformation.getMatrix().postTranslate(-newWidth * 0.8f,
							-newHeight * 1.5f);
				}
			}
			// With start 120 and change 40, t = 0.5 gives nVar 20 and text "100"; t = 1 gives 80.
			// The cast truncates toward zero.
			int nVar = (int) (changeValue * interpolatedTime);
			txt.setText(String.valueOf(startValue - nVar));
			if (isFlag) {
				int colorId = getColor(types, startValue - nVar);
				Resources r = ForeKit.getCurrentActivity().getResources();
				int color = r.getColor(colorId);
				txt.setTextColor(color);
				if (!FightUtil.judgeView(onlineCard)) {
					if (types == LIFE) {
						onlineCard.setLifeColor(colorId);
					}
					if (types == APK) {
						onlineCard.setHpColor(colorId);
					}
				}
			}
		}
	}

	public boolean isFlag() {
		return isFlag;
	}

	public void setFlag(boolean flag) {
		this.isFlag = flag;
	}

	/**
	 * LIFE colours by the ratio of the shown number to value: with value 100, 15 is red, 40 yellow
	 * and 60 green. APK is blue only when the number rises (changeValue below 0). Other types are
	 * white.
	 */
	public int getColor(int types, int nVar) {
		int colorId;
		if (types == LIFE) {
			float t = nVar / (value * 1.0f);
			if (t <= 0.2) {
				colorId = R.color.fight_red;
			} else if (t > 0.2 && t <= 0.5) {
				colorId = R.color.fight_yellow;
			} else {
				colorId = R.color.fight_green;
			}
		} else {
			if (types == APK) {
				if (changeValue >= 0) {
					colorId = R.color.fight_wight;
				} else {
					colorId = R.color.fight_blue;
				}
			} else {
				colorId = R.color.white;
			}
		}
		return colorId;
	}

}
