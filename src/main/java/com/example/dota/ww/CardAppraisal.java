/*
 * A static array of card-book entries shared across the app; it is null until assigned.
 */
package com.example.dota.ww;

//图鉴
public class CardAppraisal {
	
	public static int[] cardbooks;
	
}
