/*
 * One guide step: its text, an optional inclusive [min, max] level window, an optional x/y/z
 * position, optional highlight rectangles stored four ints each, and an optional animation array.
 */
package com.example.dota.ww.guide;

/** 一个导航步骤*/
public class Guide{
	/**指引文字*/
	String content;
	/**指引限制等级*/
	int[] limitLv;
	/**坐标信息*/
	int[] xyz;
	/**每个框占4个数值*/
	int[] kuang;

	int[] donghua;

	public Guide(String content, int[] lv, int[] xyz){
		this.content = content;
		this.limitLv = lv;
		this.xyz = xyz;
	}
	
	public Guide(String content, int[] lv, int[] xyz, int[] kuang){
		this.content = content;
		this.limitLv = lv;
		this.xyz = xyz;
		this.kuang = kuang;
	}

	/**
	 * Each coordinate getter returns 0 when no position array was given.
	 */
	public int getZ() {
		return xyz == null ? 0 : xyz[2];
	}

	public int getX() {
		return xyz != null ? xyz[0] : 0;
	}

	public int getY() {
		return xyz == null ? 0 : xyz[1];
	}
	public String getContent() {
		return content;
	}
	public int[] getKuang() {
		return kuang == null?null:kuang;
	}
	public int[] getDonghua() {
		return donghua;
	}

	public void setDonghua(int[] donghua) {
		this.donghua = donghua;
	}

	/**
	 * Counts whole rectangles only. For example, 10 values give 10 / 4 = 2 boxes, and the two
	 * leftover values are ignored.
	 */
	public int getKuangNum() {
		return kuang == null?0:kuang.length/4;
	}

	/**
	 * A missing window, or one whose length is not 2, accepts every level. Otherwise both bounds
	 * are inclusive: with {5, 10}, levels 5 through 10 pass.
	 */
	public boolean checkLv(int level){
		if(limitLv == null || limitLv.length != 2){
			return true;
		}
		if(limitLv[0] <= level && limitLv[1] >= level){
			return true;
		}
		return false;
	}
}
