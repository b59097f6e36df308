/*
 * Tracks one file: its source and target paths, old and new CRC and size, a state, and the bytes
 * received. Whichever of setCrc and setOldCrc runs second marks the entry finished when the two
 * CRCs match, and clears loadB so it drops out of size totals. isOver also counts an entry as
 * finished once it has failed MAX_ERR_COUNT times.
 */
package com.example.dota.update.loader;

/**
 * 资源加载
 */
public class LoadRes {
	String src;
	String aim;
	final static int WAIT = 0;
	final static int LOADING = 1;
	final static int LOAD_OVER = 2;
	final static int ERR = 3;

	int state = WAIT;

	int size;
	String crc;
	String oldcrc;
	boolean loadB = true;
	int oldSize;
	int loadNowSize;

	public int getErrCount() {
		return errCount;
	}

	public void incErrCount(int c) {
		errCount += c;
		// Resetting the count discards the partial bytes, so a retry counts from zero.
		loadNowSize = 0;
	}

	final static int MAX_ERR_COUNT = 5;
	int errCount;

	public LoadRes(String src, String aim) {
		this.src = src;
		this.aim = aim;
	}

	/**
	 * Adds to the running count rather than replacing it.
	 */
	public void setLoadNowSize(int add) {
		loadNowSize += add;
	}

	public int getLoadNowSize() {
		return loadNowSize;
	}

	public String getSrc() {
		return src;
	}

	public String getAim() {
		return aim;
	}

	public void setCrc(String crc) {
		this.crc = crc;
		if (crc.equals(oldcrc)) {
			loadB = false;
			loadOver();
		}
	}

	public String getCrc() {
		return crc;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {

		return size;
	}

	public void setOldCrc(String oldcrc) {
		this.oldcrc = oldcrc;
		if (oldcrc.equals(crc)) {

			loadB = false;
			loadOver();
		}
	}

	public void setOldSize(int oldsize) {
		this.oldSize = oldsize;
	}

	public boolean isOver() {
		return state == LOAD_OVER || MAX_ERR_COUNT == errCount;
	}

	public boolean isErr() {
		return MAX_ERR_COUNT == errCount;
	}

	public void loadStart() {
		// An entry with no new CRC, such as one found only in the local list, finishes without
		// downloading.
		if (crc != null) {
			state = LOADING;
		} else {
			loadB = false;
			loadOver();
		}
	}

	public void loadOver() {
		state = LOAD_OVER;
		if (isLoadB()) {
			loadNowSize = size;
		}

	}

	public boolean isLoading() {

		return state == LOADING;
	}

	public boolean isLoadB() {

		return loadB;
	}

	/**
	 * 加载过程出错
	 */
	public void loadErr() {
		state = ERR;
	}

	@Override
	public String toString() {
		return super.toString() + ",src=" + src + ",crc=" + crc + ",size=" + size;
	}
}
