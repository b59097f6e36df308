/*
 * Fetches arena fight records and opens the record screen once they arrive. fightNotePort stores
 * the calling activity and sends the given type code. On a "0" result action parses the "notice"
 * array into a list of NotesNode entries plus one NotesNode with the player's own stats, keeps
 * both on the singleton, starts FightNoteActivity and finishes the caller. The parsed data stays
 * available through getList and getMyNotes until the next reply replaces it.
 */
package com.example.dota.port;

import android.app.Activity;
import android.content.Intent;

import com.example.dota.activity.MActivity;
import com.example.dota.activity.notes.FightNoteActivity;
import com.example.dota.activity.notes.NotesNode;
import com.example.dota.kit.HttpJsonKit;
import com.example.dota.qlib.event.ActionEvent;
import com.example.dota.qlib.event.ActionListener;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.ww.ActionType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FightNotePort implements ActionListener {
	private static FightNotePort instance = new FightNotePort();
	private HashMap<String, String> params = new HashMap<String, String>();
	private Activity activity;
	private ArrayList list;
	private NotesNode myNotes;
	/**
	 * Arena type codes; they are not referenced inside this class.
	 */
	public static int COMPARE = 9;
	public static int NOTES = 10;
	private FightNotePort() {

	}

	public static FightNotePort newInstance() {

		return instance;
	}

	@Override
	public void action(ActionEvent e) {
		JSONObject json = (JSONObject) e.parameter;
		try {
			// A result other than "0" is ignored with no tip, and the caller stays open.
			if (json.get("result").equals("0")) {
				// MActivity.addClass decides whether to go on for the caller's class; when it
				// returns false nothing is parsed and the caller stays open.
				if (MActivity.addClass(activity.getClass())) {
					list = readFromJson(json);
					myNotes = myReadFromJson(json);
					Intent intent = new Intent();
					intent.setClass(activity, FightNoteActivity.class);
					activity.startActivity(intent);
					activity.finish();
					// Dropped so the singleton does not hold the finished activity; the next
					// fightNotePort call sets it again.
					activity = null;
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void fightNotePort(Activity activity, int result) {
		this.activity = activity;
		// Only "type" is ever put here, so each call overwrites it; the same code is also the
		// reply tag.
		params.put("type", String.valueOf(result));
		HttpJsonKit.getInstance().sendGet(ActionType.arena, this, params,
				String.valueOf(result));
	}

	/**
	 * Reads the player's own summary from the top level of the reply: level, sign, challenge count
	 * and win count.
	 */
	private NotesNode myReadFromJson(JSONObject json) throws JSONException {
		NotesNode nn = new NotesNode();
		int level = json.getInt("level");
		nn.setLevel(level);
		int sign = json.getInt("sign");
		nn.setSign(sign);
		int sort = json.getInt("sortChallengeCount");
		nn.setSortChallengeCount(sort);
		int sortWinCount = json.getInt("sortWinCount");
		nn.setSortWinCount(sortWinCount);
		return nn;
	}

	public ArrayList readFromJson(JSONObject obj) throws JSONException {
		ArrayList list = new ArrayList();
		JSONArray array = obj.getJSONArray("notice");
		for (int i = 0; i < array.length(); i ++) {
			JSONObject json = array.getJSONObject(i);
			list.add(getNotesNode(json));
		}
		return list;
	}

	/**
	 * Every field is required, so a missing one throws and aborts the whole reply. The reply key
	 * "sortD" fills sortB, and "acttck" and "acttckId" fill attack and attackId.
	 */
	private NotesNode getNotesNode(JSONObject json) throws JSONException {
		NotesNode nn = new NotesNode();
		String attack = json.getString("acttck");
		nn.setAttack(attack);
		String defance = json.getString("defance");
		nn.setDefance(defance);

		String time = json.getString("time");
		nn.setTime(time);
		int win = json.getInt("win");
		nn.setWin(win);
		
		int sortA = json.getInt("sortA");
		nn.setSortA(sortA);
		
		int sortB = json.getInt("sortD");
		nn.setSortB(sortB);
		
		String src = json.getString("src");
		nn.setSrc(src);
		
		int attackType = json.getInt("attackType");
		nn.setAttackType(attackType);
		
		long attackId = json.getLong("acttckId");
		nn.setAttackId(attackId);
		
		long defanceId = json.getLong("defanceId");
		nn.setDefanceId(defanceId);
		
		int level = json.getInt("level");
		nn.setLevel(level);
		
		int sign = json.getInt("sign");
		nn.setSign(sign);
		
		int sort = json.getInt("sortChallengeCount");
		nn.setSortChallengeCount(sort);

		int sortWinCount = json.getInt("sortWinCount");
		nn.setSortWinCount(sortWinCount);
		return nn;
	}

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

	public NotesNode getMyNotes() {
		return myNotes;
	}

	public void setMyNotes(NotesNode myNotes) {
		this.myNotes = myNotes;
	}
}
