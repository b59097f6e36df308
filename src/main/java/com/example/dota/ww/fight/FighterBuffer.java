/*
 * Buff record: the effect sid, the subtype string FighterBufferBox matches on, and whether it is
 * shown.
 */
package com.example.dota.ww.fight;

public class FighterBuffer {
	String subType;
	int sid;
	boolean isShow;
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
}
