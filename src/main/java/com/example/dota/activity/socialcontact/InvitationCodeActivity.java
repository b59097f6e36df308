/*
 * Invitation screen. onCreate shows the player's invite_code attribute and INVITE_PEOPLE count.
 * The first onStart loads the backgrounds and adds a MidCard for sample card 1302 as the reward
 * preview. The activity is its own click listener: the back button disables itself and returns,
 * and tapping the card opens a CardDialog for it.
 */
package com.example.dota.activity.socialcontact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.dialog.CardDialog;
import com.example.dota.test.SearchManager;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.util.SoundKit;
import com.example.dota.view.MidCard;
import com.example.dota.ww.MOnClickListener;
import com.example.dota.ww.Player;
import com.example.dota.ww.StateType;
import com.example.dota.ww.card.Card;

/**
 * Shows the player's invitation code and the invitation reward.
 */
public class InvitationCodeActivity extends MActivity implements
		View.OnClickListener {

	/**
	 * Title text drawn in the world typeface.
	 */
	TextView apply_yqhy;

	private ImageButton fhBtn;// back

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply);

		apply_yqhy = (TextView) findViewById(R.id.apply_yqhy);
		apply_yqhy.setTypeface(ForeKit.getWorldTypeface());

		fhBtn = (ImageButton) findViewById(R.id.apply_fh);

		fhBtn.setOnTouchListener(new MOnClickListener("button_h1".intern()));
		fhBtn.setOnClickListener(this);

		String code = Player.getPlayer().getAttributes(
				"invite_code");
		TextView txt = (TextView) findViewById(R.id.apply_yqmz);
		// A missing code is shown as an empty field rather than passing null to setText.
		if (code == null) {
			code = "";
		}
		txt.setText(code);
		txt = (TextView) findViewById(R.id.friends_hyslz);
		txt.setText(String.valueOf(Player.getPlayer().getStates(
				StateType.INVITE_PEOPLE)));
		txt.setTypeface(ForeKit.getNumTypeface());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();
		// The isInOper guard keeps the reward card from being added to apply_red again on later
		// onStart calls while the flag stays true.
		if (!isInOper) {

			isInOper = true;

			// scene backgrounds
			ImageView bg = (ImageView) findViewById(R.id.friend_search_bg);
			bg.setBackgroundDrawable(MBitmapfactory
					.getDrawable(MBitmapfactory.BACKGROUD + "public_bk2",
							Bitmap.Config.RGB_565));

			ImageView bg1 = (ImageView) findViewById(R.id.apply_dk);
			bg1.setBackgroundDrawable(MBitmapfactory.getDrawable(
					MBitmapfactory.BACKGROUD + "public_dw2",
					Bitmap.Config.RGB_565));
			LinearLayout awardLayout = (LinearLayout) findViewById(R.id.apply_red);
			Card card = (Card) Card.factory.getSample(1302);

			// If no sample exists for that id, the reward area stays empty.
			if (card != null) {

				MidCard midCard = new MidCard(this);
				awardLayout.addView(midCard);
				midCard.setCard(card);
				midCard.showView();
				// The card shares this activity's onClick, which tells it apart from the back
				// button with an instanceof MidCard check.
				midCard.setOnClickListener(this);
			}
		}
	}

	public void onClick(View v) {
		SearchManager.getInstance().click(v);

		// fhBtn is matched by identity; a click on any view that is neither fhBtn nor a MidCard
		// only reaches SearchManager.
		if (v.equals(fhBtn)) {
			v.setEnabled(false);
			SoundKit.playSound(ForeKit.getAssets(), "click_button");
			back();
		} else if (v instanceof MidCard) {
			SoundKit.playSound(ForeKit.getAssets(), "click_card");
			MidCard midCard = (MidCard) v;
			if (midCard.getCard() != null) {
				CardDialog dialog = new CardDialog(this);
				dialog.setCard(midCard.getCard());
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
	}

	@Override
	public void clearField() {
		super.clearField();
		fhBtn = null;
	}
}
