/*
 * Holds one side of a fight: the hero's id, name, icon and level, a power pool, its talismans, and
 * its fighters split into online, ready, wait and dead lists, plus a list of every unit id.
 * Fighters are found by id through linear scans. Removing a fighter from online, ready or wait
 * stores null in its slot, so the other fighters keep their indexes; clearData, which cdRun also
 * runs, later compacts online and ready. Power works as the side's life: decrPower clamps it at
 * zero, addPower never raises it from zero, and checkOver reports the side finished once power is
 * gone. getNewClub builds a fresh copy of the side with full power.
 */
package com.example.dota.ww.fight;

import com.example.dota.kit.LongList;
import com.example.dota.qlib.util.ArrayList;
import com.example.dota.ww.talisman.Talisman;

/*******
 * 
 * 战斗阵营：主角信息、法宝以及各状态下的武将列表
 */
public class FightClub
{
	
	/**
	 * maxOnlineNum and maxReadyNum start at 10 and 5; clear sets them and every other int here to
	 * 0.
	 */
	int camp,level,power,maxPower,maxOnlineNum = 10,maxReadyNum = 5;//最大参战人数

	
	String name,icon;
	/**
	 * getId and setId read and write this field; toFightClub puts it into uids before any talisman
	 * or card id.
	 */
	long heroId;//上阵的主角ID
    /**
     * Holds Talisman objects; getTailsmans copies them into a typed array in insertion order.
     */
    ArrayList tailsmans = new ArrayList();
    /**
     * online, ready and wait can hold null slots left by the remove methods, so the lookups below
     * skip null entries.
     */
    ArrayList online = new ArrayList();//参战
    ArrayList ready = new ArrayList();//等待
    ArrayList wait = new ArrayList();//可选择
    ArrayList dead = new ArrayList();//死亡
    /**
     * toFightClub fills this with the hero id, each talisman uid and each card id; checkUids tests
     * whether an id is present.
     */
    LongList uids = new LongList();//所有单位的ID


	public FightClub()
	{
	
	}
	
	public ArrayList getOnline() {
		return online;
	}

	public void setOnline(ArrayList online) {
		this.online = online;
	}

	public ArrayList getReady() {
		return ready;
	}

	public void setReady(ArrayList ready) {
		this.ready = ready;
	}

	public ArrayList getWait() {
		return wait;
	}

	public void setWait(ArrayList wait) {
		this.wait = wait;
	}

	public LongList getUids() {
		return uids;
	}

	public void setUids(LongList uids) {
		this.uids = uids;
	}

	public void setTailsmans(ArrayList tailsmans) {
		this.tailsmans = tailsmans;
	}

	public void addUids(long id)
	{
		uids.add(id);
	}
	
	public boolean checkUids(long id)
	{
		return uids.contain(id);
	}
	
	public int getMaxOnlineNum() {
		return maxOnlineNum;
	}

	public void setMaxOnlineNum(int maxonlineNum) {
		this.maxOnlineNum = maxonlineNum;
	}

	public int getMaxReadyNum() {
		return maxReadyNum;
	}

