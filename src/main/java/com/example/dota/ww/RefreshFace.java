/*
 * Callback that receives a Player object to refresh from.
 */
package com.example.dota.ww;

public interface RefreshFace {
	public void refreshPlayer(Player player);
}
