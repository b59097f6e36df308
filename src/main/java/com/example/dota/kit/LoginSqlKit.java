/*
 * Keeps saved login accounts in the "user" table of the "account" database through the SQLite base
 * class's query, query1, insert and update helpers. Each row holds the username, password, server
 * id, server name, login URL and a login time in whole seconds. insert and update stamp that time,
 * and getLastUser returns the row with the largest one. Every method catches its own exceptions,
 * so callers see null or no change instead of an error.
 */
package com.example.dota.kit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.dota.qlib.field.StringField;
import com.example.dota.util.SQLite;

import java.util.Vector;

public class LoginSqlKit extends SQLite
{
	public static final String dbName = "account";//数据库名字
	public static final int version = 1; //数据库版本
	public static final String tableName = "user"; //表名
	public static final String fieldName = "uname";  //字段名
	public static final String pwdName = "pw";  //字段名
	/**
	 * Every column is text, including logintime, which getLastUser parses back to an int when
	 * comparing rows.
	 */
	public static final String fieldString = fieldName+" varchar(128),"+pwdName+" varchar(128)," +
							"serverid varchar(11),servername varchar(128),url varchar(128),logintime varchar(10)"; 
	
	public static final String serveridName = "serverid";  //字段名
	public static final String serverName = "servername"; 
	public static final String urlName = "url";
	public static final String loginTime = "logintime"; //登陆时间
	public static final String initPwd = "123456"; // 初始密码
	
	
	public LoginSqlKit(Context context,SQLiteDatabase.CursorFactory factory)
	{
		super(context, dbName, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Builds "create table user(uname varchar(128),pw varchar(128),...)" from the column list
		// above.
		String createString = "create table " + tableName + "(" + fieldString
				+ ")";
		db.execSQL(createString);
	}
	
	/**
	 * 输入用户名，返回用户名 密码  服务器ID 服务器名字  ,登陆地址
	 * @param uname
	 * @return
	 */
	public String[] getAccount(String uname){
		String[] cell=null;
		try{
		cell= query(tableName,new String[]{fieldName,pwdName,serveridName,serverName,urlName},fieldName,uname);
		// An account counts only if all five columns came back and the first four are non-null;
		// the URL in cell[4] may still be null.
		if(cell==null || cell.length!=5 || cell[0]==null || cell[1]==null || cell[2]==null || cell[3]==null)
		{
			return null;
		}
		}catch(Exception ex){}
		return cell;
	}
	
	
	/**
	 * 新增一个用户名
	 * @param uname
	 * @param pwd
	 */
	public void insert(String uname,String pwd,int serverid,String servername,String url){
		try {
			StringField[] filed = new StringField[6];
			String[] fieldNames = new String[] { fieldName, pwdName, serveridName, serverName, urlName ,loginTime};
			// The login time is milliseconds divided by 1000 with integer division, so 5999 ms is
			// stored as "5".
			String[] values = new String[] { uname, pwd, String.valueOf(serverid), servername, url ,String.valueOf(System.currentTimeMillis()/1000) };
			for (int i = 0; i < filed.length; i++) {
				filed[i] = new StringField();
				filed[i].name = fieldNames[i];
				filed[i].value = values[i];
			}
			insert(tableName, filed);
		} catch (Exception ex) {}
	}
	
	/**
	 * 修改登陆的账号密码
	 * @param uname
	 * @param pwd
	 */
	public void update(String uname,String pwd){
		try {
			StringField[] filed = new StringField[3];
			String[] fieldNames = new String[] { fieldName, pwdName,  loginTime };
			String[] values = new String[] { uname, pwd,String.valueOf(System.currentTimeMillis()/1000) };
			for (int i = 0; i < filed.length; i++) {
				filed[i] = new StringField();
				filed[i].name = fieldNames[i];
				filed[i].value = values[i];
			}
			// Matches rows whose uname equals uname, writes the same name back, and refreshes the
			// password and login time.
			update(tableName, filed, fieldName, uname);
		} catch (Exception ex) {}
	}
	
	/**
	 * Changes only the server id, server name and URL of the matching user, leaving the login time
	 * as it was.
	 */
	public void updateServerId(String uname,int serverid,String servername,String url){
		try {
			StringField[] filed = new StringField[3];
			String[] fieldNames = new String[] { serveridName, serverName, urlName };
			String[] values = new String[] { String.valueOf(serverid), servername, url };
			for (int i = 0; i < filed.length; i++) {
				filed[i] = new StringField();
				filed[i].name = fieldNames[i];
				filed[i].value = values[i];
			}
			update(tableName, filed, fieldName, uname);
		} catch (Exception ex) {}
	}
	
	/**
	 * 返回上次登陆用户名 密码
	 * @return
	 */
	public String[] getLastUser(){
		String[] cell=null;
		String[] gif=null;
		try {
			// Each returned row holds uname, pw and logintime, in that order, so index 2 is the
			// time.
			Vector<String[]> result = query1(tableName,new String[]{fieldName,pwdName,loginTime},null,null);
			if(result!=null && result.size()!=0){
				gif = result.get(0);
				Log.i("test", gif[0]+","+gif[2]);
				// Linear scan that keeps the row with the largest login time and skips rows whose
				// time is null. For times "100", "300", "200", the row with 300 wins; a first row
				// with a null time is replaced by the first row that has one.
				for(int i=1,l=result.size();i<l;i++){
					if(result.get(i)!=null && result.get(i)[2]!=null){
						Log.i("test", gif[0]+","+gif[2]);
						if(gif[2]==null || Integer.parseInt(result.get(i)[2])>Integer.parseInt(gif[2])){
							gif = result.get(i);
						}
					}
				}
				cell=gif;
			}else{
				cell=null;	
			}
		}catch(Exception ex){Log.e("getLastUser", ex.getMessage());cell=gif;}
		return cell;
	}
	
	
}
