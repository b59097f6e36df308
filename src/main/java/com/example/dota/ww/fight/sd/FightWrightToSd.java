/*
 * Gathers fight text in two static buffers shared by all callers, and moves text between strings
 * and files in SDcardKit's data directory. putInfo and putMatch only append to the buffers, so
 * callers pass their text to writeToSd themselves. readFromSd returns a whole file, and
 * writeListToSd numbers list items into one string before writing.
 */
package com.example.dota.ww.fight.sd;

import com.example.dota.qlib.util.ArrayList;
import com.example.dota.update.file.SDcardKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FightWrightToSd {

	static public StringBuffer sb = new StringBuffer();
	
	static public String path = "fightinfos.txt";

	static public void putInfo(String message){
		sb.append(message);
	}
	
	static public StringBuffer stringBuffer = new StringBuffer();
	
	static public void putMatch(String message){
		stringBuffer.append(message);
	}
	
	public static void writeToSd(String temp, String fileName){
		String sdCardDir = SDcardKit.getDataDirectory();
		File saveFile = new File(sdCardDir, fileName);
		try {
			// Without append mode, the stream overwrites any existing file.
			FileOutputStream outStream = new FileOutputStream(saveFile);
			try {
				outStream.write(temp.getBytes());
			} finally {
				outStream.close();
			}
			// Only stringBuffer is reset, and only after a successful write; sb keeps growing.
			stringBuffer = new StringBuffer();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String readFromSd(String fileName){
	   String temp=null; 
	   String sdCardDir = SDcardKit.getDataDirectory();
	   File saveFile = new File(sdCardDir, fileName);
	   try {  
	      FileInputStream fis = new FileInputStream(saveFile); 
	      try {
	         // available() gives the number of bytes to read. The result stays null if the file is
	         // missing or reading fails.
	         int length = fis.available();
	         byte [] buffer = new byte[length];
	         fis.read(buffer);
	         temp = EncodingUtils.getString(buffer,"UTF-8");
	      } finally {
	         fis.close();
	      }
	   } catch (FileNotFoundException e) {  
	      e.printStackTrace();
	   } catch (IOException e) {  
	      e.printStackTrace();
	   }  
	   return temp;  
	}  
	
	public static void writeListToSd(ArrayList list, String fileName){
		StringBuffer buffer = new StringBuffer();
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				// For example, items "a" and "b" become "<1:a><2:b>". A null or empty list writes
				// nothing.
				buffer.append("<"+(i+1)+":"+list.get(i)+">");
			}
			writeToSd(buffer.toString(), fileName);
		}
	}
}
