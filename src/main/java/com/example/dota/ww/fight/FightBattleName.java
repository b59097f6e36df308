/*
 * Maps short names to fixed code strings, mostly four-digit numbers from 1001 to 1086, plus two
 * that hold a single dot. All are final compile-time constants, so their values are copied into
 * the classes that use them, and a changed value needs those classes rebuilt. They can also serve
 * as case labels in a switch on a String.
 */
package com.example.dota.ww.fight;

public class FightBattleName {
	/**
	 * KEZHI and MIAOZHUN hold the same value, so a code compared with these constants cannot tell
	 * the two apart.
	 */
	public final static String KEZHI =  ".";
	public final static String MIAOZHUN =  ".";
	
	/**
	 * Values are text: a numeric code must be turned into its decimal String to match, and a form
	 * such as "01033" will not match.
	 */
	public final static String MOHU  =  "1033";
	public final static String MABI  = "1031";
	public final static String WGZD  =  "1048";
	public final static String ZHONGDU  =  "1053";
	public final static String RANSHAO  =  "1035";
	public final static String HEIDONG  =  "1021";
	public final static String BINGDONG  =  "1003";
	/**
	 * FENGYIN shares 1060 with XIANJING further down.
	 */
	public final static String FENGYIN  =  "1060";
	public final static String CZSB  =  "1005";
	public final static String HAOJIAO  =  "1067";
	
	public final static String FSWB  =  "1066";
	public final static String HDGQ  =  "1068";
	public final static String TTZR  =  "1046";
	
	public final static String ANSHA  =  "1001";
	public final static String CHUANCI  =  "1004";
	public final static String LHLJ  =  "1029";
	public final static String SSLD  =  "1041";
	public final static String CXSZ  =  "1064";
	public final static String ENPS  =  "1065";
	public final static String JJGH  =  "1070";
	public final static String JXMAX  =  "1069";
	public final static String XJKB  =  "1049";
	public final static String GJGH  =  "1017";
	
	public final static String LHGD  =  "1028";
	public final static String HZWG  =  "1023";
	public final static String FJLX  =  "1009";
	public final static String BAOJI  =  "1002";
	public final static String JMZZ  =  "1026";
	public final static String JIAXUE  =  "1025";
	public final static String HUNLUAN  =  "1062";
	public final static String BJBH  =  "1063";
	public final static String HZYJ  =  "1024";
	public final static String YYCJ  =  "1051";
	
	public final static String HYWK  =  "1022";
	public final static String FQFD  =  "1011";
	public final static String FQFENG  =  "1012";
	public final static String FQHUO  =  "1013";
	public final static String FQSHUI  =  "1014";
	public final static String FQTU  =  "1015";
	public final static String FSHD  =  "1016";
	public final static String SWQY  =  "1042";
	public final static String MFJ  =  "1032";
	public final static String GONGJI  =  "1018";
	public final static String SDHJ  =  "1076";
	public final static String ZSGJ  =  "1055";
	public final static String FKSZ  =  "1010";
	
	public final static String NLZH  =  "1074";
	public final static String RHNL  =  "1075";
	public final static String  MIANYI=  "1073";
	public final static String YMJD  =  "1050";
	public final static String KZSZX  =  "1072";
	
	public final static String LEIJI  =  "1027";
	public final static String SHENGYAN  =  "1038";
	public final static String ATT  =  "1059";
	public final static String SMGH  =  "1040";
	
	
	public final static String  GUOZAI=  "1056";
	public final static String SHIHUN   =  "1039";
	public final static String SXKW  =  "1079";
	public final static String SZLL   =  "1080";
	public final static String TXK   =  "1085";
	public final static String WLHD   =  "1086";
	public final static String QUZHU   =  "1034";
	
	public final static String FBZC  =  "1006";
	public final static String SHJS  =  "1077";
	public final static String SHTS  =  "1078";
	/**
	 * Same value as FENGYIN, so equals against either constant matches both.
	 */
	public final static String XIANJING  =  "1060";
	public final static String ZHUANSHENG  =  "1054";
	
}
