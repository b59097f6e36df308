/*
 * Social menu with three buttons, all handled by this activity's onClick. Friends opens
 * FriendsListActivity and closes this screen, groups only shows the gqqd string as a tip, and back
 * disables itself and returns. Unlike the other social screens, onStart sets the backgrounds on
 * every start, with no isInOper guard.
 */
package com.example.dota.activity.socialcontact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.kit.TipKit;
import com.example.dota.update.file.MBitmapfactory;

/**
 * Social menu: friends and groups.
 */
public class SolidsActivity extends MActivity implements View.OnClickListener {

	ImageButton haoyou;
	ImageButton jutuan;
	ImageButton retur;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solids);

		init();

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStart()

	{
		super.onStart();
		ImageView bg = (ImageView) findViewById(R.id.s_id);
		bg.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_bk2", Bitmap.Config.RGB_565));

		ImageView bg1 = (ImageView) findViewById(R.id.bottom_bg);
		bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
				MBitmapfactory.BACKGROUD + "public_dw1",
				Bitmap.Config.RGB_565));
	}

	public void init() {

		haoyou = (ImageButton) findViewById(R.id.areashows_friend);
		haoyou.setOnClickListener(this); // friends

		jutuan = (ImageButton) findViewById(R.id.areashows_jt);
		jutuan.setOnClickListener(this); // groups

		retur = (ImageButton) findViewById(R.id.solids_back);
		retur.setOnClickListener(this); // back

	}

	@Override
	public void onClick(View v) {
		if (v.equals(haoyou)) {// friends
			// FriendsListActivity opens only when addClass accepts SolidsActivity; finish then
			// removes this menu from the activity stack.
			if (addClass(SolidsActivity.class)) {

				Intent intent = new Intent();
				intent.setClass(this, FriendsListActivity.class);
				startActivity(intent);
				finish();
			}

		} else if (v.equals(jutuan)) {// groups
			TipKit.showMsg(this.getString(R.string.gqqd));

		} else if (v.equals(retur)) {// back
			// Disabled before back() so repeated taps cannot run it again.
			v.setEnabled(false);
			back();

		}

	}

	@Override
	public void clearField() {
		// Releases the three button references after the base cleanup.
		super.clearField();
		haoyou = null;
		jutuan = null;
		retur = null;
	}

}
