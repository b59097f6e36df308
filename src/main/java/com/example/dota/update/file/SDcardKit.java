/*
 * Picks a writable directory with at least the requested number of free megabytes, trying the
 * candidates in the order listed below and returning the first that qualifies, or null. Free space
 * is measured with StatFs and printed to standard output, along with each candidate's existence
 * and write checks.
 */
package com.example.dota.update.file;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 按以下顺序查找可用空间足够的目录：
 * 1.尝试 Environment.getExternalStorageDirectory()
 * 2.尝试 /mnt/sdcard
 * 3.尝试 /mnt/sdcard2
 * 4.尝试 Environment.getDataDirectory() ,一般在 虚拟手机Android内置内存
 **/
public class SDcardKit {

	/**
	 * With a 0 MB requirement, any candidate that passes its checks qualifies, so the first usable
	 * one wins.
	 */
	public static String getDataDirectory(){
		return getDataDirectory(0);
	}

	public static String getDataDirectory(int memoryMB){
		String path=null;
		
		//检查外置SD卡--1
		if(isExternalStorageAvailable()){
			// This first candidate is accepted on its mount state alone, without the exists and
			// canWrite checks the others go through.
			File f = Environment.getExternalStorageDirectory();
			int mb = getAvailableMemorySizeMB(f.getPath());
			if(memoryMB<=mb){
				path= f.getPath();
				return path;
			}
		}

		
		//检查外置SD卡--2
		File f2 = new File("/mnt/sdcard");
		System.out.println("-sdcard--file.exists()="+f2.exists()+"  file.canWrite()="+f2.canWrite());
		if(f2.exists() && f2.canWrite()){
			int mb = getAvailableMemorySizeMB(f2.getPath());
			if(memoryMB<=mb){
				path=f2.getPath();
				return path;
			}
		}
		
		//检查外置SD卡--3
		f2 = new File("/mnt/sdcard2");
		System.out.println("-sdcard2--file.exists()="+f2.exists()+"  file.canWrite()="+f2.canWrite());
		if(f2.exists() && f2.canWrite()){
			int mb = getAvailableMemorySizeMB(f2.getPath());
			if(memoryMB<=mb){
				path=f2.getPath();
				return path;
			}
		}

		//检查内置SD卡--4
		f2 = Environment.getDataDirectory();
		System.out.println("-Android内置内存--file.exists()="+f2.exists()+"  file.canWrite()="+f2.canWrite());
		System.out.println("----file="+f2.getPath());
		if(f2.exists()  && f2.canWrite() ){
			int mb = getAvailableMemorySizeMB(f2.getPath());
			if(memoryMB<=mb){
				path= f2.getPath();
				return path;
			}
		}
		
		// Reached only when no candidate had enough space, so path is still null here.
		return path;
	}
	
	public static boolean isExternalStorageAvailable(){
		String extStore = Environment.getExternalStorageState();
		// MEDIA_MOUNTED means mounted with read and write access, so read-only media gives false.
		if(extStore.equals(Environment.MEDIA_MOUNTED)){
			return true;  //存在SD卡
		}
		return false;  //无SD卡，不可写
	}
	
	@SuppressWarnings("deprecation")
	public static int getAvailableMemorySizeMB(String path){
		
		StatFs statfs = new StatFs(path);
		long sizeBlock = statfs.getBlockSize();

		long sizeFree = statfs.getAvailableBlocks();

		// Example: 262144 available blocks of 4096 bytes give 1073741824 bytes, which is 1024 MB.
		// Integer division truncates, so less than 1 MB free reports 0.
		long r =  (sizeBlock*sizeFree)/(1024)/(1024);//返回File中可用mb数　
		int m = (int) r;
		System.out.println("----path="+path+" 可用空间  m="+m+"兆");
		
		return m;
	}
}
