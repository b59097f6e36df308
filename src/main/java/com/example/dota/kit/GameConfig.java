/*
 * Holds process-wide settings read from the config.txt asset: a value f, a numeric platform id and
 * a forum string. It also keeps KEYSIGN, a suffix derived from the platform. init must run before
 * PLATFORM, F, FORUM or KEYSIGN are read, or they keep their defaults of 0, null, null and empty.
 * The platform id drives the analytics account type and the display name returned by the two
 * lookup methods.
 */
package com.example.dota.kit;

import android.content.res.AssetManager;
import android.os.Build;

import com.tendcloud.tenddata.TDGAAccount;

import java.io.IOException;
import java.io.InputStream;

public class GameConfig {
	public static String F;
	/**
	 * Each platform id is a distinct power of two.
	 */
	public static final int PLATFORM_LOCAL = 1;
	public static final int PLATFORM_NINEONE = 2;
	public static final int PLATFORM_RENREN = 4;
	public static final int PLATFORM_PP = 8;
	public static final int PLATFORM_TONGBU = 16;
	public static final int PLATFORM_UC = 32;
	public static final int PLATFORM_PIPAW = 256;
	public static final int PLATFORM_DK = 512;
	public static final int PLATFORM_BR = 1024;
	public static final int PLATFORM_GF = 2048;
	public static final int PLATFORM_3G = 4096;
	public static final int PLATFORM_360 = 8192;
	public static final int PLATFORM_FACEBOOK = 16384;
	public static final int PLATFORM_TWITTER = 32768;
	public static final int PLATFORM_SAMSUNG =65536;
	public static final int PLATFORM_GUDANGVOUCHER =131072;
	public static final int PLATFORM_OPPO =524288;
	public static final int PLATFORM_ANZHI =2097152;
	public static final int PLATFORM_XIAOMI =4194304;
	public static final int PLATFORM_KUWO =8388608;
	
	public static int PLATFORM;
	public static String FORUM; 
	/**
	 * VALUES and KEYS are parallel arrays of 20 entries. init uses the index of the matching
	 * platform value to pick its suffix, so a new platform must be added to both at the same
	 * position.
	 */
	public static final int[] VALUES = new int[] { PLATFORM_LOCAL,
		PLATFORM_NINEONE, PLATFORM_RENREN,
		PLATFORM_PP, PLATFORM_TONGBU, PLATFORM_UC,
		PLATFORM_PIPAW,PLATFORM_DK,PLATFORM_BR,PLATFORM_GF
		,PLATFORM_3G,	PLATFORM_360,	PLATFORM_FACEBOOK
		,PLATFORM_TWITTER,PLATFORM_SAMSUNG,PLATFORM_GUDANGVOUCHER
		,PLATFORM_OPPO,PLATFORM_ANZHI,PLATFORM_XIAOMI,PLATFORM_KUWO};
		
	public static final String[] KEYS = new String[] { "", "_91", "_RR",
		"_PP", "_T", "_UC","_PB","_DK","_BR","_JF","_3G","_360", "_FACEBOOK", "_TWITTER","_SAMSUNG","_GV","_OPPO","_ANZHI","_XIAOMI","_KW" };
	public static String KEYSIGN="";
	
