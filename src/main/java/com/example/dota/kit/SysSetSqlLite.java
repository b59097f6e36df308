/*
 * Keeps per-user settings in the userset table of the usersetdb database, one row per user keyed
 * by the id column. Three on/off switches (fight, music, sound) are stored as OPEN "1" or CLOSE
 * "0". The firsfit and guide columns hold free strings that are read and written on their own.
 * insert adds a row, update and the single-column setters change the row with a matching id, and
 * checkisCreated reports whether such a row is found.
 */
package com.example.dota.kit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.dota.qlib.field.StringField;
import com.example.dota.util.SQLite;

/**
 * 用户设置数据库
 */
public class SysSetSqlLite extends SQLite {

	public static final int version = 1;
	public static final String dbName = "usersetdb";
	/**
	 * All six columns are text; the three switches take up to 4 characters, firsfit 512 and guide
	 * 5120.
	 */
	public static String fieldString = "id varchar(" + 128 + ")," +

	"fight varchar(" + 4 + ")," + "music varchar(" + 4 + ")," + "sound varchar(" + 4 + ")," +

	"firsfit varchar(" + 512 + ")," + "guide varchar(" + 5120 + ")";
	public static final String[] FIELD_NAMES = { "id", "fight", "music", "sound", "firsfit", "guide" };
	String tableName = "userset";
	public static final String OPEN = "1";
	public static final String CLOSE = "0";

	public SysSetSqlLite(Context context) {
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + tableName + "(" + fieldString + ")");
	}

	/**
	 * True only when the query returns all six columns and a non-null id; any exception counts as
	 * not created.
	 */
	public boolean checkisCreated(String userId) {
		boolean isCreated = false;
		try {
			String[] field = query(tableName, FIELD_NAMES, FIELD_NAMES[0], userId);
			if (field != null && field.length == FIELD_NAMES.length) {
				if (field[0] != null) {
					isCreated = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCreated;
	}

	/**
	 * A new row starts with firsfit set to CLOSE and guide empty; any exception is dropped without
	 * even a stack trace, so a failed insert gives no sign.
	 */
	public void insert(String userId, boolean fight, boolean music, boolean sound) {
		try {
			StringField[] filed = new StringField[6];
			String fightStr;
			if (fight) {
				fightStr = OPEN;
			} else {
				fightStr = CLOSE;
			}
			String musicStr;
			if (music) {
				musicStr = OPEN;
			} else {
				musicStr = CLOSE;
			}
			String soundStr;
			if (sound) {
				soundStr = OPEN;
			} else {
				soundStr = CLOSE;
			}

			String[] values = new String[] { userId, fightStr, musicStr, soundStr, CLOSE, "" };
			for (int i = 0; i < filed.length; i++) {
				filed[i] = new StringField();
				filed[i].name = FIELD_NAMES[i];
				filed[i].value = values[i];
			}
			insert(tableName, filed);
		} catch (Exception e) {
		}
	}

	/**
	 * Rewrites only the first four columns, leaving firsfit and guide as they were; id is written
	 * back with its own value.
	 */
	public void update(String userId, boolean fight, boolean music, boolean sound) {
		try {
			StringField[] filed = new StringField[4];
			String fightStr;
			if (fight) {
				fightStr = OPEN;
			} else {
				fightStr = CLOSE;
			}
			String musicStr;
			if (music) {
				musicStr = OPEN;
			} else {
				musicStr = CLOSE;
			}
			String soundStr;
			if (sound) {
				soundStr = OPEN;
			} else {
				soundStr = CLOSE;
			}

			String[] values = new String[] { userId, fightStr, musicStr, soundStr };
			for (int i = 0; i < filed.length; i++) {
				filed[i] = new StringField();
				filed[i].name = FIELD_NAMES[i];
				filed[i].value = values[i];
			}
			update(tableName, filed, FIELD_NAMES[0], userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the guide column (index 5), which getInfoFlag reads back; errors are dropped
	 * silently.
	 */
	public void updateInfoFlag(String userId, String info) {
		try {
			StringField[] filed = new StringField[1];
			for (int i = 0; i < filed.length; i++) {
				filed[i] = new StringField();
			}
			filed[0].name = FIELD_NAMES[5];
			filed[0].value = info;
			update(tableName, filed, FIELD_NAMES[0], userId);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the query gives no value or throws.
	 */
	public String getInfoFlag(String userId) {
		try {
			String[] field = query(tableName, new String[] { FIELD_NAMES[5] }, FIELD_NAMES[0], userId);
			if (field != null && field[0] != null) {
				return field[0];
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Reads firsfit (index 4), which insert starts at CLOSE and updateFight changes; returns null
	 * on no value or on any exception.
	 */
	public String getFighted(String userId) {
		try {
			String[] field = query(tableName, new String[] { FIELD_NAMES[4] }, FIELD_NAMES[0], userId);
			if (field != null && field[0] != null) {
				return field[0];
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void updateFight(String userId, String fight) {
		try {
			StringField[] filed = new StringField[1];
			for (int i = 0; i < filed.length; i++) {
				filed[i] = new StringField();
			}
			filed[0].name = FIELD_NAMES[4];
			filed[0].value = fight;
			update(tableName, filed, FIELD_NAMES[0], userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns {fight, music, sound}; with no row or a failed query the defaults stand: fight off,
	 * music and sound on. Fight is on only for a stored "1", while music and sound are off only
	 * for a stored "0"; e.g. stored "0", "1", null gives {false, true, true}.
	 */
	public boolean[] getOpenStates(String userId) {
		boolean[] states = new boolean[3];
		states[1] = true;
		states[2] = true;
		try {
			String[] field = query(tableName, FIELD_NAMES, FIELD_NAMES[0], userId);
			if (field != null && field.length >= FIELD_NAMES.length) {
				if (field[1] != null && OPEN.equals(field[1])) {
					states[0] = true;
				} else {
					states[0] = false;
				}
				if (field[2] != null && CLOSE.equals(field[2])) {
					states[1] = false;
				} else {
					states[1] = true;
				}
				if (field[3] != null && CLOSE.equals(field[3])) {
					states[2] = false;
				} else {
					states[2] = true;
				}
			}
		} catch (Exception e) {
		}
		return states;
	}

}
