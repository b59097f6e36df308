/*
 * Clickable text span driven by a colon-separated url: "c:sid:level:exp" opens a card dialog,
 * "t:sid:level:exp" a talisman dialog, and "pn:name:id:extra" or "p:name:id" a MsgToolsDialog.
 * http or https links are opened through the current activity with ACTION_VIEW. Exceptions while
 * parsing or showing are caught and printed, so a malformed url does nothing.
 */
package com.example.dota.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.dota.dialog.BallDialog;
import com.example.dota.dialog.CardDialog;
import com.example.dota.dialog.MsgToolsDialog;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.talisman.Talisman;

public class MUrlSpan extends ClickableSpan {
	private String url;
	public final static int color1=0xd2691e;
	public final static int color2=0xffff00;
	public final static int color3=0xfb91ff;//浅紫
	public final static int color4=0xe54646;
	public MUrlSpan(String url) {
		this.url = url;
	}

	public void onClick(View widget) {
		paseUrl();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Only the first character is checked, so "p:" and "pn:" share a colour and http links
		// fall to Color.BLUE; the values are opaque ARGB.
		if (url.startsWith("p")) {
			ds.setColor(0xffef9fbc);
		} else if (url.startsWith("t")) {
			ds.setColor(0xffffff00);
		} else if (url.startsWith("c")) {
			ds.setColor(0xffff8440);
		} else {
			ds.setColor(Color.BLUE);
		}
		ds.setUnderlineText(false);
	}

	/** 解析url */
	private void paseUrl() {
		try {
			if (url.startsWith("c:")) {// 点击卡牌
				// E.g. "c:12:3:40" gives sid 12, lv 3 and ex 40.
				String[] ss = url.split(":");
				int sid = Integer.parseInt(ss[1]);
				int lv = Integer.parseInt(ss[2]);
				int ex = Integer.parseInt(ss[3]);
				// The sample gets the url's level and exp before it is shown; an unknown sid
				// yields null and shows nothing.
				Card card = (Card) Card.factory.getSample(sid);
				if (card != null) {
					card.setLevel(lv);
					card.setExp(ex);
					CardDialog dialog = new CardDialog(
							ForeKit.getCurrentActivity());
					dialog.setCard(card);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			} else if (url.startsWith("t:")) {// 点击宝器
				String[] ss = url.split(":");
				int sid = Integer.parseInt(ss[1]);
				int lv = Integer.parseInt(ss[2]);
				int ex = Integer.parseInt(ss[3]);
				Talisman ta = (Talisman) Talisman.factory.getSample(sid);
				if (ta != null) {
					ta.setLevel(lv);
					ta.setExp(ex);
					BallDialog dialog = new BallDialog(
							ForeKit.getCurrentActivity());
					dialog.setTalisman(ta);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			} else if (url.startsWith("pn:")) {// 点击头像＋名称
				// Field 1 is the name, field 2 the numeric id parsed as a long, and field 3 an
				// extra string; "p:" urls pass null in its place.
				String[] ss = url.split(":");
				MsgToolsDialog md = new MsgToolsDialog(
						ForeKit.getCurrentActivity(), Long.parseLong(ss[2]),
						ss[1], ss[3]);
				md.setCanceledOnTouchOutside(true);
				md.show();

			} else if (url.startsWith("http:") || url.startsWith("https:")) {// 点击普通url
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				ForeKit.getCurrentActivity().startActivity(intent);
			} else if(url.startsWith("p:")) {//　点击名称
				String[] ss = url.split(":");
				MsgToolsDialog md = new MsgToolsDialog(
						ForeKit.getCurrentActivity(), Long.parseLong(ss[2]),
						ss[1], null);
				md.setCanceledOnTouchOutside(true);
				md.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
