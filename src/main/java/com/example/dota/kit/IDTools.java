/*
 * Looks up a generated resource id by its field name, through reflection over R.string or R.id.
 * Each method returns 0 for a null name and -1 when the field is missing or can't be read.
 */
package com.example.dota.kit;

import com.example.dota.d360.R;

import java.lang.reflect.Field;

public class IDTools {
	public static int getStringByName(String name){
		Class clazz =R.string.class; 
		int dr = 0;
		if(name!=null){
			try {  
				Field f =clazz.getDeclaredField(name);
				  
	            if (f != null) { 
	            	// The field is static, so the argument to getInt is ignored.
	            	dr  = (Integer) f.getInt(name);
	            }  
	        } catch (Exception e) {  
	        	dr =-1;
	            e.printStackTrace();  
	        }  
		}
		return dr;
	}
	public static int getViewByName(String name){
		Class clazz =R.id.class; 
		int dr = 0;
		if(name!=null){
			try {  
				Field f =clazz.getDeclaredField(name);
				  
	            if (f != null) { 
	            	dr  = (Integer) f.getInt(name);
	            }  
	        } catch (Exception e) {  
	        	dr =-1;
	            e.printStackTrace();  
	        }  
		}
		return dr;
	}
}
