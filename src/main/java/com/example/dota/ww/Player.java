/*
 * Holds the client-side state of the logged-in player: one shared instance reached through
 * getPlayer, plus many static session fields that screens read and write directly. login copies a
 * server JSON object into the player through the setters and the bytesRead parsers, which rebuild
 * the state lists, attributes and disaster list. Counters in states and dailyState are keyed by
 * enum ordinal and changed under a lock on the list being changed. exit drops per-session objects
 * and then calls clear, which resets the static flags and puts a fresh Player in place of the
 * shared instance. Tavern cooldowns are stored as durations plus the second they were received.
 */
package com.example.dota.ww;

import com.example.dota.kit.LongList;
import com.example.dota.kit.SysSetSqlLite;
import com.example.dota.platform.appserver.TokenInfo;
import com.example.dota.qlib.util.AttributeList;
import com.example.dota.qlib.util.IntArrayList;
import com.example.dota.qlib.util.StateList;
import com.example.dota.util.ForeKit;
import com.example.dota.ww.arena.ArenaInfo;
import com.example.dota.ww.boss.BossInfo;
import com.example.dota.ww.card.Card;
import com.example.dota.ww.chart.Chat;
import com.example.dota.ww.fight.FightMatch;
import com.example.dota.ww.match.JihadBox;
import com.example.dota.ww.maze.MazeInfo;
import com.example.dota.ww.reportinfo.ReportInfo;
import com.example.dota.ww.secratary.SecrataryInfo;
import com.example.dota.ww.thief.Thief;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 脩玩家
 * */
public class Player {
	public static int[] LEVEL_LIFES = null;
	/**
	 * 玩家每个等级所需经验
	 * */
	public static int[] LEVEL_EXPS = null;
	public static int[] LEVEL_FRIENDS = null;
	/**
	 * These level tables stay null until something assigns them; getCost indexes LEVEL_COSTS
	 * directly, so it throws if called before that.
	 */
	public static int[] LEVEL_COSTS = null;
	public static int[][] CARDUPEXP = null;
	 public static int[][] TALISMANUPEXP = null;
	/** 金币最大值 */
	public static final int MONEY_MAX = 2147483647;
	/** 最大脩灵值 */
	public static final int DYNAMIC_MAX = 999;
	/** 最小脩灵值 */
	public static final int DYNAMIC_MIN = 50;

	/** 最大金币 */
	public static final int MAX_JINBIZHI = 10000000;
	/** 等级上限 */
	public static final int MAX_LV = 100;
	/** 护符上限 */
	public static int MAX_MAGIC_DEBRIS;
	/** 酒馆等级 */
	public static final int TAVERN_LV = 3;
	public static String mac;
	public static String iid;
	public static String device_user_agent;// 机器码，系统版本，手机型号
	public static String url;
	public static String uname;
	public static String pwd;
	public static boolean isFirst;// 是否接受引导
	public static int jihadSid;// 取得灵气挑战布阵的怪sid
	public static int monsterIndex;// 挑战怪以便在拿到结果中继续挑战
	public static int mazeId;// 挑战怪所用的mazeid
	public static boolean cardOrTalisman;// true是卡片 false是护符
	public static long mainCardTalismanUid;// 拿来召唤或进阶的uid
	public static boolean backFromWar;// 是否战斗返回界面
	public static String serverName;// 服名字
	public static int serverid;// 服id
	public static LongList stuffChooseList = new LongList();// 进阶，铸造选择的材料
	public static int select = 0;// 藏经阁认石返回界面
	public static Vector<Long> cardIds=new Vector<Long>();
	public static Vector<Long> tailsIds=new Vector<Long>();
	public static int annoType=0;//0：敌方 1：友方
	public static boolean isWake=false;//卡牌是否可以唤醒灵脉
    public static int CARDSET=0;//是否打开布阵
	/**
	 * Set by exit; clear does not reset it, so it stays true after logout.
	 */
	public static boolean EXITED = false;

	public static Player getPlayer() {
		return player;
	}

	/**
	 * Created when the class loads and replaced by clear, so callers should not keep an old
	 * reference after a logout.
	 */
	private static Player player = new Player();
	public static int dynamicDiamond;
	public static int monsterSid = 0;// 被抢走的怪
	public static int jihadSids;//灵气激活数目
	/** 是否开启音乐 */
	public static boolean isOpenMusic;
	/** 是否开启音效 */
	public static boolean isOpenSound;
	public static boolean musicIsRunning;//音乐播放状态 
	public static boolean isAutoFight;//是否自动战斗
	public static String man = "1";
	public static String woman = "2";

