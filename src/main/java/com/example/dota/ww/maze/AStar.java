/*
 * Finds a shortest four-way path on a grid with A*, using a priority queue of nodes ordered by
 * steps so far plus Manhattan distance to the end. The constructor stores the map and both
 * endpoints, and start() fills path. getPath returns that same Vector, which the next call to
 * start() clears.
 */
package com.example.dota.ww.maze;

import java.util.PriorityQueue;
import java.util.Vector;

/**
 * 猎妖地图寻路(A*)。只能上下左右走一格,每步代价1。
 * 值大于0的格子(墙、角落、怪物、宝箱、门)不能经过,但终点总可以到达。地图只读不改
 */
public class AStar {
	int[][] map;
	Point start;
	Point end;
	Vector<Point> path = new Vector<Point>();

	public AStar(int[][] map, Point start, Point end) {
		this.map = map;
		this.start = start;
		this.end = end;
	}

	/** 开放列表中的格子 */
	class Node implements Comparable<Node> {
		int x, y;
		int g, f;

		Node(int x, int y, int g) {
			this.x = x;
			this.y = y;
			this.g = g;
			// With the end at (2,3), a node at (0,0) with g 0 gets f 5. Manhattan distance never
			// overestimates four-way unit steps, so the end's path is shortest when it is first
			// polled.
			f = g + Math.abs(end.x - x) + Math.abs(end.y - y);
		}

		public int compareTo(Node o) {
			return f - o.f;
		}
	}

	private boolean canWalk(int x, int y) {
		// Bounds use each row's own length; cells at or below 0 are free.
		if (x < 0 || y < 0 || x >= map.length || y >= map[x].length)
			return false;
		if (x == end.x && y == end.y)
			return true;
		return map[x][y] <= 0;
	}

	/**
	 * 寻路,结果由getPath取得。起点即终点或走不到时路径为空
	 */
	public void start() {
		path.clear();
		if (start.x == end.x && start.y == end.y)
			return;
		int rows = map.length;
		int cols = map[0].length;
		int[][] g = new int[rows][cols];
		Point[][] parent = new Point[rows][cols];
		boolean[][] closed = new boolean[rows][cols];
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				g[i][j] = Integer.MAX_VALUE;
		int[][] dirs = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };
		PriorityQueue<Node> open = new PriorityQueue<Node>();
		// The start cell's own value is not checked.
		g[start.x][start.y] = 0;
		open.add(new Node(start.x, start.y, 0));
		while (!open.isEmpty()) {
			Node n = open.poll();
			// A cell can be queued several times when a shorter g is found. Older copies are
			// skipped here instead of being removed from the queue.
			if (closed[n.x][n.y])
				continue;
			closed[n.x][n.y] = true;
			if (n.x == end.x && n.y == end.y) {
				// 从终点倒推到起点:第0个是终点,最后一个是起点
				Point p = end;
				while (p != null) {
					path.add(new Point(p.x, p.y));
					p = parent[p.x][p.y];
				}
				return;
			}
			for (int i = 0; i < dirs.length; i++) {
				int x = n.x + dirs[i][0];
				int y = n.y + dirs[i][1];
				if (!canWalk(x, y) || closed[x][y])
					continue;
				int ng = n.g + 1;
				// Only a shorter step count replaces g, and parent then records the cell it was
				// reached from.
				if (ng < g[x][y]) {
					g[x][y] = ng;
					parent[x][y] = new Point(n.x, n.y);
					open.add(new Node(x, y, ng));
				}
			}
		}
	}

	/**
	 * 路径的倒序:终点在前,起点在最后
	 */
	public Vector<Point> getPath() {
		return path;
	}

}
