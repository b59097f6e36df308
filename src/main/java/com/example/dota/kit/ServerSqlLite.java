/*
 * Stores server rows (id, serverid, name, url) in a SQLite table named server, through the insert,
 * query and delete helpers of the SQLite base class.
 */
package com.example.dota.kit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.dota.qlib.field.StringField;
import com.example.dota.util.SQLite;

import java.util.Vector;

public class ServerSqlLite extends SQLite {

	public static final int version = 1;
	public static final String dbName = "server";
	/**
	 * Every column is varchar, so insert writes the int id and serverid as text and getEmails
	 * matches serverid as text.
	 */
	public static String fieldString = "id varchar(" + 11 + ")," + "serverid"
			+ " varchar(" + 11 + ")," + "name" + " varchar(" + 20 + ")," + "url"
			+ " varchar(" + 126 + ")";
	public static final String[] FIELD_NAMES = { "id", "serverid", "name",
			"url" };
	String tableName = "server";

	public ServerSqlLite(Context context) {
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + tableName + "(" + fieldString + ")");
	}

	public void insert(int id, int serverid, String name, String url) {
		try {
			StringField[] filed = new StringField[4];
			String[] values = new String[] { String.valueOf(id),
					String.valueOf(serverid), name, url };
			for (int i = 0; i < filed.length; i++) {
				filed[i] = new StringField();
				filed[i].name = FIELD_NAMES[i];
				filed[i].value = values[i];
			}
			insert(tableName, filed);
		} catch (Exception e) {
			// A failure is only printed; no row is added and the caller is not told.
			e.printStackTrace();
		}
	}

	/**
	 * Asks for rows whose serverid column equals the given number, with columns in FIELD_NAMES
	 * order.
	 */
	public Vector<String[]> getEmails(int serverid) {
		Vector<String[]> emailList = query(
				"select * from server where serverid=?",
				new String[] { String.valueOf(serverid) }, FIELD_NAMES);
		return emailList;
	}

	public void deleteAll() {
		// Removes every row, whatever its id.
		delete(tableName, "1=1", new String[] {});
	}
}
