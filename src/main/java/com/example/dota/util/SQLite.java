/*
 * Wraps an SQLiteOpenHelper around a database whose first creation adds a "user" table. It offers
 * insert, update, query and delete helpers, each of which opens the database itself and closes it
 * when done. insert and update take their columns from FieldObject entries. Query results come
 * back as strings, one per requested column.
 */
package com.example.dota.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.dota.qlib.field.FieldObject;
import com.example.dota.qlib.field.IntField;
import com.example.dota.qlib.field.StringField;

import java.util.Vector;

public class SQLite extends SQLiteOpenHelper {

	// 数据库中的基本信息
	String table = "user";
	String fieldString = "id int,name varchar(32),pw varchar(32)";

	public SQLite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	// Runs only when the database file is first created; the table name and columns come from the
	// two fields above.
	db.execSQL("create table " + table + "(" + fieldString + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(String tableName, FieldObject[] fv) {
		ContentValues cv = new ContentValues();
		// Null entries are skipped, and only StringField and IntField values are copied, keyed by
		// each field's name. Other FieldObject types are left out.
		for (int i = 0; i < fv.length; i++) {
			if (fv[i] == null)
				continue;
			if (fv[i] instanceof StringField)
				cv.put(fv[i].name, ((StringField) fv[i]).value);
			else if (fv[i] instanceof IntField)
				cv.put(fv[i].name, ((IntField) fv[i]).value);
			else if (fv[i] instanceof IntField)
				cv.put(fv[i].name, ((IntField) fv[i]).value);
		}
		try {
			SQLiteDatabase SQ = this.getWritableDatabase();
			SQ.insert(tableName, null, cv);
			SQ.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void update(String tableName, FieldObject[] fv, String field,
			String name) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < fv.length; i++) {
			if (fv[i] == null)
				continue;
			if (fv[i] instanceof StringField)
				cv.put(fv[i].name, ((StringField) fv[i]).value);
			else if (fv[i] instanceof IntField)
				cv.put(fv[i].name, ((IntField) fv[i]).value);
		}
		try {
			SQLiteDatabase SQ = this.getWritableDatabase();
			// Only rows whose column named by field equals name are updated. name is bound as an
			// argument, while field is placed into the SQL text.
			SQ.update(tableName, cv, field + "=?", new String[] { name });
			SQ.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] query(String tableName, String[] fv, String tiaojian, String tiaojianzhi) {
		try {
			SQLiteDatabase SQ = this.getReadableDatabase();
			Cursor cs = SQ.query(tableName, fv, tiaojian == null ? null : tiaojian + "=?", tiaojianzhi == null ? null : new String[] { tiaojianzhi },
									null, null, null);
			// value starts with every entry null, so it comes back that way when no row matches.
			// Any exception returns null instead.
			String[] value = new String[fv.length];

			// 多行时保留最后一行
			while (cs.moveToNext()) {
				for (int i = 0; i < fv.length; i++) {
					value[i] = cs.getString(cs.getColumnIndex(fv[i]));
				}
			}

			cs.close();
			SQ.close();
			return value;
		} catch (Exception e) {
			return null;
		}
	}

	//按条件查询多行指定字段
	public Vector<String[]> query1(String tableName, String[] fields, String condString, String condName){
		try {
			// Builds text such as "select a,b from t where c=?" by joining the field names with
			// commas. Only condName is bound, so the table and column names go into the SQL as
			// given.
			String sql="select ";
			for(int i=0,len=fields.length;i<len;i++){
				sql+=fields[i];
				if(i<len-1){
					sql+=",";
				}
			}
			sql+=(" from "+tableName);
			if(condString!=null){
				sql+=(" where "+condString+"=?");
			}

			String[] cons=null;
			if(condName!=null){
				cons=new String[]{condName};
			}
			SQLiteDatabase SQ= getReadableDatabase();
			Cursor cursor= SQ.rawQuery(sql,cons);
			Vector<String[]> vector=new Vector<String[]>();
	           while(cursor.moveToNext()){
	        	 String[] data =new String[fields.length];
	              for(int i = 0; i < fields.length; i++) { 
	                  data[i] = cursor.getString(cursor.getColumnIndex(fields[i]));
	              }
	              vector.add(data);
	           }
		       cursor.close();
		       SQ.close();
		       return vector;
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null on any failure, and an empty Vector when no row matches.
			return null;
		}
	}

	// 执行sql语句，返回指定列的所有行
	public Vector<String[]> query(String sql, String[] values, String[] resultColumns) {
		SQLiteDatabase SQ = this.getReadableDatabase();
		Cursor cursor = SQ.rawQuery(sql, values);
		// A statement with no result columns yields null rather than an empty Vector.
		if (cursor.getColumnCount() > 0) {
			Vector<String[]> vector = new Vector<String[]>();
			while (cursor.moveToNext()) {
				String[] data = new String[resultColumns.length];
				for (int i = 0; i < resultColumns.length; i++) {
					data[i] = cursor.getString(cursor.getColumnIndex(resultColumns[i]));
				}
				vector.add(data);
			}
			cursor.close();
			SQ.close();
			return vector;
		}
		cursor.close();
		SQ.close();
		return null;
	}

	public void delete(String tablename,String field, String[] data) {
		SQLiteDatabase SQ = this.getReadableDatabase();
		// field is the whole WHERE clause, and data supplies the values for its ? placeholders.
		SQ.delete(tablename, field, data);
		SQ.close();
	}
}