	public void setMaxReadyNum(int maxreadyNum) {
		this.maxReadyNum = maxreadyNum;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setCamp(int camp)
	{
		this.camp = camp;
	}
	
	public int getCamp()
	{
		return camp;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setIcon(String icon)
	{
		this.icon = icon;
	}
	
	public String getIcon()
	{
		return icon;
	}
	
	public void setId(long id)
	{
		this.heroId = id;
	}
	
	public long getId()
	{
		return heroId;
	}
	
    public int getPower()
    {
    	return power;
    }

	public void setPower(int power)
	{
		this.power = power;
	}
	
	/**
	 * Returns the power actually taken. For example, power 5 and decr 8 gives decrValue 5 and
	 * power -3, which is clamped to 0, so 5 is returned. Power 10 and decr 3 returns 3 and leaves
	 * 7. At power 0 it returns 0 and changes nothing.
	 */
	public int decrPower(int decr)
	{
		//能量不能减少负数
		if(power == 0)
			return 0;
		int decrValue = decr;
		if(power < decr)
			decrValue = power;
		power -= decr;
		if(power <= 0)
			power = 0;
		return decrValue;
	}
	
	/**
	 * Once power is 0 it stays 0, so a side that checkOver has reported finished cannot come back
	 * through this method.
	 */
	public void addPower(int add,boolean over)
	{
		//能量为0时不再增加
		if(power == 0)
			return;
		power += add;
	}
	
	public int getMaxPower()
	{
		return maxPower;
	}
	
	public void setMaxPower(int max)
	{
		this.maxPower = max;
	}
	
	public Talisman[] getTailsmans()
	{
		Talisman[] tf = new Talisman[tailsmans.size()];
		tailsmans.toArray(tf);
		return tf;
	}
	
	/**
	 * Counts down each ready fighter's cooldown by one, stopping at 0, then compacts the lists. A
	 * fighter whose cooldown reaches 0 is one that getReadyNoCDFighter returns.
	 */
	public void cdRun()
	{
		//cd冷却
		for(int j = 0;j < ready.size();j ++)
		{
			Fighter temp = (Fighter)ready.get(j);
			if(temp != null && temp.getCD() > 0)
			{
				temp.cd --;
			}
		}
		
		// Compacting here removes the null slots that removeOnlineCard and removeReadyCard left
		// during the round.
		clearData();
	}
	
	/**
	 * Both loops run from the end, so removing index i does not shift the entries still to be
	 * visited. wait and dead are not compacted here.
	 */
	public void clearData()
	{
		//牌武将
		for(int i = online.size() - 1;i >= 0;i --)
		{
			Fighter temp = (Fighter)online.get(i);
			if(temp == null)
				online.remove(i);
		}
		
		for(int i = ready.size() - 1;i >= 0;i --)
		{
			Fighter temp = (Fighter)ready.get(i);
			if(temp == null)
				ready.remove(i);
		}
	}
	
	/**
	 * Drops every reference. All list fields become null, so any later call that touches a list
	 * throws NullPointerException, and the club must not be used after this.
	 */
	public void clear()
	{
		camp = 0;
		name = null;
		icon = null;
		heroId = 0;
		power = 0;
		maxPower = 0;
		level = 0;
		maxOnlineNum = 0;
		maxReadyNum = 0;
		tailsmans = null;
        online = null;//参战
        ready = null;//等待
        wait = null;//可选择
        dead = null;//死亡
        uids = null;//所有单位的ID
	}
	
    /**
     * The copy gets power reset to maxPower. For example, power 3 and maxPower 10 gives a copy
     * with 10 and 10. online, wait and uids go into new lists that hold the same Fighter objects.
     * ready, dead and tailsmans stay as the new club's empty lists.
     */
    public FightClub getNewClub()
    {
    	FightClub order = new FightClub();
    	order.setCamp(camp);
    	order.setName(name);
    	order.setIcon(icon);
    	order.setId(heroId);
    	order.setPower(maxPower);
    	order.setMaxPower(maxPower);
    	order.setLevel(level);
    	order.setMaxOnlineNum(maxOnlineNum);
    	order.setMaxReadyNum(maxReadyNum);
    	order.setOnline(getNewArrayList(online));
    	order.setWait(getNewArrayList(wait));
    	order.setUids(getNewLongList(uids));
    	return order;
    }
    
    /**
     * Shallow copy in the same order, null slots included.
     */
    public ArrayList getNewArrayList(ArrayList list)
    {
    	ArrayList newList = new ArrayList();
    	for(int i = 0;i < list.size();i ++)
    		newList.add(list.get(i));
    	return newList;
    }
    
    public LongList getNewLongList(LongList list)
    {
    	LongList newList = new LongList();
    	for(int i = 0;i < list.size();i ++)
    		newList.add(list.get(i));
    	return newList;
    }
        
    public void addTailsmans(Talisman tailsman)
    {
    	tailsmans.add(tailsman);
    }
	    
	public void addWaitFighter(Fighter fighter)
	{
		wait.add(fighter);
	}
	
	/**
	 * Returns the new fighter's index, which matches selectIndexFromOnline until clearData
	 * compacts online.
	 */
	public int addOnlineFighter(Fighter fighter)
	{
		online.add(fighter);
		return online.size() - 1;
	}
	
	public int addReadyFighter(Fighter fighter)
	{
		ready.add(fighter);
		return ready.size() - 1;
	}
	
	/**
	 * True if any non-null ready fighter has this id.
	 */
	public boolean hasReadyFighter(long uid)
	{
		boolean has = false;
		for(int i = 0;i < ready.size();i ++)
		{
			Fighter fagter = (Fighter)ready.get(i);
			if(fagter != null && fagter.getId() == uid)
			{
				has = true;
				break;
			}
		}
		return has;
	}
	
	/**
	 * Null fighters and fighters already in dead are skipped, so each fighter is in dead at most
	 * once.
	 */
	public void addDeadCard(Fighter fighter)
	{
		//不允许重复加入
		if(fighter == null || dead.contain(fighter))
			return;
		dead.add(fighter);
	}
	
	/**
	 * Scans from the end, so with duplicate ids the last match is cleared. Returns its index, or
	 * -1. Because clearData never compacts wait, the null slot stays.
	 */
	public int removeWaitCard(long uid)
	{
		int loc = -1;
		for(int i = wait.size() - 1;i >= 0;i --)
		{
			Fighter fighter = (Fighter)wait.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				wait.set(null, i);
				loc = i;
				break;
			}
		}
		return loc;
	}
	
	/**
	 * Same as removeWaitCard, but on online; clearData later removes the null slot.
	 */
	public int removeOnlineCard(long uid)
	{
		int loc = -1;
		for(int i = online.size() - 1;i >= 0;i --)
		{
			Fighter fighter = (Fighter)online.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				online.set(null, i);
				loc = i;
				break;
			}
		}
		return loc;
	}
	
