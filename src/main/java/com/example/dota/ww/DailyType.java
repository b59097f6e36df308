package com.example.dota.ww;

public enum DailyType {
	TEMP,// 临时控制
	DAILY_GET_MONEY,// 每日领金币
	LEA_COUNT, // 离线挂机次数
	WALLOW_MARK, // 扫荡界面一件提升熟练值
	BUY_DYNAMIC_COUNT, // 购买所有动态副本进入次数重置
	ARENA_COUNT, // 购买竞技场进入次数
	ARENA_ADD_COUNT, // 竞技场一键加战力
	SHOP_BASIS_PACKAGE, // 购买基础包限时每日刷新
	SHOP_MAGIC_PACKAGE, // 购买魔法包
	SHOP_MAGIC_CARD, // 购买魔法道具
	MAZE_RESET_COUNT, // 猎妖重置
	IS_DAILY_SIGN, // 今日是否已经领取签到奖励
	SHOP_MAGIC_INVITE_CARD, // 领取邀请码奖励
	MAX;

	/**
	 * Scans ordinals from the last constant down to index 1 and returns null when none matches.
	 */
	public static DailyType getDailyType(int value) {
		for (int i = values().length - 1; i > 0; i--) {
			if (values()[i].ordinal() == value) {
				return values()[i];
			}
		}
		return null;
	}

}
