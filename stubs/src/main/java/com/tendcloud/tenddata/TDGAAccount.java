/*
 * Stand-in for the TalkingData game analytics SDK's account (the vendor's jar is not served by
 * any registry). It keeps the current account's fields and logs each change.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, ND91, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
	}

	private static TDGAAccount current;

	private final String accountId;
	private String accountName;
	private AccountType accountType;
	private int level;
	private String gameServer;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/** Makes the given id the current account and returns it. */
	public static TDGAAccount setAccount(String accountId) {
		if (current == null || !current.accountId.equals(accountId)) {
			current = new TDGAAccount(accountId);
		}
		Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
		return current;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
		log();
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
		log();
	}

	public void setLevel(int level) {
		this.level = level;
		log();
	}

	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
		log();
	}

	private void log() {
		Log.d(TalkingDataGA.TAG, "account " + accountId + " name=" + accountName + " type=" + accountType
				+ " level=" + level + " server=" + gameServer);
	}
}
