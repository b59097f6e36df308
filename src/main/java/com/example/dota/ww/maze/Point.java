/*
 * A grid cell given by row x and column y, used for path endpoints and steps.
 */
package com.example.dota.ww.maze;

/**
 * 地图格子,x为行,y为列
 */
public class Point {
	int x;
	int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
