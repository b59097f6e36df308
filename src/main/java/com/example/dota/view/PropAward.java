/*
 * Shows one reward entry inside a MixAwardDialog: a gold amount, a card or a talisman, each with a
 * rounded icon, a name line and up to five stars. setGold, setCard and setTail fill the shared
 * layout views and call setImage, which attaches a click handler to the icon. Tapping the icon
 * opens a detail dialog for the stored card, otherwise for the stored talisman, and dismisses the
 * owning award dialog.
 */
package com.example.dota.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.dialog.BallDialog;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.MixAwardDialog;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

public class PropAward extends RelativeLayout {

	/**
	 * Takes no attributes; the dialog is kept so that tapping the icon can close it.
	 */
	public PropAward(Context context,MixAwardDialog dialog) {
		this(context, null,dialog);
	}

	public PropAward(Context context, AttributeSet attrs,MixAwardDialog dialog) {
		super(context, attrs);
		// Stored before inflation; the click handler later reads both fields.
		this.dialog1 = dialog;
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.propaward, this, true);
	}

	private Card card;
	private Talisman talisman;
	MixAwardDialog dialog1 ;
	Context context;
	public void setGold(int gold) {
		// Zero or negative gold leaves the views untouched. For example, gold 50 shows the bs
		// string followed by " × 50".
		if(gold>0) {
			TextView tname = (TextView) this.findViewById(R.id.prompt_tx2);
			tname.setText(getContext().getString(R.string.bs) + " " + "×" + " " + gold);
			String picName = MBitmapfactory.ICON + "bs";
			setImage(picName);
		}
	}
	/**
	 * Shows the frame view and draws the named bitmap with a corner radius of 10. Each call
	 * replaces the click listener, but the listener reads card and talisman only when tapped, so
	 * the latest values apply.
	 */
	private void setImage(String picName) {
		ImageView imageView = (ImageView) this.findViewById(R.id.card_kpbk);
		imageView.setVisibility(View.VISIBLE);
		ImageView bnd = (ImageView) this.findViewById(R.id.prompt_txd);
		bnd.setBackgroundDrawable(new BitmapDrawable(MBitmapfactory.getRoundedCornerBitmap(picName, 10)));
		bnd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A card takes precedence: if both a card and a talisman are set, only the card
				// dialog opens. With neither set, a tap does nothing.
				if(card != null) {
					CardDialog cardDialog = new CardDialog(dialog1.getContext());
					cardDialog.setCard(card);
					cardDialog.show();
					if(dialog1 != null) {
						dialog1.dismiss();
					}
				}else if(talisman != null) {
					// The talisman dialog is built on the current foreground activity rather than
					// on the award dialog's context.
					BallDialog dialog = new BallDialog(ForeKit.getCurrentActivity());
					dialog.setTalisman(talisman);
					dialog.show();
					if(dialog1 != null) {
						dialog1.dismiss();
					}
				}
			}
		});
	}

	public void setCard(Card card) {
		// A null card is ignored and any earlier contents stay on screen.
		if(card != null) {
			this.card = card;

			TextView tname = (TextView) this.findViewById(R.id.prompt_tx2);
			tname.setText(card.getName());

			// The icon name is the card-head prefix followed by the card's sid; the CD value is
			// shown in the level text view.
			String picName = MBitmapfactory.KAPAI_TOUXIANG + card.getSid();
			setImage(picName);
			ImageView imageView = (ImageView) this.findViewById(R.id.cardhead_cdbg);
			imageView.setVisibility(View.VISIBLE);

			TextView txt = (TextView) this.findViewById(R.id.cardhead_level);
			txt.setText(String.valueOf(card.getCD()));
			setStar(card.getStar());
		}
	}

	/**
	 * Fills the same name, icon and star views as setCard but leaves the CD background and text as
	 * they are.
	 */
	public void setTail(Talisman talisman) {
		if(talisman != null) {
			this.talisman = talisman;
			TextView tname = (TextView) this.findViewById(R.id.prompt_tx2);
			tname.setText(talisman.getName());
			String picName = MBitmapfactory.FAQIU_TOUXIANG + talisman.getSid();
			setImage(picName);
			setStar(talisman.getStar());
		}
	}

	public Talisman getTalisman() {
		return talisman;
	}

	/**
	 * Only stores the talisman and does not update any view, unlike setTail.
	 */
	public void setTalisman(Talisman talisman) {
		this.talisman = talisman;
	}

	public Card getCard() {
		return card;
	}

	/**
	 * Star views whose index is below star are shown and the rest become invisible. For star 3,
	 * wx1 to wx3 are visible and wx4 and wx5 are hidden; 0 or less hides all five.
	 */
	private void setStar(int star) {
		int i = 0;
		int[] ids = new int[] { R.id.wx1, R.id.wx2, R.id.wx3, R.id.wx4,
				R.id.wx5 };
		View view = null;
		for (i = 0; i < ids.length; i++) {
			view = findViewById(ids[i]);
			if (i < star) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
