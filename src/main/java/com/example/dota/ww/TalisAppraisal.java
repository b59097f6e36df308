package com.example.dota.ww;

public class TalisAppraisal {
	
	/**
	 * Null until assigned, so readers must check it before indexing.
	 */
	public static int[] talisbooks;
}
