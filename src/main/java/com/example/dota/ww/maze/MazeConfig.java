/*
 * A Sample holding one position on the dungeon map at design size, created through the shared
 * SampleFactory.
 */
package com.example.dota.ww.maze;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

/**
 * 猎妖在副本地图上的位置,sid与猎妖的sid相同
 */
public class MazeConfig extends Sample {

	public static final SampleFactory factory = new SampleFactory();

	/** 设计尺寸下的位置 */
	int x, y;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
