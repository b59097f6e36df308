/*
 * A stage monster kept as a Sample. byteReadObject gets an instance from the factory by monsterSid
 * and overwrites only its star count from progress JSON. Win conditions are stored as sids and
 * resolved on first request through WinCondition's factory, then cached. A single shared instance
 * is also available through getInstance.
 */
package com.example.dota.ww.match;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Monster extends Sample{

	public static final SampleFactory factory = new SampleFactory();

	String name;
	String subName;
	int scene;

	String image;
	int star;
	int hp,maxhp;
	/**胜利条件的sid*/
	int[] conditionSids;
	/**移动位置*/
	private int x,y;

	boolean ishurt;

    /**
     * getInstance returns this one shared object after clearing it, so each call wipes whatever an
     * earlier caller set on it.
     */
    private static Monster monster = new Monster();

    public static Monster getInstance(){
        monster.clear();
        return monster;
    }

    /**
     * Resets only name, image, star and hit points. subName, scene, position, the hurt flag and
     * the condition data keep their values.
     */
    public void clear(){
        this.name = null;
        star = 0;
		this.image = null;
		hp = 0;
		maxhp = 0;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public int getMaxhp() {
        return maxhp;
    }

    public void setMaxhp(int maxhp) {
        this.maxhp = maxhp;
    }

    public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getStar() {
		return star;
	}

	public String getSubName() {
		return subName;
	}

	public boolean isIshurt() {
		return ishurt;
	}

	public void setIshurt(boolean ishurt) {
		this.ishurt = ishurt;
	}

	public void incrStar(){
		star ++;
	}

	public void setConditions(int[] conds){
		conditionSids = conds;
	}

	/**
	 * Returns null when the index is out of range or the monster has no conditions.
	 */
	public WinCondition getWindCondition(int index){
		WinCondition[] sample = getWinConditions();
		if(sample != null && index >= 0 && index < sample.length){
			return sample[index];
		}else{
			return null;
		}
	}

	WinCondition[] conditions;

	/**
	 * Built once from conditionSids and cached. After that, setConditions no longer changes what
	 * is returned. Each entry is whatever the factory gives for its sid.
	 */
	public WinCondition[] getWinConditions(){
		if(conditions != null){
			return conditions;
		}
		if(conditionSids != null){
			WinCondition[] sample = new WinCondition[conditionSids.length];

			for(int i = 0; i < conditionSids.length; i ++){
				sample[i] = (WinCondition)WinCondition.factory.getSample(conditionSids[i]);
			}
			conditions = sample;
		}
		return conditions;
	}


	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}

	public int getScene() {
		return scene;
	}

    /**
     * True while the monster has fewer than three stars.
     */
    public boolean checkJihadFight(){
        return star<3;
    }

	/**
	 * Reads only the required star value. It returns null, so callers use the receiver.
	 */
	public Monster bytesReadFore(JSONObject body)throws JSONException{
		if(body != null){
			star = body.getInt("star");
		}
		return null;
	}


	/**
	 * An unknown monsterSid prints a message and returns null instead of throwing. Jihad stores
	 * such entries as null, and its loops skip them.
	 */
	public static Monster byteReadObject(JSONObject body) throws JSONException, NullPointerException{
		if(body != null){
			int sid = body.getInt("monsterSid");
			Monster sample = (Monster)factory.newSample(sid);
			if(sample == null){
				System.out.println("==monsterSid=="+sid+"==null");
				return null;
			}
			sample.bytesReadFore(body);
			return sample;
		}
		return null;
	}

}
