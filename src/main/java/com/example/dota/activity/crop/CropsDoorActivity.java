/*
 * Shows a menu screen with three image buttons: one opens FriendsListActivity, one opens
 * CropMainActivity, and one returns through back(). onCreate inflates the layout and wires the
 * buttons in init. onStart loads two background drawables and sets the world typeface on two
 * labels. Both forward moves happen only when addClass returns true, and this screen finishes
 * right after starting the next one.
 */
package com.example.dota.activity.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.socialcontact.FriendsListActivity;
import com.example.dota.d360.R;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.ww.MOnClickListener;

/**
 * 养成门
 */
public class CropsDoorActivity extends MActivity implements View.OnClickListener {

	ImageButton crops;
	ImageButton friend;
	ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.crop_door);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart with no isInOper guard, so the backgrounds and typefaces are
		// applied again each time the screen becomes visible.
		ImageView bg = (ImageView) this.findViewById(R.id.area_bg);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));
		ImageView bg1 = (ImageView) this.findViewById(R.id.bottom_bg);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(MBitmapfactory.BACKGROUD + "public_dw1", Bitmap.Config.RGB_565));
		TextView txt = (TextView) findViewById(R.id.textView1);
		txt.setTypeface(ForeKit.getWorldTypeface());
		TextView txt1 = (TextView) findViewById(R.id.textView2);
		txt1.setTypeface(ForeKit.getWorldTypeface());
	}

	public void init() {
		TextView menu_cd = (TextView) this.findViewById(R.id.imageView3);
		menu_cd.setTypeface(ForeKit.getWorldTypeface());
		friend = (ImageButton) findViewById(R.id.areashows_qiec);
		// Each button gets a touch listener built from an image name and uses this activity as its
		// click listener; friend and crops share "button_h2" and back uses "button_h1".
		friend.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		friend.setOnClickListener(this);
		crops = (ImageButton) findViewById(R.id.areashows_sort);
		crops.setOnTouchListener(new MOnClickListener("button_h2".intern()));
		crops.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.areashows_back);
		back.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		back.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Every click is reported to SearchManager before dispatch, including clicks on views that
		// match none of the three buttons.
		SearchManager.getInstance().click(v);
		if (v.equals(friend)) {
			// The move goes ahead only when addClass returns true; otherwise the tap has no
			// further effect.
			if (addClass(CropsDoorActivity.class)) {
				// Disabling the button before finish() stops a second tap from starting another
				// activity while this one closes.
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_button");
				Intent intent = new Intent();
				intent.setClass(this, FriendsListActivity.class);
				this.startActivity(intent);
				finish();
			}
		} else {
			if (v.equals(crops)) {
				if (addClass(CropsDoorActivity.class)) {
					v.setEnabled(false);
					SoundKit.playSound(ForeKit.getAssets(), "click_button");
					Intent intent = new Intent();
					intent.setClass(this, CropMainActivity.class);
					this.startActivity(intent);
					finish();
				}
			} else if (v.equals(back)) {
				// Unlike the other two buttons, back is not gated by addClass.
				v.setEnabled(false);
				SoundKit.playSound(ForeKit.getAssets(), "click_return");
				this.back();
			}
		}
	}

	/**
	 * Drops the button references after the superclass clears its own fields.
	 */
	public void clearField() {
		super.clearField();
		crops = null;
		friend = null;
		back = null;
	}

}
