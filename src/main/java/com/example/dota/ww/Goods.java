/*
 * Holds one shop item's fields behind getters and setters. Items read from XML are kept in the
 * static maps under their sid. islimtcount, maxcount, starttime and endtime have setters but no
 * getters here, so their values can be set but not read back through this class.
 */
package com.example.dota.ww;

import com.example.dota.qlib.util.IntKeyHashMap;

/**
 * 商城物品。XML(GoodsParser)和服务器(GoodsPort)都会填充
 */
public class Goods {
	/** XML中的物品,按sid存放 */
	public static final IntKeyHashMap maps = new IntKeyHashMap();

	int sid;
	String name;
	String description;// 描述,%%1为购买次数
	String goodsPic;
	int moneytype;// 1金币 2钻石 3货币
	int consume;// 价格
	int type;
	/**
	 * Compared when ordering items; sid is the identity, not this value.
	 */
	int sortValue;// 排序
	int islimtcount;
	int maxcount;
	int buycount;
	int showtime;
	int starttime;
	int endtime;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	/** 货币小图,XML的smallGoodsPic即货币类型 */
	public String getSmallGoodsPic() {
		return String.valueOf(moneytype);
	}

	public int getMoneytype() {
		return moneytype;
	}

	public void setMoneytype(int moneytype) {
		this.moneytype = moneytype;
	}

	/** 价格 */
	public int getValue() {
		return consume;
	}

	public int getConsume() {
		return consume;
	}

	public void setConsume(int consume) {
		this.consume = consume;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSortValue() {
		return sortValue;
	}

	public void setSortValue(int sortValue) {
		this.sortValue = sortValue;
	}

	public void setIslimtcount(int islimtcount) {
		this.islimtcount = islimtcount;
	}

	public void setMaxcount(int maxcount) {
		this.maxcount = maxcount;
	}

	public int getBuycount() {
		return buycount;
	}

	public void setBuycount(int buycount) {
		this.buycount = buycount;
	}

	public int getShowtime() {
		return showtime;
	}

	public void setShowtime(int showtime) {
		this.showtime = showtime;
	}

	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

}
