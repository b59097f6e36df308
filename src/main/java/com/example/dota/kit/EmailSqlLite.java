/*
 * Stores mail records in a local SQLite table named email. The table has six text columns and is
 * built from fieldString on first create. Rows are inserted with the next numeric id and state 0.
 * They are looked up by pid, updated by state and deleted by id. The insert, update and max-id
 * methods print and swallow exceptions.
 */
package com.example.dota.kit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.dota.qlib.field.StringField;
import com.example.dota.util.SQLite;

import java.util.Vector;

public class EmailSqlLite extends SQLite {
  
  public static final String dbName = "email";
  public static final int version = 1;
  String tableName = dbName;
  public static String fieldString=
      "id varchar(11),"+
          "state varchar(2),"+
          "pid varchar(20),"+
          "time varchar(12),"+
          "title varchar(64),"+
          "content varchar(512)";
  /**
   * Order must match fieldString and the value array in insert, since fields are paired by index.
   */
  public static final String[] FIELD_NAMES=new String[]{"id","state","pid","time","title","content"};      
  
  public EmailSqlLite(Context context) {
    super(context,dbName, null, version);
  }
  
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("create table "+tableName+"("+fieldString+")");
  }
  
  public int getMaxNum(){
    try{
      // Casts id to integer because it is stored as text, where "10" would compare below "9".
      Vector<String[]> maxStr = query("select max(cast(id as integer)) as maxid from email", null, new String[]{"maxid"});
      if(maxStr!=null&&maxStr.size()!=0){
        return  Integer.parseInt(maxStr.get(0)[0]);
      }else{
        return 0;
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
    // -1 signals a failed query; insert then gives the new row id 0.
    return -1;
  }
  public void  insert(long post,String date,String title,String content){
    try{
      StringField[] newData = new StringField[FIELD_NAMES.length];
      // Example: with ids up to 5, the new mail gets id 6.
      int num = getMaxNum()+1;
      String[] field_value = new String[]{num+"","0",post+"",date,title,content};
      for(int i=0;i<newData.length;i++){
        newData[i] = new StringField();
        newData[i].name = FIELD_NAMES[i];
        newData[i].value=field_value[i];
      }
      super.insert(tableName, newData);
      
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void update(int id,int state){
    try{
      StringField[] sfs=new StringField[]{
        new StringField()
      };
      // Only the state column changes; FIELD_NAMES[0], the id, selects the row.
      sfs[0].name=FIELD_NAMES[1];
      sfs[0].value=state+"";
      update(tableName,sfs,FIELD_NAMES[0],id+"");
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public Vector<String[]>  getEmails(long post){
    return query("select * from email where pid=?", new String[]{post+""}, FIELD_NAMES);
  }
  
  public void  delete(int id){
    delete(tableName,"id=?",new String[]{id+""});
  }
  
  
}