	/**
	 * Unlike the other remove methods, this one takes the entry out of dead, so later entries
	 * shift down by one.
	 */
	public int removeDeadCard(long uid)
	{
		int loc = -1;
		for(int i = dead.size() - 1;i >= 0;i --)
		{
			Fighter fighter = (Fighter)dead.get(i);
			if(fighter.getId() == uid)
			{
				dead.remove(i);
				loc = i;
				break;
			}
		}
		return loc;
	}
	
	/**
	 * Returns the fighter most recently added to dead. Any exception from getLast is swallowed and
	 * null is returned.
	 */
	public Fighter getNewDead()
	{
		Fighter fighter = null;
		try
		{
			fighter = (Fighter)dead.getLast();
		}catch(Exception e)
		{
		}
		return fighter;
	}
	
	/**
	 * Same as removeWaitCard, but on ready; clearData later removes the null slot.
	 */
	public int removeReadyCard(long uid)
	{
		int loc = -1;
		for(int i = ready.size() - 1;i >= 0;i --)
		{
			Fighter fighter = (Fighter)ready.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				ready.set(null, i);
				loc = i;
				break;
			}
		}
		return loc;
	}
	
	/**
	 * Subtracts decr from the power of the online fighter with this id, so a negative decr adds
	 * power. For example, power 20 and decr -5 gives 25. Returns that fighter, or null when the id
	 * is not online.
	 */
	public Fighter reduceOrAddLife(long uid,int decr)
	{
		Fighter fighter;
		for(int i = online.size() - 1;i >= 0;i --)
		{
			fighter = (Fighter)online.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				fighter.setPower(fighter.getPower() - decr);
				return fighter;
			}
		}
		
		return null;
	}
	
	/******
	 * 
	 * 校验军团是否结束，结束返回true
	 *   online、ready、wait全部为空，或能量耗尽即为结束
	 */
	public boolean checkOver()
	{
		if(((online.size() <= 0 && ready.size() <= 0 && wait.size() <= 0) || power <= 0))
				return true;
		return false;
	}
	
	/**
	 * Ready fighters whose cooldown has reached 0 or less, in list order.
	 */
	public Fighter[] getReadyNoCDFighter()
	{
		ArrayList rf = new ArrayList();
		Fighter fighter;
		for(int i = 0;i < ready.size();i ++)
		{
			fighter = (Fighter)ready.get(i);
			if(fighter.getCD() <= 0)
			{
				rf.add(fighter);
			}
		}
		
		Fighter[] af = new Fighter[rf.size()];
		rf.toArray(af);
		return af;
	}
	
	/**
	 * Non-null ready fighters, in list order.
	 */
	public Fighter[] getReadyFighter()
	{
		ArrayList rf = new ArrayList();
		Fighter fighter;
		for(int i = 0;i < ready.size();i ++)
		{
			fighter = (Fighter)ready.get(i);
			if(fighter != null)
			{
				rf.add(fighter);
			}
		}
		
		Fighter[] af = new Fighter[rf.size()];
		rf.toArray(af);
		return af;
	}
	
	/**
	 * Non-null dead fighters, in the order they died.
	 */
	public Fighter[] getDeadFighter()
	{
		ArrayList deadf = new ArrayList();
		Fighter fighter;
		for(int i = 0;i < dead.size();i ++)
		{
			fighter = (Fighter)dead.get(i);
			if(fighter != null)
			{
				deadf.add(fighter);
			}
		}
		
		Fighter[] adeadf = new Fighter[deadf.size()];
		deadf.toArray(adeadf);
		return adeadf;
	}
	
	public boolean hasDeadFighterById(long uid)
	{
		boolean has = false;
		for(int i = 0;i < dead.size();i ++)
		{
			Fighter fagter = (Fighter)dead.get(i);
			if(fagter != null && fagter.getId() == uid)
			{
				has = true;
				break;
			}
		}
		return has;
	}
	
	public Fighter[] getOnlineFighter()
	{
		ArrayList af = new ArrayList();
		Fighter fighter;
		for(int i = 0;i < online.size();i ++)
		{
			fighter = (Fighter)online.get(i);
			if(fighter != null)
			{
				af.add(fighter);
			}
		}
		
		Fighter[] ef = new Fighter[af.size()];
		af.toArray(ef);
		return ef;
	}
	
	/**
	 * The select methods return the first match scanning from the start, while the remove methods
	 * clear the last match scanning from the end, so with duplicate ids they can pick different
	 * entries.
	 */
	public Fighter selectFighterFromOnline(long uid)
	{
		for(int i = 0;i < online.size();i ++)
		{
			Fighter fighter = (Fighter)online.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				return fighter;
			}
		}
		
		return null;
	}
	
	public Fighter selectFighterFromReady(long uid)
	{
		for(int i = 0;i < ready.size();i ++)
		{
			Fighter fighter = (Fighter)ready.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				return fighter;
			}
		}
		
		return null;
	}
	
	public Fighter selectFighterFromWait(long uid)
	{
		for(int i = 0;i < wait.size();i ++)
		{
			Fighter fighter = (Fighter)wait.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				return fighter;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns a new Fighter filled by refreshFighter from the matching wait entry instead of that
	 * entry itself, or null if no wait entry matches. toFightClub uses it to give the shared club
	 * its own object.
	 */
	public Fighter selectNewFighter(long uid)
	{
		for(int i = 0;i < wait.size();i ++)
		{
			Fighter fighter = (Fighter)wait.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				Fighter nf = new Fighter();
				nf.refreshFighter(fighter);
				return nf;
			}
		}
		
		return null;
	}
	
	/*****
	 * 
	 * 从死亡列表中查找指定的武将
	 */
	public Fighter selectFighterFromDead(long uid)
	{
		for(int i = 0;i < dead.size();i ++)
		{
			Fighter fighter = (Fighter)dead.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				return fighter;
			}
		}
		
		return null;
	}
	
	/**
	 * The index counts null slots, so it stays the fighter's position in online. FightMatchPlay
	 * sends these indexes as on-screen locations.
	 */
	public int selectIndexFromOnline(long uid)
	{
		for(int i = 0;i < online.size();i ++)
		{
			Fighter fighter = (Fighter)online.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public int selectIndexFromReady(long uid)
	{
		for(int i = 0;i < ready.size();i ++)
		{
			Fighter fighter = (Fighter)ready.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public int selectIndexFromWait(long uid)
	{
		for(int i = 0;i < wait.size();i ++)
		{
			Fighter fighter = (Fighter)wait.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public int selectIndexFromDead(long uid)
	{
		for(int i = 0;i < dead.size();i ++)
		{
			Fighter fighter = (Fighter)dead.get(i);
			if(fighter != null && fighter.getId() == uid)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/******
	 * 
	 * 获得上场牌武将的数量
	 */
	public int getFighters()
	{
		// Null slots count until clearData removes them.
		return online.size();
	}
	
}