	/**
	 * Resets the static session fields to their start values. Music and sound are switched back
	 * on, not off. It then makes a new Player the shared instance and calls clearClass on the
	 * current activity.
	 */
	public void clear() {
		isFirst = false;
		jihadSid = 0;
		monsterIndex = 0;
		mazeId = 0;
		cardOrTalisman = false;
		mainCardTalismanUid = 0L;
		stuffChooseList = new LongList();
		cardIds = new Vector<Long>();
		tailsIds = new Vector<Long>();
		select = 0;
		annoType = 0;
		// From here on getPlayer returns the new object, while the unqualified instance
		// assignments below still write to the object clear was called on.
		Player.player = new Player();
		isOpenMusic = true;
		isOpenSound = true;
		isWake = false;
		CARDSET = 0;
		siliaoName = null;
		siliaoSid = 0L;
		secrataryInfo = null;
		isNewSecrataryInfo = false;
		ForeKit.getCurrentActivity().clearClass();
		partId = -1L;
		partName = null;
	}

	TokenInfo tokenInfo;

	public TokenInfo getTokenInfo() {
		return tokenInfo;
	}
	
	boolean isNewSecrataryInfo = false;
	boolean isDailyUpdateTime;

	public boolean isNewSecrataryInfo() {
		return isNewSecrataryInfo;
	}

	public void setTokenInfo(TokenInfo tokenInfo) {
		this.tokenInfo = tokenInfo;
	}
	
	public void setNewSecrataryInfo(boolean isNewSecrataryInfo) {
		this.isNewSecrataryInfo = isNewSecrataryInfo;
	}

	SecrataryInfo secrataryInfo;

	public SecrataryInfo getSecrataryInfo() {
		return secrataryInfo;
	}

	public void setSecrataryInfo(SecrataryInfo secrataryInfo) {
		this.secrataryInfo = secrataryInfo;
	}
	
