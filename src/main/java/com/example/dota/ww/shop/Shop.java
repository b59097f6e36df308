package com.example.dota.ww.shop;

/** 
 * 类名称：Shop </br>
 * 类描述：商店</br>
 */
public class Shop {
	/**
	 * All fields are static and shared by the whole app; ints start at zero and arrays at null
	 * until assigned.
	 */
	public static int dynamic;
	/**招募卷*/
	public static int[] magicInviteCard;
	/**招募卷价格*/
	public static int magicInviteCurrency;
	/**魔法卷*/
	public static int[] magicCurrencyCard;
	/**魔法卷价格*/
	public static int magicCurrency;
	/**金钱卷*/
	public static int[] moneyCard;
	/**金钱卷价格*/
	public static int money;
	/**钻石1*/
	public static int dynamicDiamond;
	/**钻石2*/
	public static int[] diamondCard;
	/**钻石1*/
	public static int diamond;
	/**兑换信息*/
	public static int[] exchangeSids;
}
