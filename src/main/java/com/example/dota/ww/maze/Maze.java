/*
 * Keeps one multi-layer maze's progress: a MazeInfo holds each layer's grid and position, and two
 * flat arrays hold box and monster counters as remaining/total pairs per layer. bytesReadFore
 * fills the state from JSON. setAction records a pending cell action in static fields, and
 * passAction later applies it to the current layer's grid and position. saveMap stores the current
 * layer's grid and registers the MazeInfo with the Player.
 */
package com.example.dota.ww.maze;

import com.example.dota.ww.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Maze {
	
  int layer;//当前的层号
  MazeInfo info = new MazeInfo();
  public static int lastx;
  public static int lasty;
  int layers;//总层数
  int hlayer;//最高层号
  String name;
  int sid;
  int state;
  
  public final static int BOX = 1;
  public final static int MONSTER = 2;
  public final static int CROSS = 3;
  
  /**
   * Static, so a single pending action is shared by every Maze instance; setAction sets it, and
   * passAction or reset clears it.
   */
  public static int actionType;
  public static int i = -1, j = -1;//通关时需要消耗的点
  public static int _x = 0, _y = 0;//通关时需要跳到的点
  
  boolean open;//是否开启
  
  /**
   * One pair per layer: index 2*k is layer k's remaining count and 2*k+1 its total, e.g. [3,5,0,4]
   * means layer 0 has 3 of 5 left and layer 1 has none of 4.
   */
  int[] boxNums;//箱子
  int[] monsterNums;//怪物
  
  /**
   * Drops all saved grids and positions, clears the pending action, returns to layer 0 and refills
   * each remaining counter from its total.
   */
  public void reset(){
	  info = new MazeInfo();
	  actionType = 0;
	  Maze.i = -1;
	  j = -1;
	  _x = 0;
	  _y = 0;
	  layer = 0;
	  hlayer = 0;
	  // Bounded by layers, so boxNums must hold at least layers pairs or this throws
	  // ArrayIndexOutOfBoundsException.
	  for(int i = 0; i < layers; i++)
	  {
		  boxNums[2*i] = boxNums[2*i+1];
	  }
	  for(int i = 0; i < monsterNums.length/2; i++)
	  {
		  monsterNums[2*i] = monsterNums[2*i+1];
	  }
  }
  
  /**
   * True only when every layer from 0 to layers-1 has no remaining boxes and no remaining
   * monsters; with layers at 0 it returns true.
   */
  public boolean isPass()
  {
	  boolean flag = true;
	  for(int i = 0; i < layers; i++)
	  {
		  if(boxNums[2*i] > 0 || monsterNums[2*i] > 0)
		  {
			  flag = false;
			  break;
		  }
	  }
	  return flag;
  }
  
  public MazeInfo getInfo() {
	return info;
}

public void setInfo(MazeInfo info) {
	this.info = info;
}
public void setPosion(int x,int y){
	if(info!=null){
		info.setPosion(layer, x, y);
	}
}
public void setLastPostion(int x,int y){
	info.setLastPostion(x, y);
}

public void setAction(int type, int row, int col, int x, int y)
{
	actionType = type;
	i = row;
	j = col;
	_x = x;
	_y = y;
}

public int getActionType()
{
	return actionType;
}

/**
 * Returns false and keeps the pending action when the current layer has no grid, no cell is set or
 * no type is pending. For BOX or MONSTER the cell is zeroed and the position moves to (_x,_y); any
 * other type, such as CROSS, only clears the pending action.
 */
public boolean passAction()
{
	if(getMap(layer) == null)
	{
		return false;
	}
	if(i < 0 || j < 0 || actionType == 0)
	{
		return false;
	}
	if(actionType == BOX || actionType == MONSTER)
	{
		info.getMaps().get(layer)[i][j] = 0;
		info.setPosion(layer, _x, _y);
	}
	actionType = 0;
	i = -1;
	j = -1;
	_x = 0;
	_y = 0;
	return true;
}


public void saveMap(int[][] map){
	// set replaces the entry at layer, after padding with nulls if needed, so get(layer)
	// returns the new map.
	if(info.getMaps().size()<=layer){
		info.getMaps().setSize(layer+1);
	}
	info.getMaps().set(layer, map);
	// The key joins Player.jihadSid and this maze's sid with an underscore, e.g. 7 and 3 give
	// "7_3".
	Player p = Player.getPlayer();
	p.addMaps(Player.jihadSid + "_" + this.sid, info);
}

/**
 * Returns null for a layer outside the stored range and also for a slot that padding left empty.
 */
public int[][] getMap(int layer)
{
	if(layer<0 || layer>=info.getMaps().size()){
		return null;
	}
	return info.getMaps().get(layer);
}



/**
 * Position on the current layer, or 0 when none was ever set for it.
 */
public int getX(){
	int[] xy=info.getXY(layer);
	return xy==null?0:xy[0];
}
public int getY(){
	int[] xy=info.getXY(layer);
	return xy==null?0:xy[1];
}
public int getLastx(){
	return info.lastx;
}
public int getLasty(){
	return info.lasty;
}

public String getName(){
	return name;
}
public int getLayer(){
	return layer;
}
public void setLayer(int layer){
	this.layer = layer;
}
public int getLayers() {
	return layers;
}

public void setLayers(int layers) {
	this.layers = layers;
}
public int getState() {
	return state;
}

public void setState(int state) {
	this.state = state;
}
public int getSid() {
	return sid;
}

public void setSid(int sid) {
	this.sid = sid;
}
public int getHlayer() {
	return hlayer;
}

public void setHlayer(int hlayer) {
	this.hlayer = hlayer;
}

public int[] getBoxNums()
{
	return boxNums;
}

public int[] getMonsterNums()
{
	return monsterNums;
}

public boolean isOpen()
{
	return open;
}

public void setOpen(boolean open)
{
	this.open = open;
}

/**
 * Returns this maze; a null argument leaves every field unchanged. A missing key throws
 * JSONException and can leave fields partly updated. Each counter entry's value becomes the
 * remaining count and its total the total.
 */
public Maze bytesReadFore(JSONObject json) throws JSONException 
{
	if(json!=null){
		 this.sid = json.getInt("sid");
		 this.open = 1 == json.getInt("isopen") ? true : false;
		 this.name = json.getString("name");
		 this.state = json.getInt("state");
		 this.layer = json.getInt("layer");
		 this.hlayer = json.getInt("hlayer");
		 layers=json.getInt("layers");
		 JSONArray boxArray = json.getJSONArray("boxNums");
		 int b_len = boxArray.length();
		 boxNums = new int[2*b_len];
		 for(int i = 0; i < b_len; i++)
		 {
			 JSONObject obj = boxArray.getJSONObject(i);
			 boxNums[2*i] = obj.getInt("value");
			 boxNums[2*i+1] = obj.getInt("total");
		 }
		 JSONArray monsterArray = json.getJSONArray("monsterNums");
		 int m_len = monsterArray.length();
		 monsterNums = new int[2*m_len];
		 for(int i = 0; i < m_len; i++)
		 {
			 JSONObject obj = monsterArray.getJSONObject(i);
			 monsterNums[2*i] = obj.getInt("value");
			 monsterNums[2*i+1] = obj.getInt("total");
		 }
	}
	return this;
}

public int getLayerBoxNum()
{
	 // Returns 0 unless a full pair exists for the current layer; e.g. with length 4, layers 0 and
	 // 1 pass (2*layer is at most 2). The odd slot is the layer's total.
	 if(layer*2 > boxNums.length-2 || layer*2 < 0)
	 {
		return 0;
	 }
	 return boxNums[layer*2+1];
}

public int getLayerMonsterNum()
{
	 if(layer*2 > monsterNums.length-2 || layer*2 < 0)
	 {
		return 0;
	 }
	 return monsterNums[layer*2+1];
}

/**
 * Same bounds check, but reads the even slot, which holds the layer's remaining count.
 */
public int getLayerRemainBoxNums()
{
	 if(layer*2 > boxNums.length-2 || layer*2 < 0)
	 {
		return 0;
	 }
	 return boxNums[layer*2];
}

public int getLayerRemainMonsterNums()
{
	 if(layer*2 > monsterNums.length-2 || layer*2 < 0)
	 {
		return 0;
	 }
	 return monsterNums[layer*2];
}

}
