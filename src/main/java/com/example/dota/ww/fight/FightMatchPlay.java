/*
 * Replays a fight by handling some action types itself and passing the rest to FightMatch.
 * showFight splits an action into its type and payload at ':'. The HEIPING, JINENGMINGCHENG,
 * QUNTIJIAXUE and FIGHT_OVER types become a Bundle sent to a FightPlayActivity, with fighter uids
 * turned into indexes in the attacking or defending club's online list. Every other type,
 * SIGEFAQIU included, goes to super.showFight.
 */
package com.example.dota.ww.fight;

import android.os.Bundle;
import android.os.Message;

import com.example.dota.activity.FightPlayActivity;
import com.example.dota.qlib.util.IntArrayList;
import com.example.dota.qlib.util.TextKit;

import org.json.JSONException;

public class FightMatchPlay extends FightMatch {

	

	@Override
	public void showFight(String obj) throws JSONException,
			InterruptedException, NumberFormatException {
		String[] simpleOP;
		simpleOP = TextKit.split(obj, ":");
		boolean is_show_normal = false;
		Bundle msg = new Bundle();
		msg.putString("type", simpleOP[0]);
		if (simpleOP[0].equals(FightActionType.HEIPING)) {// 显示黑屏
			String str = simpleOP[1];
			// With no text to show, control goes back through getSenceStr and nothing is sent to
			// the activity.
			if (str == null) {
				getSenceStr();
				return;
			}
			msg.putString("STR", str);
			is_show_normal = true;
		} else if (simpleOP[0].equals(FightActionType.JINENGMINGCHENG)) {// 技能名称
			String[] items = TextKit.split(simpleOP[1], ",");
			long targetUid = Long.parseLong(items[0]);// 技能释放者
			int pos = -1;
			// "uid" is 1 when the caster is in the attacking club's online list and 2 when it is
			// in the defending club's; "loc" is its index there.
			int b = attClub.selectIndexFromOnline(targetUid);
			if (b != -1) {
				msg.putInt("uid", 1);
				msg.putInt("loc", b);
				pos = b;
			} else {
				b = defClub.selectIndexFromOnline(targetUid);
				if (b != -1) {
					msg.putInt("uid", 2);
					msg.putInt("loc", b);
					pos = b;
				}
			}
			// A caster in neither club's online list is skipped through getSenceStr.
			if (pos == -1) {
				getSenceStr();
				return;
			}
			String str = items[1];
			msg.putString("STR", str);
			is_show_normal = true;
		} else if (simpleOP[0].equals(FightActionType.SIGEFAQIU)) {// 四格法球，交给父类处理

		} else if (simpleOP[0].equals(FightActionType.QUNTIJIAXUE)) {
			String[] items = TextKit.split(simpleOP[1], ",");
			int decr = Integer.parseInt(items[0]);
			IntArrayList att = new IntArrayList();// 我方位置
			IntArrayList def = new IntArrayList();// 敌方位置
			// items[0] is the value and the rest are uids. For example, payload "30,11,22" with 11
			// at attacking index 0 and 22 at defending index 2 sends VALUE 30, IDS [0] and locs
			// [2]. A uid in neither online list is dropped.
			for (int i = 1; i < items.length; i++) {
				long tmp = Long.parseLong(items[i]);
				int b = attClub.selectIndexFromOnline(tmp);
				if (b != -1) {
					att.add(b);
				} else {
					b = defClub.selectIndexFromOnline(tmp);
					if (b != -1)
						def.add(b);
				}
			}

			// IDS holds the attacking side's indexes and locs the defending side's, despite the
			// key names.
			int[] ids = new int[att.size()];
			int[] locs = new int[def.size()];
			if (att.size() > 0)
				att.toArray(ids);
			if (def.size() > 0)
				def.toArray(locs);
			msg.putInt("VALUE", decr);
			msg.putIntArray("IDS", ids);
			msg.putIntArray("locs", locs);
			is_show_normal = true;
		} else if (simpleOP[0].equals(FightActionType.FIGHT_OVER)) {// 战斗结束
			clearActivity();
			is_show_normal = true;
		}
		if (is_show_normal) {
			// Only a FightPlayActivity receives these updates; with any other activity these types
			// show nothing.
			if (activity instanceof FightPlayActivity) {
				((FightPlayActivity) activity).updateActivity(msg);
			}
		} else {
			super.showFight(obj);
		}
	}
	
	
	
	/**
	 * Sends an empty Message to the activity's showDialogHandler when the fight ends.
	 */
	private void clearActivity() {
		if (activity instanceof FightPlayActivity) {
			((FightPlayActivity) activity).showDialogHandler
					.sendMessage(new Message());
		}
	}
	
	
}
