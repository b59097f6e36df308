/*
 * Builds one row of the gift list by inflating award_node into itself, then shows the gift name, a
 * scrolling description and an icon. setDate fills the row, and getAwardStr picks the icon path
 * into picStr by a fixed priority and returns the description. setSelected swaps the row
 * background between two drawables. getGiftSid returns 0 when there is no gift, which GiftActivity
 * treats as nothing to claim.
 */
package com.example.dota.activity.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dota.d360.R;
import com.example.dota.update.file.MBitmapfactory;
import com.example.dota.util.ForeKit;
import com.example.dota.view.MarqueeText;
import com.example.dota.ww.Award;
import com.example.dota.ww.award.Gift;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

/**
 * 设置显示信息
 * 
 */
public class GiftNode extends RelativeLayout {

	ImageView bg;
	TextView name;
	MarqueeText des;
	ImageView pic;
	Gift gift;
	String picStr;

	/**
	 * 控制控件状态
	 */
	public void setSelected(boolean isSelected) {
		// Overrides View.setSelected without calling super, so only the background of bg changes:
		// true gives shopping_r and false gives shopping_l.
		this.bg.setBackgroundResource(isSelected ? R.drawable.shopping_r
				: R.drawable.shopping_l);
	}

	public GiftNode(Context context) {
		this(context, null);
	}

	public GiftNode(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching the inflated layout to this view makes the findViewById calls below find its
		// children; every new row then starts unselected.
		LayoutInflater.from(context).inflate(R.layout.award_node, this, true);
		name = (TextView) findViewById(R.id.name);
		des = (MarqueeText) findViewById(R.id.des);
		pic = (ImageView) findViewById(R.id.pic);
		bg = (ImageView) findViewById(R.id.bg);
		setSelected(false);
	}

	/**
	 * A null gift leaves the inflated views unchanged. The icon and description are set only when
	 * the gift has an award.
	 */
	public void setDate(Gift g) {
		this.gift = g;
		if (this.gift != null) {
			name.setText(gift.getName());
			name.setTypeface(ForeKit.getWorldTypeface());
			Award award = gift.getAward();
			if (award != null) {
				String txt = getAwardStr();
				pic.setBackgroundDrawable(MBitmapfactory.getDrawable(picStr));
				des.setText(txt + " ");
				des.startScroll(false);
				// When des.isUpWeith() returns false, the description is right-aligned.
				if (!des.isUpWeith()) {
					des.setGravity(Gravity.RIGHT);
				}
			}
		}
	}

	/**
	 * 获取奖励显示
	 * 
	 * @return
	 */
	private String getAwardStr() {
		// Icon priority: the first card sid that has a sample, then the first talisman sid that
		// has a sample, then flags 128, 2, 1 and 256, and finally "bx". For example, an award with
		// only flags 2 and 1 gets "bs". picStr is written only while it is null, so a value from
		// an earlier call is kept.
		if (gift == null) {
			return null;
		}
		Award award = gift.getAward();
		if (award == null) {
			return null;
		}
		int[] sids = null;
		String des = award.getAwardStr();
		// 卡片优先
		if (award.checkState(32)) {
			sids = award.getCardSids();
			for (int i = 0; i < sids.length; i++) {
				// Sids with no card sample are skipped, and the loop stops at the first match.
				Card c = (Card) Card.factory.getSample(sids[i]);
				if (c != null) {
					picStr = MBitmapfactory.KAPAI_TOUXIANG + c.getPic();
					break;
				}
			}
		}
		// 法器次优
		if (picStr == null && award.checkState(64)) {
			sids = award.getTaliSids();
			for (int i = 0; i < sids.length; i++) {
				Talisman t = (Talisman) Talisman.factory.getSample(sids[i]);
				if (t != null) {
					picStr = MBitmapfactory.FAQIU_TOUXIANG + t.getPic();
					break;
				}
			}
		}
		if (picStr == null && award.checkState(128)) {
			picStr = MBitmapfactory.ICON + "bx";
		}
		if (picStr == null && award.checkState(2)) {
			picStr = MBitmapfactory.ICON + "bs";
		}
		if (picStr == null && award.checkState(1)) {
			picStr = MBitmapfactory.ICON + "jb";
		}
		if (picStr == null && award.checkState(256)) {
			picStr = MBitmapfactory.ICON + "mhk";
		}
		if (picStr == null) {
			picStr = MBitmapfactory.ICON + "bx";
		}
		return des;
	}

	/**
	 * A row without a gift reports 0.
	 */
	public int getGiftSid() {
		return gift == null ? 0 : gift.getSid();
	}

}
