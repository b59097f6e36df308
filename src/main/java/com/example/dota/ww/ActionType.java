/*
 * Names the kinds of request the client sends to the server.
 */
package com.example.dota.ww;

/**
 * 客户端发给服务器的类型
 * */
public enum ActionType {
	min,
	login,
	load,
	certify,
	creat,
	cardman,
	war,
	jihad,
	register,
	notice,
	temple,
	strengthen,
	shop,//商店
	maze,
	arena,
	mail,
	avatar,
	heart,
	chat,
	/**
	 * Constants declared after max still come after it in ordinal order, so friend through thief
	 * have ordinals above max.
	 */
	max,
	friend,
	extraload,
	loadbase,
	magicdebris,//加载招唤魔碎
	boss,
	dailysign,
	giftbox,
	rollnotice,
	onlinegift,
	welfare,
	rrcharge,
	uclogin,
	generateorder,
	novieguide,
	userinfocollect,
	achievement,
	updatecontent,
	brisk,
	exit,
	gang,
	thief;
}
