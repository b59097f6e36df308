/*
 * Strengthen hub screen whose buttons open the card and talisman selection screen, the sell store
 * or the wake screen, or go back. onCreate finds each button, gives it a touch listener with a
 * style key, and makes this activity its click handler. It also grays the wake button for players
 * below level 15. onStart loads the backgrounds and fonts once, guarded by isInOper. onClick
 * reports every click to SearchManager and then runs a branch: navigation branches pass an
 * addClass check, disable the button, play a sound, start the target and finish this screen. The
 * static Player.cardOrTalisman flag is set before the shared selection screen opens.
 */
package com.example.dota.activity.strengthen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.WakeActivity;
import com.example.dota.activity.store.StoreActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.debug.Debug;

/**
 *强化中的主界面 
 */
public class StrengthenActivity extends MActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strengthen);

		TextView title = (TextView) findViewById(R.id.strengthen_title);
		title.setTypeface(ForeKit.getWorldTypeface());

		card = (ImageButton) findViewById(R.id.strenghten_qiec);
		// Entry buttons use the "button_h2" key; only the back button uses "button_h1".
		card.setOnTouchListener(new MOnClickListener(
				"button_h2".intern()));
		card.setOnClickListener(this);

		talisman = (ImageButton) findViewById(R.id.strenghten_sort);
		talisman.setOnTouchListener(new MOnClickListener(
				"button_h2".intern()));
		talisman.setOnClickListener(this);

		chushou = (ImageButton) findViewById(R.id.strenghten_cs);
		chushou.setOnTouchListener(new MOnClickListener(
				"button_h2".intern()));
		chushou.setOnClickListener(this);

		fh = (ImageButton) findViewById(R.id.strenghten_back);
		fh.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fh.setOnClickListener(this);

		juexing = (ImageButton) findViewById(R.id.strenghten_jx);
		juexing.setOnTouchListener(new MOnClickListener(
				"button_h2".intern()));
		juexing.setOnClickListener(this);
		
	    // Below level 15 the wake button is grayed with value 150 and a hint text is shown. The
	    // button still takes clicks, because onClick checks Debug.ISWAKE, not the level.
	    if (Player.getPlayer().getLevel()<15) {
	    	MBitmapfactory.grayView(juexing,150);
	    	TextView txt = (TextView) findViewById(R.id.strengthen_csss1);
			txt.setTypeface(ForeKit.getWorldTypeface());
			txt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setup runs only while isInOper is false, and the flag is set at once. Later onStart
		// calls skip reloading the drawables for as long as the flag stays true.
		if (!isInOper) {
			isInOper = true;
			ImageView bg = (ImageView) findViewById(R.id.st_db);
			// RGB_565 stores no alpha channel and uses two bytes per pixel.
			bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_bk2",
					Bitmap.Config.RGB_565));
			
			ImageView bg1 = (ImageView) findViewById(R.id.bottom_bg);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw1",
					Bitmap.Config.RGB_565));
			
			// 判断是否第一次
			checkGuide(getClass().getName());
			
			TextView txt = (TextView) findViewById(R.id.strengthen_fwqh);
			txt.setTypeface(ForeKit.getWorldTypeface());
			
			TextView txt1 = (TextView) findViewById(R.id.strengthen_css);
			txt1.setTypeface(ForeKit.getWorldTypeface());
			
			TextView txt2 = (TextView) findViewById(R.id.strengthen_kpqh);
			txt2.setTypeface(ForeKit.getWorldTypeface());
			
			TextView txt3 = (TextView) findViewById(R.id.strengthen_csss);
			txt3.setTypeface(ForeKit.getWorldTypeface());
		}
	}

	@Override
	public void onClick(View view) {
        // The click is reported before the branch test, so back clicks and clicks on unmatched
        // views are reported too.
        SearchManager.getInstance().click(view);
		if (view.equals(card)) {
			// Navigation happens only when addClass returns true. Disabling the button keeps a
			// second tap from starting another activity before finish takes effect.
			if (addClass(StrengthenActivity.class)) {
				view.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, Strengthen_xzActivity.class);
				// Card strengthening sets the flag to true, and the talisman branch sets it to
				// false. Both then open the same Strengthen_xzActivity.
				Player.cardOrTalisman = true;
				startActivity(intent);
				finish();
			}
		} else if (view.equals(talisman)) {
			if (addClass(StrengthenActivity.class)) {
				view.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, Strengthen_xzActivity.class);
				Player.cardOrTalisman = false;
				startActivity(intent);
				finish();
			}
		} else if (view.equals(fh)) {
			// The back button is not gated by addClass and leaves through back() instead of
			// finish().
			view.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_return");
			back();
		} else if (view.equals(chushou)) {
			if (addClass(StrengthenActivity.class)) {
				view.setEnabled(false);

				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, StoreActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (view.equals(juexing)) {
			// When Debug.ISWAKE is false, no screen opens and the R.string.wkfgn message is shown
			// as a tip.
			if (Debug.ISWAKE) {
				if (addClass(StrengthenActivity.class)) {
					view.setEnabled(false);

					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					intent.setClass(this, WakeActivity.class);
					startActivity(intent);
					finish();
				}
				
			} else {
				String message = getResources().getString(R.string.wkfgn);
				TipKit.showMsg(message);
				
			}
		}
	}

	/**
	 * 强化洗炼入口
	 */
	ImageButton card;
	/**
	 * 护符镶嵌分解入口
	 */
	ImageButton talisman;
	/**
	 * 出售入口
	 */
	ImageButton chushou;
	/**
	 * 返回入口
	 */
	ImageButton fh;
	/**
	 * 觉醒入口
	 */
	ImageButton juexing;

	@Override
	public void clearField() {
		// After the parent's cleanup, the card, talisman, sell and back button fields are set to
		// null.
		super.clearField();
		
		card = null;
		talisman = null;
		chushou = null;
		fh = null;
	}
}
