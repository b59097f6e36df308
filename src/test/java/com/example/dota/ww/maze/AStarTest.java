/*
 * Checks AStar on a small fixed grid: the path lists cells from the goal back to the start, and it
 * is empty when the two are the same cell.
 */
package com.example.dota.ww.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class AStarTest {

	// rooms at (even, even); 2 wall, 1 corner, 5 monster, 6 box, -1 fogged room
	static final int[][] MAP = {
		{ 0, 2, 5, 0, 0 },
		{ 0, 1, 0, 1, 0 },
		{ 0, 0, 6, 0, -1 },
		{ 0, 1, 2, 1, 0 },
		{ 0, 0, 0, 0, 0 },
	};

	@Test
	public void pathGoesAroundBlockedCellsEndFirst() {
		AStar astar = new AStar(MAP, new Point(0, 0), new Point(0, 2));
		astar.start();
		Vector<Point> roud = astar.getPath();
		// The wall at (0,1) and the box at (2,2) close the short ways, so the route circles the
		// right edge through the fogged room at (2,4) and then the bottom row; a Point's x is the
		// row of MAP.
		int[][] want = { { 0, 2 }, { 0, 3 }, { 0, 4 }, { 1, 4 }, { 2, 4 }, { 3, 4 }, { 4, 4 }, { 4, 3 },
				{ 4, 2 }, { 4, 1 }, { 4, 0 }, { 3, 0 }, { 2, 0 }, { 1, 0 }, { 0, 0 } };
		assertEquals(want.length, roud.size());
		for (int i = 0; i < want.length; i++) {
			assertEquals("x" + i, want[i][0], roud.get(i).getX());
			assertEquals("y" + i, want[i][1], roud.get(i).getY());
		}
	}

	@Test
	public void nothingToWalkWhenStartIsEnd() {
		AStar astar = new AStar(MAP, new Point(2, 4), new Point(2, 4));
		astar.start();
		assertTrue(astar.getPath().isEmpty());
	}
}
