package com.example.dota.ww;

//从activity回来的请求
public enum ActivityResultType {
	/**
	 * fightResult comes after max, so it falls outside the min to max range.
	 */
	min,
	war,
	strengthen_xz,//强化界面选择卡片回来的状态
	del_mail,//删除邮件
	look_mail,//查看邮件
	max,
	fightResult//战斗结果
}
