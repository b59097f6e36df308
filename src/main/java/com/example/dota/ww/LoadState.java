/*
 * Process-wide singleton with two flags recording whether cards and talismans have been loaded;
 * callers reach it through getLoadState().
 */
package com.example.dota.ww;

public class LoadState {
	private static LoadState loadState=new LoadState();
	boolean loadCard;
	boolean loadTali;
	private LoadState(){
		
	}
	public static LoadState getLoadState(){
		return loadState;
	}
	public boolean isLoadCard() {
		return loadCard;
	}
	public boolean isLoadTali() {
		return loadTali;
	}
	public void setLoadCard(boolean loadCard) {
		this.loadCard = loadCard;
	}
	public void setLoadTali(boolean loadTali) {
		this.loadTali = loadTali;
	}
	
}
