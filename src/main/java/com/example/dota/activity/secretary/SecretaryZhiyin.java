/*
 * Rebuilds the guide list for the player's current level. It adds up to two SecretaryGuideInfoNode
 * rows from LFGuide, one for each lookup that returns text.
 */
package com.example.dota.activity.secretary;

import android.widget.LinearLayout;

import com.example.dota.activity.MActivity;
import com.example.dota.d360.R;
import com.example.dota.ww.Player;
import com.example.dota.ww.secratary.LFGuide;

public class SecretaryZhiyin {

	private int layoutId = R.layout.secretary_zhiyin;
	private MActivity activity;
	
	public SecretaryZhiyin(MActivity activity) {
		this.activity = activity;
	}
	
	public int getLayoutId() {
		return layoutId;
	}
	
	public void showGuides(){
		if(activity!=null){
			LinearLayout lin = (LinearLayout) activity.findViewById(R.id.game_infos);
			if(lin!=null){				
				// Clearing first means each call replaces the rows instead of adding to them.
				lin.removeAllViews();
				String str = LFGuide.getLVGuide(Player.getPlayer().getLevel());
				if(str!=null){
					SecretaryGuideInfoNode gn = new SecretaryGuideInfoNode(activity);
					gn.showInfo(str);
					lin.addView(gn);
				}
				
				str = LFGuide.getFUGuide(Player.getPlayer().getLevel());
				if(str!=null){
					// Only the second piece of the text split on "__" is shown, so for a__b the
					// row shows b.
					String[] strs = str.split("__");
					SecretaryGuideInfoNode gn = new SecretaryGuideInfoNode(activity);
					gn.showInfo(strs[1]);
					lin.addView(gn);
				}
			}
		}
	}

}
