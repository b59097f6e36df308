/*
 * Stores a maze's grids and positions in Vectors indexed by layer number, alongside a last
 * position and two ids.
 */
package com.example.dota.ww.maze;

import java.util.Vector;

public class MazeInfo {
	  int lastx;
	  int lasty;
	  Vector<int[][]> maps=new Vector<int[][]>();
	  Vector<int[]> xy=new Vector<int[]>();
	  int jihadId;
	  int mazeId;
	  /**
	   * Grows xy with null slots up to lay, then stores a new pair, or overwrites the existing
	   * pair in place so arrays already returned by getXY see the change.
	   */
	  public void setPosion(int lay,int x,int y){
			if(xy.size()<=lay || xy.get(lay)==null){
				int[] pos={x,y};
				if(xy.size()<=lay){
					xy.setSize(lay+1);
				}
				xy.set(lay, pos);
			}else{
				xy.get(lay)[0]=x;
				xy.get(lay)[1]=y;
			}
		}
	  public void setLastPostion(int x,int y){
			lastx = x;
			lasty = y;
		}
	public int getJihadId() {
		return jihadId;
	}
	public void setJihadId(int jihadId) {
		this.jihadId = jihadId;
	}
	public int getMazeId() {
		return mazeId;
	}
	public void setMazeId(int mazeId) {
		this.mazeId = mazeId;
	}

	public Vector<int[][]> getMaps() {
		return maps;
	}

	public void setMaps(Vector<int[][]> maps) {
		this.maps = maps;
	}

	/**
	 * Null for an out-of-range layer or a padded slot never filled.
	 */
	public int[] getXY(int layer){
		if(layer<0 || layer>=xy.size()){
			return null;
		}
		return xy.get(layer);
	}
}
