package com.example.dota.ww;

/**
 * 冷却类型。序号即Player.cdStates的下标,与CDManager的键一致,新类型只能加在MAX之前
 */
public enum CDType {
	TEMP,// 临时控制
	POWER,// 体力
	TAVERN1,// 酒馆1
	TAVERN2,// 酒馆2
	TAVERN3,// 酒馆3
	BOSS,// 世界boss攻击
	MAX;
}
