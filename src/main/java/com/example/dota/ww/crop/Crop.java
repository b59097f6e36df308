/*
 * One legion's details with a shared, synchronized Hashtable of legions keyed by id. cropRank,
 * friendId and apply have setters only here.
 */
package com.example.dota.ww.crop;

import java.util.Hashtable;

/**
 * 军团信息,由CropPort填充
 */
public class Crop {
	/** 已读到的军团,按军团id存放 */
	public static final Hashtable<Long, Crop> maps = new Hashtable<Long, Crop>();

	/**
	 * The key under which the object sits in maps. Changing it with setCropId does not move an
	 * entry already stored there.
	 */
	long cropId;
	String cropName;
	int cropLevel;
	int cropCount;// 成员数
	/**
	 * Pairs with cropCount, as in 18 members of 30.
	 */
	int maxCount;// 成员上限
	int cropRank;// 排名
	/**
	 * friendId, friendName and friendLevel together describe the leader.
	 */
	long friendId;// 军团长
	String friendName;
	int friendLevel;
	boolean apply;// 已申请
	String cropNotice;// 宣言

	public long getCropId() {
		return cropId;
	}

	public void setCropId(long cropId) {
		this.cropId = cropId;
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public int getCropLevel() {
		return cropLevel;
	}

	public void setCropLevel(int cropLevel) {
		this.cropLevel = cropLevel;
	}

	public int getCropCount() {
		return cropCount;
	}

	public void setCropCount(int cropCount) {
		this.cropCount = cropCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setCropRank(int cropRank) {
		this.cropRank = cropRank;
	}

	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public int getFriendLevel() {
		return friendLevel;
	}

	public void setFriendLevel(int friendLevel) {
		this.friendLevel = friendLevel;
	}

	public void setApply(boolean apply) {
		this.apply = apply;
	}

	public String getCropNotice() {
		return cropNotice;
	}

	public void setCropNotice(String cropNotice) {
		this.cropNotice = cropNotice;
	}

}