	Card card;
	
	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}
	
	int value;
	
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public long siliaoSid;

	public long getSiliaoSid() {
		return siliaoSid;
	}

	public void setSiliaoSid(long siliaoSid) {
		this.siliaoSid = siliaoSid;
	}
	
	public String siliaoName;

	public String getSiliaoName() {
		return siliaoName;
	}

	public void setSiliaoName(String siliaoName) {
		this.siliaoName = siliaoName;
	}

	int type;// 对战阵容种类 显示用

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	boolean isCanShow = false;
		
	public boolean isCanShow() {
		return isCanShow;
	}

	public void setCanShow(boolean isCanShow) {
		this.isCanShow = isCanShow;
	}

	int[] jiuCDTime;// 三个酒馆位置的CD时长（秒）
	int jiuGetTime;// 取得CD数据时的时间（秒）

	/**
	 * jiuGetTime is only set by setJiudData, so this is false until tavern data has arrived once.
	 */
	public boolean haveJiuData() {
		return jiuGetTime > 0;
	}

	/** 是否有CD已结束的酒馆位置 */
	public boolean canGetJiuCard() {
		// Each slot is ready once its duration has passed since the fetch second. For example,
		// with jiuGetTime 1000, durations {30, 0, 120} and a current second of 1010, slot two
		// gives 1000 + 0 <= 1010, so the result is true. The array must hold at least three
		// entries.
		if (jiuGetTime != 0) {
			int sys = (int) (System.currentTimeMillis() / 1000);
			for (int i = 0; i < 3; i++) {
				if (jiuCDTime[i] + jiuGetTime <= sys) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isAttentLevel(int level1) {
		return level >= level1;
	}

	public void setJiudData(int[] jiuCDTime) {
		// Stores the fetch time as epoch seconds and copies the three durations into the CDManager
		// tavern timers. An array shorter than three throws after the fields are already replaced.
		jiuGetTime = (int) (System.currentTimeMillis() / 1000);
		this.jiuCDTime = jiuCDTime;
		CDManager.getInstence().setCDTime(CDManager.TAVERN1, jiuCDTime[0]);
		CDManager.getInstence().setCDTime(CDManager.TAVERN2, jiuCDTime[1]);
		CDManager.getInstence().setCDTime(CDManager.TAVERN3, jiuCDTime[2]);
	}

	public int[] getJiuCDTime() {
		return jiuCDTime;
	}
	
	public static boolean isStuff;
	
	/** 基本信息 */
	long userId;
	long id;
    
	public String imageion; 
   
	public String getImageion() {
		return imageion;
	}

	public void setImageion(String imageion) {
		this.imageion = imageion;
	}
	int lineAnim;

	public int getLineAnim() {
		return lineAnim;
	}

	public void setLineAnim(int lineAnim) {
		this.lineAnim = lineAnim;
	}
	String userName = "";

	long newUid;

	public long getUid() {
		return newUid;
	}

	public void setUid(long newUid) {
		this.newUid = newUid;
	}
	public static boolean isDeco=true;//是否装饰物的标示
   int[] info;//身上装的装饰物的sid
   
   
	public int[] getInfo() {
		return info;
	}

	public void setInfo(int[] info) {
		this.info = info;
	}

	// 引导
	StateList guideStates = new StateList();

	public void upGuide(int key, int value) {
		guideStates.set(key, value);
	}

	public int getGuideState(int key) {
		return guideStates.get(key);
	}
	LongList newCardID_f5 = new LongList();

	/**
	 * Drops remembered IDs whose card the line-up box no longer returns, then hands back the live
	 * list itself, not a copy. The same instance lock guards delNewCardId and addNewCardId.
	 */
	public synchronized LongList getNewCardID_f5() {
		if (lineUpBox != null) {
			// Walks from the end so that a removal does not shift entries the loop has yet to
			// visit.
			for(int i=newCardID_f5.size()-1;i>=0;i--){
				if(lineUpBox.getCard(newCardID_f5.get(i))==null){
					newCardID_f5.remove(newCardID_f5.get(i));
				}
			}
			return newCardID_f5;
		} else {
			// With no line-up box the list is emptied and callers get null, not an empty list.
			newCardID_f5.clear();
			return null;
		}
	}
	public synchronized void delNewCardId(long id){
		newCardID_f5.remove(id);
	}
	public synchronized void addNewCardId(long id) {
		// When five IDs are already held, the entry at index 4 is dropped before the new ID is
		// added, so additions made here never grow the list past five.
		if(newCardID_f5.size()==5){
			newCardID_f5.removeIndexAt(4);
		}
		newCardID_f5.add(id);
	}

	public static int getJihadSids() {
		return jihadSids;
	}

	public static void setJihadSids(int jihadSids) {
		Player.jihadSids = jihadSids;
	}

	boolean apply = false;

	public boolean isApply() {
		return apply;
	}

	public void setApply(boolean apply) {
		this.apply = apply;
	}
	boolean isFulu=false;
	
	public boolean isFulu() {
		return isFulu;
	}

	public void setFulu(boolean isFulu) {
		this.isFulu = isFulu;
	}

	boolean isInWar = false;// 处理停留主界面时的挑战后页面替换问题
	
	public boolean isInWar() {
		return isInWar;
	}

	public void setInWar(boolean isInWar) {
		this.isInWar = isInWar;
	}
	/**
	 * 平台系列sid
	 * **/
	public String sid = "";
	public String plantformSid = "";
	
	
	public String getPlantformSid() {
		return plantformSid;
	}

	public void setPlantformSid(String plantformSid) {
		this.plantformSid = plantformSid;
	}

	String name = "";
	/** 状态 */

	StateList dailyState = new StateList();
	StateList states = new StateList();

	AttributeList attributes = new AttributeList();

	StateList tempStates = new StateList();
	/** 客户端状态 */
	StateList clientStates = new StateList();

	StateList cdStates = new StateList();

	String sign = "";
	int level = 1;

	IntArrayList disasterList = new IntArrayList(2);

	int createTime = 0;
	int lastLoginTime = 0;

	int outTime = 0;// 下次能参战的时间

	public int getOutTime() {
		return outTime;
	}

	public void setOutTime(int outTime) {
		this.outTime = outTime;
	}

	IntArrayList card_LllustList = new IntArrayList();// 图鉴全卡片
	IntArrayList talisman_LllustList = new IntArrayList();// 图鉴护符

	
	boolean isLevelUp = false;

	public boolean isLevelUp() {
		return isLevelUp;
	}

	public void setLevelUp(boolean isLevelUp) {
		this.isLevelUp = isLevelUp;
	}

	Vector<String> newAchmts;

	public boolean isAchmt() {
		return newAchmts != null && newAchmts.size() > 0;
	}

	JSONObject awardJson;

	public boolean isShowExtraAward() {
		// True only when an award exists and any of its checkState calls for 32, 64 or 2 succeeds.
		// A null award gives false without further checks.
		return award != null
				&& (award.checkState(32) || award.checkState(64) || award
						.checkState(2));
	}

	public JSONObject getAwardJson() {
		return awardJson;
	}

	public void setAwardJson(JSONObject awardJson) {
		this.awardJson = awardJson;
	}

	Award award;

	public Award getAward() {
		return award;
	}

	public void setAward(Award award) {
		this.award = award;
	}

	Vector<String> fighted = new Vector<String>();// 玩家之前挑战过的graw

	Vector<String> notice;

	public Vector<String> getNotice() {
		return notice;
	}

	public void setNotice(Vector<String> notice) {
		this.notice = notice;
	}

	public void loadFighted() {
		// Rebuilds the list from the comma-joined string stored locally under the static uname. A
		// null or empty string leaves the list empty.
		SysSetSqlLite ss = new SysSetSqlLite(ForeKit.getAndroidContext());
		fighted = new Vector<String>();
		String str = ss.getFighted(uname);
		if (str != null && !str.equals("")) {
			String[] fs = str.split(",");
			// Entries are added last-first. A stored "a,b,c" loads as [c, b, a], and the next
			// addFighted saves that reversed order.
			for (int i = fs.length - 1; i >= 0; i--)
				fighted.add(fs[i]);
		}
	}

	public void addFighted(String str) {
		// Duplicates are ignored and nothing is written for them. Otherwise the whole list is
		// joined again and saved under uname. For example, [a, b] plus c is saved as "a,b,c".
		if (!fighted.contains(str)) {
			fighted.add(str);
			String strs = "";
			for (int i = 0, l = fighted.size(); i < l; i++)
				if (fighted.get(i) != null)
					strs += fighted.get(i) + ",";
			// The join leaves one trailing comma; removing it keeps split from seeing an extra
			// field when the list is loaded again.
			if (strs.endsWith(","))
				strs = strs.substring(0, strs.length() - 1);
			SysSetSqlLite ss = new SysSetSqlLite(ForeKit.getAndroidContext());
			ss.updateFight(uname,strs);
		}
	}

	public boolean checkGuide(int key) {
		synchronized (clientStates) {
			// A guide step counts as checked when its client state holds -1. This shares the
			// clientStates lock with getClientState and setClientState.
			return clientStates.get(key) == -1;
		}
	}


	public boolean checkFighted(String str) {
		return fighted.contains(str);
	}

	// -----------------------------------------------------------------------------缉拿逃犯
	BossInfo bossInfo;

	public BossInfo getBossInfo() {
		return bossInfo;
	}

	public void setBossInfo(BossInfo bossInfo) {
		this.bossInfo = bossInfo;
	}

	public Vector<String> getNewAchmts() {
		return newAchmts;
	}

	public void setNewAchmts(Vector<String> newAchmts) {
		this.newAchmts = newAchmts;
	}

	HashMap<String,MazeInfo> mazeMap = new HashMap<String,MazeInfo>();
	
	/**
	 * maze_5的map
	 */
	public MazeInfo getMaps(String key) {
		return mazeMap.get(key);
	}

	public void addMaps(String key,MazeInfo map) {
		// A second put with the same key replaces the earlier MazeInfo.
		mazeMap.put(key,map);
	}
	
	public void clearMap(){
		mazeMap.clear();
	}
	// ----------------------------------------------------------------------------竞技场
	public ArenaInfo getArenaInfo() {
		return arenaInfo;
	}

	public void setArenaInfo(ArenaInfo arenaInfo) {
		this.arenaInfo = arenaInfo;
	}

	public ReportInfo getReportInfo() {
		return reportInfo;
	}

	public void setReportInfo(ReportInfo reportInfo) {
		this.reportInfo = reportInfo;
	}

	public FightMatch getFightMatch() {
		return fightMatch;
	}

	public void setFightMatch(FightMatch fightMatch) {
		this.fightMatch = fightMatch;
	}

	LineUpBox lineUpBox = new LineUpBox();
	String lastLoginIP = "";

	public LineUpBox getLineUpBox() {
		return lineUpBox;
	}

	public void setLineUpBox(LineUpBox lineUpBox) {
		this.lineUpBox = lineUpBox;
	}

	// 挑战等级排行
	ArenaInfo arenaInfo;
	// 查看记录
	ReportInfo reportInfo;
	// 挑战对战阵列
	FightMatch fightMatch;

	public String getLastLoginIP() {
		return lastLoginIP;
	}

	public void setLastLoginIP(String lastLoginIP) {
		this.lastLoginIP = lastLoginIP;
	}

	JihadBox jihadbox = new JihadBox();

	long fightId;

	public void setFightId(long fightId) {
		this.fightId = fightId;
	}

	public long getFightId() {
		return fightId;
	}

	public void setAirtId(int airtId) {
		this.airtId = airtId;
	}

	public int getAirtId() {
		return airtId;
	}

	int dynamic;

	public int getDynamic() {
		return dynamic;
	}

	public void setDynamic(int dynamic) {
		this.dynamic = dynamic;
	}

	int pkWin;

	int onLineGiftIndex;
	int giftPrizeId;

	/**
	 * 获取PK赢得数
	 * */
	public int getPkWin() {
		return pkWin;
	}

	/**
	 * 设置PK赢的数值
	 * */
	public void setPkWin(int count) {
		this.pkWin = count;
	}

	public int getOnLineGiftIndex() {
		return onLineGiftIndex;
	}

	public void setOnLineGiftIndex(int onLineGiftIndex) {
		this.onLineGiftIndex = onLineGiftIndex;
	}

	public int getGiftPrizeId() {
		return giftPrizeId;
	}

	public void setGiftPrizeId(int giftPrizeId) {
		this.giftPrizeId = giftPrizeId;
	}

	boolean newEmail = false;

	public boolean isNewEmail() {
		return newEmail;
	}

	public void setNewEmail(boolean newEmail) {
		this.newEmail = newEmail;
	}

	public void incrPKWinCount(int n) {
		if (n > 0) {
			pkWin += n;
		}
	}

	/** 成就数值 */
	int isactivitynotice;

	public int getIsactivitynotice() {
		return isactivitynotice;
	}

	public void setIsactivitynotice(int isactivitynotice) {
		this.isactivitynotice = isactivitynotice;
	}

	int pkLost;

	/**
	 * 获取PK输的数量
	 * */
	public int getPkLost() {
		return pkLost;
	}

	/**
	 * 设置PK输的次数
	 * */
	public void setPkLost(int count) {
		this.pkLost = count;
	}

	public void incrPKLost(int n) {
		if (n > 0) {
			this.pkLost += n;
		}
	}

	/** 等级 */
	public int getLevel() {
		return level;
	}

	/** 等级 */
	public void setLevel(int level) {
		this.level = level;
	}

	int sex;

	/** 性别 */
	public int getSex() {
		return sex;
	}

	/** 设置 性别 */
	public void setSex(int sex) {
		this.sex = sex;
	}

	int gold;

	/** 铜钱数量 */
	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getPlayerGold() {
		return gold;
	}

	/** 设置 创建日期 */
	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	/** 创建日期 */
	public int getCreateTime() {
		return createTime;
	}

	public void init(String name, String sign) {
		this.name = name;
		this.sign = sign;
		this.createTime = (int) (System.currentTimeMillis() / 1000);
	}

	public IntArrayList getCard_LllustList() {
		return card_LllustList;
	}

	public IntArrayList getTalisman_LllustList() {
		return talisman_LllustList;
	}

	public String getSign() {
		return sign;
	}

	public int getBuyDynamicCost() {
		// Each purchase made today raises the price by 50 above the dynamicDiamond base. With two
		// purchases and a base of 20, the cost is 2 * 50 + 20 = 120. The count is read from the
		// shared instance, not from this.
		int count = getPlayer().getDailyState(DailyType.BUY_DYNAMIC_COUNT);
		return count * 50 + dynamicDiamond;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	long exp;

	/** 设置 唯一ID */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	/** 唯一ID */
	public long getUserId() {
		return userId;
	}

	/** 设置 自增ID */
	public void setId(long id) {
		this.id = id;
	}

	/** 唯一ID */
	public long getId() {
		return id;
	}

	/** 登录名称 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** 登录名称 */
	public String getUserName() {
		return userName;
	}

	/** 名称 */
	public void setName(String name) {
		this.name = name;
	}

	/** 名称 */
	public String getName() {
		return name;
	}

	/** 获取数值 */
	public int getStates(StateType state) {
		// The enum ordinal is the key, so reordering StateType constants changes which stored
		// value each one reads. The same holds for DailyType and CDType below.
		return states.get(state.ordinal());
	}

	/** 设置数值 */
	public void setStates(StateType state, int value) {
		synchronized (states) {
			states.set(state.ordinal(), value);
		}
	}

	/** 减少 */
	public void removeStates(int state) {
		synchronized (states) {
			states.remove(state);
		}
	}

	/** 获取日常数值 */
	public int getDailyState(DailyType state) {
		return dailyState.get(state.ordinal());
	}
	/** 获取CD时间 */
	public int getCDStates(CDType state) {
		return cdStates.get(state.ordinal());
	}


	

	public int getClientState(int key) {
		synchronized (clientStates) {
			return clientStates.get(key);
		}
	}

	public void setClientState(int key, int value) {
		synchronized (clientStates) {
			clientStates.set(key, value);
		}
	}
	/** 设置CD数值 */
	public void setCDStates(CDType state, int value) {
		synchronized (cdStates) {
			cdStates.set(state.ordinal(), value);
		}
	}
	/** 设置日常数值 */
	public void setDailyState(DailyType state, int value) {
		synchronized (dailyState) {
			dailyState.set(state.ordinal(), value);
		}
	}

	/**
	 * 设置
	 */
	public void addDailyState(DailyType state, int value) {
		synchronized (dailyState) {
			// No upper bound is applied, so a large value can overflow the stored int.
			dailyState.set(state.ordinal(),
					dailyState.get(state.ordinal()) + value);
		}
	}

	/**
	 * 减少
	 */
	public void decrDailyState(DailyType state, int value) {
		synchronized (dailyState) {
			int values = dailyState.get(state.ordinal());
			// Clamps at zero instead of going negative. With 3 stored and 5 asked, value becomes 3
			// and the stored result is 0.
			if (values - value < 0) {
				value = values;
			}
			dailyState.set(state.ordinal(), values - value);
		}
	}
	/**
	 * 设置,在自己的基础上增加数值
	 */
	public void addStates(StateType state, int value) {
		synchronized (states) {
			states.set(state.ordinal(), states.get(state.ordinal()) + value);
		}
	}

	/**
	 * 减少,在自己的基础上减少数值
	 */
	public void decrStates(StateType state, int value) {
		synchronized (states) {
			int values = states.get(state.ordinal());
			// Same clamp as decrDailyState. A stored negative value is also reset to 0 here.
			if (values - value < 0) {
				value = values;
			}
			states.set(state.ordinal(), values - value);
		}
	}

	/** 获取数值 */
	public String getAttributes(String key) {
		return attributes.get(key);
	}

	/** 设置数值 */
	public void setAttribute(String key, String value) {
		attributes.set(key, value);
	}

	/** 删除 */
	public void removeAttribute(String key) {
		attributes.remove(key);
	}
	/** 上次登陆时间 */
	public int getLastLoginTime() {
		return lastLoginTime;
	}
	/** 上次登陆时间 */
	public void setLastLoginTime(int lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	int money;

	/** 金钱 */
	public int getMoney() {
		return money;
	}
	/** 重设金钱 */
	public void resetMoney(int money) {
		this.money = money;
	}

	int currency;
	

	public int getInviteVolume() {
		return inviteVolume;
	}
	
	int inviteVolume;

	public void resetInviteVolume(int inviteVolume) {
		this.inviteVolume = inviteVolume;
		
	}
	
	/** 天珠数量 */
	public int getCurrency() {
		return currency;
	}

	/** 天珠数量 */
	public void resetCurrency(int currency) {
		this.currency = currency;
	}

	public int getMoneyMax() {
		// Same number as MONEY_MAX.
		return Integer.MAX_VALUE;
	}
	/** 玩家经验 */
	public void setExp(long exp) {
		this.exp = exp;
	}
	/** 玩家经验 */
	public long getExp() {
		return exp;
	}


	/** 当前等级对应的消耗 */
	public int getCost() {
		int lv = getLevel();
		// Levels past the table reuse its last entry. With 50 entries and level 60, index 49 is
		// read. A negative level would throw.
		if (lv >= LEVEL_COSTS.length)
			lv = LEVEL_COSTS.length - 1;
		return LEVEL_COSTS[lv];
	}

	int life;
	int airtId;

	public void setLife(int life) {
		this.life = life;
	}

	public int getLife() {
		return life;
	}

	public int getTempState(int key) {
		return tempStates.get(key);
	}

	public void setTempState(int key, int value) {
		tempStates.set(key, value);
	}

	public void addTalismanLllust(int Sid) {
		if (!talisman_LllustList.contain(Sid)) {
			talisman_LllustList.add(Sid);
		}
	}

	public void addCardLllust(int Sid) {
		if (!card_LllustList.contain(Sid)) {
			card_LllustList.add(Sid);
		}
	}

	public long getPartId() {
		return -1L;
	}

	public String getPartName() {
		return "";
	}

	private long partId = -1;
	private String partName = null;

	public IntArrayList getDisasterList() {
		return disasterList;
	}

	public void setDisasterList(IntArrayList disasterList) {
		this.disasterList = disasterList;
	}

	int totalCharge;
	int chargeCount;

	public int getTotalCharge() {
		return totalCharge;
	}

	public void setTotalCharge(int totalCharge) {
		this.totalCharge = totalCharge;
	}

	public int getChargeCount() {
		return chargeCount;
	}

	public void setChargeCount(int chargeCount) {
		this.chargeCount = chargeCount;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	long upexp;

	public long getUpexp() {
		// Never returns 0: an unset or zero value reads as 1.
		return upexp == 0 ? 1 : upexp;
	}

	public void setUpexp(long upexp) {
		this.upexp = upexp;
	}

	public JihadBox getJihadbox() {
		return jihadbox;
	}

	// 挑战对方
	public int getTotalAttack() {
		return 100;
	}

	public int getTotalPower() {
		return 100;
	}

	public int getTotalLife() {
		return life;
	}

	/**
	 * 登陆界面
	 * 
	 */
	public void login(JSONObject json) throws JSONException {
		// 基本属性
		Player.getPlayer().setUserId(json.getLong("userId"));
		// Every field is written to the shared instance, but the list parsers at the end fill this
		// object. The two are the same only when login is called on getPlayer(). A missing
		// required key throws JSONException part way through, and fields set before that point
		// stay set.
		Player.getPlayer().setId(json.getLong("id"));
		Player.getPlayer().setUserName(json.getString("userName"));
		Player.getPlayer().setName(json.getString("name"));
		Player.getPlayer().setGold(json.getInt("gold"));
		Player.getPlayer().resetMoney(json.getInt("money"));
		Player.getPlayer().setLevel(json.getInt("level"));
		Player.getPlayer().setExp(json.getLong("exp"));
		Player.getPlayer().setDynamic(json.getInt("dynamic"));
		Player.getPlayer().resetCurrency(json.getInt("currency"));
		Player.getPlayer().setAirtId(json.getInt("airtId"));
		Player.getPlayer().setCreateTime(json.getInt("createTime"));
		Player.getPlayer().setLastLoginTime(json.getInt("lastLoginTime"));
		Player.getPlayer().setSign(json.getString("sign"));
		Player.getPlayer().setChargeCount(json.getInt("chargeCount"));
		Player.getPlayer().setTotalCharge(json.getInt("totalCharge"));
		Player.getPlayer().resetInviteVolume(json.getInt("inviteVolume"));
		Player.getPlayer().setUpexp(json.getLong("upexp"));
		// life and sex are read as long and narrowed to int, so out-of-range values wrap.
		Player.getPlayer().setLife((int)json.getLong("life"));
		Player.getPlayer().setSex((int)json.getLong("sex"));

		// 灵气
		Player.getPlayer().getJihadbox().bytesReadFore(json);
		// Read after the jihad box has parsed the same object, so a failure there stops login
		// before this line.
		Player.getPlayer().setIsactivitynotice(json.getInt("isactivitynotice"));
		
		// 读取 属性
		if (!json.isNull("partId"))
			Player.getPlayer().setPartId(json.getLong("partId"));
		// The part fields are optional: they are applied only when the key is present and not JSON
		// null.
		if (!json.isNull("partName"))
			Player.getPlayer().setPartName(json.getString("partName"));

		// 日常信息
		bytesReadDailyState(json);
		// Attributes and disasters throw if their arrays are missing, which stops login before
		// states and clientStates are read. dailyState failures are caught inside its own parser.
		bytesReadAttributes(json);
		bytesReadDisasterListFore(json);
		// 状态信息
		bytesReadStates(json);
		bytesReadClientStates(json);

	}

	public void bytesReadStates(JSONObject json) {

		int[] array;
		try {
			JSONArray arr = json.getJSONArray("states");
			// Pairs are flattened in order. [{key:3,value:7},{key:5,value:1}] becomes {3, 7, 5,
			// 1}, which is passed to the StateList constructor.
			array = new int[arr.length() * 2];

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				if (obj != null) {
					array[i * 2] = obj.getInt("key");
					array[i * 2 + 1] = obj.getInt("value");
				}
			}
			// Assigned only after every entry is read, so a parse error keeps the old list and
			// prints the trace.
			states = new StateList(array);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
	

	public void bytesReadClientStates(JSONObject json) {

		int[] array;
		try {
			JSONArray arr = json.getJSONArray("clientStates");
			array = new int[arr.length() * 2];

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				if (obj != null) {
					array[i * 2] = obj.getInt("key");
					array[i * 2 + 1] = obj.getInt("value");
				}
			}
			// Same flattening as bytesReadStates. This builds a new object, so locks taken on the
			// old clientStates do not cover the new one.
			clientStates = new StateList(array);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	public void bytesReadAttributes(JSONObject obj) throws JSONException {

		if (obj != null) {
			// A missing array throws here, before clears runs, so the old attributes survive.
			JSONArray array = obj.getJSONArray("attributes");
			attributes.clears();
			if (array != null) {
				// Entries come in pairs: the entry at i holds the key and the entry at i+1 holds
				// the value, each under "value". [{value:"a"},{value:"x"}] sets a to x. An odd
				// length throws on the last pair after attributes were already cleared.
				for (int i = 0; i < array.length(); i += 2) {
					JSONObject obj1 = array.getJSONObject(i);
					JSONObject obj2 = array.getJSONObject(i + 1);
					String key = obj1.getString("value");
					String value = obj2.getString("value");
					attributes.set(key, value);
				}
			}

		}
	}
	

	public void bytesReadDisasterListFore(JSONObject json) throws JSONException {
		JSONArray array;

		int sid;

		array = json.getJSONArray("disasters");
		// Cleared before parsing, so a bad entry part way through leaves only the sids read before
		// it.
		disasterList.clear();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				sid = obj.getInt("sid");
				disasterList.add(sid);
			}

		}
	}

	public void bytesReadDailyState(JSONObject json) {
		JSONArray array;
		try {
			// A missing array prints the trace and returns, leaving the daily counters as they
			// were.
			array = json.getJSONArray("dailyStates");
			if(array==null){
				return;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		JSONObject jo;
		for (int i = 0; i < array.length(); i++) {
			try {
				jo = array.getJSONObject(i);
				// Existing counters are not cleared, so keys absent from the array keep their old
				// values. Each entry is parsed on its own, so one bad entry is skipped while the
				// rest are applied.
				dailyState.set(jo.getInt("key"), jo.getInt("value"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	Thief thief;

	public Thief getThief() {
		return thief;
	}

	public void setThief(Thief thief) {
		this.thief = thief;
	}

	public static int getMonsterIndex() {
		return monsterIndex;
	}

	public static void setMonsterIndex(int monsterIndex) {
		Player.monsterIndex = monsterIndex;
	}

	public static int getMonsterSid() {
		return monsterSid;
	}

	public static void setMonsterSid(int monsterSid) {
		Player.monsterSid = monsterSid;
	}

	public void setPartId(long partId) {
		this.partId = partId;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public void exit() {
		EXITED = true;
		
		// The new-card list is replaced, not cleared, so a list a caller got from getNewCardID_f5
		// earlier is no longer updated.
		newCardID_f5 = new LongList();
		
		notice = null;
		awardJson = null;
		award = null;
		arenaInfo = null;
		mazeMap.clear();
		thief = null;
		bossInfo = null;
		reportInfo = null;
		guideStates.clear();
		clientStates.clear();
		Chat.getInstance().clear();
		// Runs last: clear swaps the shared instance, and the cleanup above must hit the object
		// being left.
		clear();
	}
}