	public static void init(AssetManager manager) {
		String content;
		try {
			InputStream is=manager.open("config.txt");
			int size = is.available();  
			   
	        // Read the entire asset into a local byte buffer.  
	        byte[] buffer = new byte[size];  
	        is.read(buffer);  
	        is.close();    
	        
			content=new String(buffer,"UTF-8");; 
			// Only CRLF breaks split lines; a file with bare LF breaks is read as a single line.
			String[] lines =content.split("\r\n");
			
			System.out.println(content);
			
			for (int i = 0, l = lines.length; i <l; i++) {
				// Blank lines and lines without '=' are skipped.
				if (lines[i] == null || lines[i].trim().equals("")) continue;
				
				int si = lines[i].indexOf("=".intern());
				if (si == -1) continue;

				// Splitting on every '=' keeps only the text between the first and second, so
				// forum=a=b stores a.
				String[] temp = lines[i].split("=".intern());
				if (temp[0].equals("f".intern())) {
					F = temp[1];
				} else if(temp[0].equals("platform".intern())){
					PLATFORM = Integer.parseInt(temp[1]);
					// Example: platform=8192 matches index 11 and sets KEYSIGN to _360. An id not
					// in VALUES leaves KEYSIGN as it was.
					for(int j=0;j<VALUES.length;j++){
						if(PLATFORM==VALUES[j]){
							KEYSIGN=KEYS[j];
							break;
						}
					}
				}else if(temp[0].equals("forum".intern())){
					FORUM = temp[1];
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static String MODEL ;
	
	public static String getModel(){
		// Computed once and cached; spaces are removed, so a model like A B 1 becomes AB1.
		if(MODEL==null){
			MODEL = Build.MODEL.replaceAll(" ","");
		}
		return MODEL;
	}
	
	/**
	 * 按当前平台返回统计用的账号类型
	 * @return
	 */
	public static TDGAAccount.AccountType getAccountType() {
		// Several platforms share TYPE10, and any platform not listed here, including the local
		// one, maps to ANONYMOUS.
		return PLATFORM == PLATFORM_NINEONE ? TDGAAccount.AccountType.ND91
				: PLATFORM == PLATFORM_RENREN ? TDGAAccount.AccountType.TYPE1
						: PLATFORM == PLATFORM_UC ? TDGAAccount.AccountType.TYPE2
								: PLATFORM == PLATFORM_DK ? TDGAAccount.AccountType.TYPE3
										: PLATFORM == PLATFORM_BR ? TDGAAccount.AccountType.TYPE4
												: PLATFORM == PLATFORM_3G ? TDGAAccount.AccountType.TYPE5
														: PLATFORM == PLATFORM_GF ? TDGAAccount.AccountType.TYPE6
																: PLATFORM == PLATFORM_OPPO ? TDGAAccount.AccountType.TYPE7
																	:PLATFORM == PLATFORM_360 ? TDGAAccount.AccountType.TYPE8 
																	:PLATFORM == PLATFORM_FACEBOOK ? TDGAAccount.AccountType.TYPE9
																	:PLATFORM == PLATFORM_TWITTER ? TDGAAccount.AccountType.TYPE10
																	:PLATFORM == PLATFORM_SAMSUNG?TDGAAccount.AccountType.TYPE10
																	:PLATFORM == PLATFORM_GUDANGVOUCHER?TDGAAccount.AccountType.TYPE10
								: TDGAAccount.AccountType.ANONYMOUS;
	}
	
	public static String getPlatformName() {
		// Display name for the current platform; ids not listed, such as PLATFORM_LOCAL, fall
		// through to ANONYMOUS.
		return PLATFORM == PLATFORM_NINEONE ? "91"
				: PLATFORM == PLATFORM_RENREN ? "人人豆"
						: PLATFORM == PLATFORM_UC ? "UC"
								: PLATFORM == PLATFORM_DK ? "多酷"
										: PLATFORM == PLATFORM_BR ? "宝软"
												: PLATFORM == PLATFORM_3G ? "3G"
														: PLATFORM == PLATFORM_GF ? "机锋"
																: PLATFORM == PLATFORM_OPPO ? "OPPO"
																	:PLATFORM == PLATFORM_360 ? "360"
																	:PLATFORM == PLATFORM_FACEBOOK ? "FACEBOOK"
																	:PLATFORM == PLATFORM_TWITTER ? "TWITTER"
																	:PLATFORM == PLATFORM_SAMSUNG?"SAMSUNG"
																	:PLATFORM == PLATFORM_GUDANGVOUCHER?"GUDANGVOUCHER"
								: "ANONYMOUS";
	}


}
