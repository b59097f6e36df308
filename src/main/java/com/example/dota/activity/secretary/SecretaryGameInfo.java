/*
 * Fills the game-info list: showInfos replaces the rows of the game_infos container with one
 * SecretaryGameInfoNode per BriskRecord, in vector order. The container is looked up through the
 * activity, so if it is missing the call does nothing.
 */
package com.example.dota.activity.secretary;

import android.widget.LinearLayout;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.ww.secratary.BriskRecord;

import java.util.Vector;

/**
 * 游戏资讯
 */
public class SecretaryGameInfo {
	private int layoutId = R.layout.secretary_gameinfo;
	private MActivity context;

	public SecretaryGameInfo(MActivity context) {
		this.context = context;
	}

	public int getLayoutId() {
		return layoutId;
	}

	/**
	 * Rebuilds the list, one row per record; a null vector leaves the current rows.
	 */
	public void showInfos(Vector<BriskRecord> brs) {
		if (context != null && brs != null) {
			LinearLayout line = (LinearLayout) context
					.findViewById(R.id.game_infos);
			if (line != null) {
				line.removeAllViews();
				for (int i = 0, len = brs.size(); i < len; i++) {
					SecretaryGameInfoNode gin = new SecretaryGameInfoNode(
							context);
					gin.showInfo(brs.get(i));
					line.addView(gin);
				}
			}

		}
	}
}
