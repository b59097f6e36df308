package com.example.dota.ww;

//从activity 请求回来的type
public enum ActivityRequestType {
	/**
	 * Inserting an entry shifts the ordinals of all the entries after it.
	 */
	min,
	maze,
	strengthen_xz,//强化界面选择卡片
	arena,//竞技场
	jihad,
	mail,
	max
}
