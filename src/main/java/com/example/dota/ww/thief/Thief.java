/*
 * Holds the state of a thief that has been found: its ids, type, level, finder, life, attack
 * round, timing values and personality sign. readData and readDatas both fill these fields from a
 * server JSON object. readData also stores thiefcd in timecd and replaces an empty sign with the
 * sign of the player's current thief. readDatas skips the cd and reads thieffindsign only when it
 * is present. Both print and swallow JSONException, so fields read before the failing key keep
 * their new values and the rest keep their old ones.
 */
package com.example.dota.ww.thief;

import com.example.dota.qlib.util.Sample;
import com.example.dota.ww.Player;

import org.json.JSONException;
import org.json.JSONObject;

public class Thief extends Sample {
	
	
	int thiefid;
	int thieftype;
	int thieflevel;
	int thiefsid;
	long thieffindpid;
	int lastAttckPid;  //上次攻击id
	String thiefsign;//盗贼个性签名
	String thieffindname;
	String thieflastattckname;
	int thieffindsign;
	int thieflife;
	/**
	 * Filled from the thiefcd key, and only by readData.
	 */
	int timecd;
	int thiefmaxlife;
	int thiefround ; //攻击回合
	int findtime;
	int thieftime; //盗贼停留时间

	public Thief(){
	
		
	}
	
	

	public String getThiefsign() {
		return thiefsign;
	}



	public void setThiefsign(String thiefsign) {
		this.thiefsign = thiefsign;
	}



	/**
	 * 发现盗贼时判断发现的盗贼是否有个性标签
	 */
	public int getThieffindsign() {
		return thieffindsign;
	}
	public void setThieffindsign(int thieffindsign) {
		this.thieffindsign = thieffindsign;
	}



	public int getTimecd() {
		return timecd;
	}



	public void setTimecd(int timecd) {
		this.timecd = timecd;
	}
public int getThiefid() {
		return thiefid;
	}



	public void setThiefid(int thiefid) {
		this.thiefid = thiefid;
	}



	public int getThieftype() {
		return thieftype;
	}



	public void setThieftype(int thieftype) {
		this.thieftype = thieftype;
	}



	public int getThieflevel() {
		return thieflevel;
	}



	public void setThieflevel(int thieflevel) {
		this.thieflevel = thieflevel;
	}



	public long getThieffindpid() {
		return thieffindpid;
	}



	public void setThieffindpid(long thieffindpid) {
		this.thieffindpid = thieffindpid;
	}



	public int getThiefsid() {
		return thiefsid;
	}



	public void setThiefsid(int thiefsid) {
		this.thiefsid = thiefsid;
	}



	public String getThieffindname() {
		return thieffindname;
	}



	public void setThieffindname(String thieffindname) {
		this.thieffindname = thieffindname;
	}



	public String getThieflastattckname() {
		return thieflastattckname;
	}



	public void setThieflastattckname(String lastattckname) {
		this.thieflastattckname = lastattckname;
	}



	public int getLastAttckPid() {
		return lastAttckPid;
	}



	public void setLastAttckPid(int lastAttckPid) {
		this.lastAttckPid = lastAttckPid;
	}



	public int getThieflife() {
		return thieflife;
	}



	public void setThieflife(int thieflife) {
		this.thieflife = thieflife;
	}



	public int getThiefmaxlife() {
		return thiefmaxlife;
	}



	public void setThiefmaxlife(int thiefmaxlife) {
		this.thiefmaxlife = thiefmaxlife;
	}


	public int getThiefround() {
		return thiefround;
	}



	public void setThiefround(int thiefround) {
		this.thiefround = thiefround;
	}

	
	public int getThieftime() {
		return thieftime;
	}



	public void setThieftime(int thieftime) {
		this.thieftime = thieftime;
	}



	public int getFindtime() {
		return findtime;
	}



	public void setFindtime(int findtime) {
		this.findtime = findtime;
	}



	

		

	public void readData(JSONObject readObject){
		
		// Only JSONException is caught; a null readObject throws NullPointerException out of this
		// method.
		try {
			
			
			thiefid = readObject.getInt("thiefid");
			thieftype = readObject.getInt("thieftype");
			thieflevel = readObject.getInt("thieflevel");
			thieffindpid = readObject.getLong("thieffindpid");
			
			thiefsign = readObject.getString("thiefsign");
			
			// An empty sign is replaced by the sign of the thief held by Player.getPlayer(), but
			// only when that sign is non-null. If getThief() returns null, this line throws
			// NullPointerException.
			if(thiefsign.equals("")){
				if(Player.getPlayer().getThief().getThiefsign()!=null){
					thiefsign = Player.getPlayer().getThief().getThiefsign();
				}
			}
			thiefsid = readObject.getInt("thiefsid");
			thieffindname = readObject.getString("thieffindname");
			thieffindsign = readObject.getInt("thieffindsign");
			// The server key is thiefcd, stored in timecd.
			timecd = readObject.getInt("thiefcd");
			thieflife = readObject.getInt("thieflife");
			thiefmaxlife = readObject.getInt("thiefmaxlife");
			thiefround = readObject.getInt("thiefround");
			thieftime = readObject.getInt("thieftime");
			findtime = readObject.getInt("findtime");
			
			
			// isNull is true for a missing key as well as a JSON null, so in either case the
			// previous name stays.
			if(!readObject.isNull("thieflastattckname")){
				thieflastattckname = readObject.getString("thieflastattckname");
			}
			
				
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		return;
	}
	
	

	/**
	 * Unlike readData, this leaves timecd untouched and does not fall back on the player's thief
	 * sign, so an empty sign from the server is kept as is.
	 */
	public void readDatas(JSONObject readObject){
		
		try {
			
			
			thiefid = readObject.getInt("thiefid");
			thieftype = readObject.getInt("thieftype");
			thieflevel = readObject.getInt("thieflevel");
			thieffindpid = readObject.getLong("thieffindpid");
			
			thiefsign = readObject.getString("thiefsign");
			
			thiefsid = readObject.getInt("thiefsid");
			thieffindname = readObject.getString("thieffindname");
			
			// thieffindsign is optional here; when it is missing or null the previous value stays.
			if(!readObject.isNull("thieffindsign")){
				thieffindsign = readObject.getInt("thieffindsign");
			}
			thieflife = readObject.getInt("thieflife");
			thiefmaxlife = readObject.getInt("thiefmaxlife");
			thiefround = readObject.getInt("thiefround");
			thieftime = readObject.getInt("thieftime");
			findtime = readObject.getInt("findtime");
			
			// As in readData, a missing or null name keeps the previous value.
			if(!readObject.isNull("thieflastattckname")){
				thieflastattckname = readObject.getString("thieflastattckname");
			}
		
				
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		return;
	}
	
}
