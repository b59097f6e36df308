/*
 * Holds one pooled animation's in-use flag and last update time in milliseconds, which the pool
 * checks when deciding to free it.
 */
package com.example.dota.ww.fight.unit;

public class AnimationState {
	private long lastUpdateTime = 0l;
	private boolean isInUse = false;
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public boolean isInUse() {
		return isInUse;
	}
	public void setInUse(boolean isInUse) {
		this.isInUse = isInUse;
	}
	
	
}
