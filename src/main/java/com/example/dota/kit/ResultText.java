/*
 * Defines the game's result codes as string constants, each paired with a trailing comment naming
 * the outcome it marks. Every value is a run of decimal digits except "-1" and MAX. Because the
 * values are strings, a received code must be matched with equals against these constants, so "0"
 * and "00" count as different codes. Declaration order does not follow the numbers. The first
 * block runs roughly upward from "-1" to "80", and later blocks cover the 99 to 130, 200 to 296
 * and 400 to 401 ranges in mixed order.
 */
package com.example.dota.kit;

/**
 * Has no instance state and no methods; callers read each code directly as ResultText.NAME.
 */
public class ResultText {
	/**
	 * The only success code; every other constant names some other outcome, so a success check
	 * should test for this value alone.
	 */
	public static final String SUCC = "0";// 连接成功
	public static final String FAIL = "1";// 连接失败
	/**
	 * The only negative code; a caller that turns codes into numbers must accept the leading minus
	 * sign, e.g. Integer.parseInt("-1") gives -1.
	 */
	public static final String EXCEPTION = "-1";// 异常
	/**
	 * NO_MONEY below is "2", so even the first codes are not declared in numeric order; look codes
	 * up by name, never by position in this class.
	 */
	public static final String NO_DIAMOND = "3";// 钻不够
	public static final String NO_MONEY = "2";// 钱不够
	public static final String NO_MAGICCURRENCY = "4";// 魔法币不够
	public static final String NAME_DUPLICATION = "5";// 用户名存在
	public static final String NAME_NOT_ISGAL = "6";// 用户名不合法
	public static final String NO_PLACE = "7";// 位置不够
	public static final String FRIEND_POSSESSIVE = "8";// 好友太多
	public static final String NOT_HAVE_PLAYER = "9";// 没有该角色
	public static final String FRIEND_BLUCK = "10";// 黑名单
	public static final String NOT_PLAYER = "11";// 目标找不到
	public static final String NOT_HAVE_TYPE = "12";// 没有该类型
	public static final String DYNAMIC_FULL = "13";// 事件已满
	public static final String NO_COUNT = "14";// 次数不够
	public static final String CD_NOW = "15";// CD中...
	public static final String TIMEPLE_LIMIT_LEVEL = "16";// 级数不够
	/**
	 * A separate code from NO_MONEY ("2"), so a test against NO_MONEY never matches "17"; each
	 * lack-of-money case has to be checked against its own constant.
	 */
	public static final String TIMEPLE_NO_MONEY = "17";// 钱不够
	public static final String TIMEPLE_TALISMAN_ERROR = "18";// 祭坛m型表中卡牌，或最大等级未开启
	public static final String TIMEPLE_TALISMAN_SID_ERROR = "19";// 祭坛m型表中没有卡
	public static final String TIMEPLE_TALISMAN_TEMP_FULL = "20";// 临时背包已满
	public static final String ACTIVITY_START = "21";// 活动开始
	public static final String ACTIVITY_END = "22";// 活动结束
	public static final String MAZE_SID_ERROR = "23";// 迷宫f表重复sid
	public static final String MAZE_LAYER_ERROR = "24";// 没有打开该层
	public static final String MAZE_NO_GOLD = "25";// 机率没有金币
	public static final String MAZE_NO_MONSTER = "26";// 机率没有怪物
	public static final String MAZE_NO_BOX = "27";// 机率没有宝箱
	/**
	 * The maze codes run 23 to 27 and then jump to 29, so code that steps through maze codes as a
	 * numeric range will meet a number with no constant at 28.
	 */
	public static final String MAZE_NO_DYNAMIC = "29";// 机率没有事件
	public static final String GIFT_AWARD_ERROR = "30";// 迭兑奖品错误
	public static final String APPEAL_TITLE_NULL = "31";// 申诉标题为空
	public static final String APPEAL_TITLE_LIMIT = "32";// 申诉标题内容限制
	public static final String APPEAL_CONTENT_LIMIT = "33";// 申诉内容限制
	public static final String APPEAL_CONTENT_NULL = "34";// 申诉内容空
	public static final String SAVE_LINE_UP_INDEX = "35";// 阵地索引错误
	/**
	 * Value "37" follows SAVE_LINE_UP_INDEX "35", so the line-up codes are not consecutive either.
	 */
	public static final String SAVE_LINE_UP_TALIS_ID_SAME = "37";// 守护天使重复添加
	public static final String SAVE_LINE_UP_CARD_ID_SAME = "38";// 卡已经存在
	public static final String SAVE_LINE_UP_TALIS_SID_SAME = "39";// 守护天使不存在
	public static final String JIHAD_NO_MONSTER = "40";// 没有击杀怪物
	public static final String JIHAD_NO_DYNAMIC = "41";// 选择事件错误
	public static final String JIHAD_CONFIG_ERROR = "42";// 迭h表配置错误
	public static final String MONSTER_OVER = "42";// 怪物已击杀完
	public static final String WEIBO_FAIL = "43";// 微博服务断接
	public static final String NOT_ADD_LINEUP = "44";// 没开启
	public static final String NO_OPEN_CARD_NUM = "45";// 没有开启卡格位
	public static final String NO_OPEN_TALIS_NUM = "46";// 没有开启天使位
	public static final String EXCHANGE_ERROR = "47";// 兑奖错误
	public static final String NO_CHIP = "48";// 没有筹码
	public static final String NO_SEARCH = "49";// 不能拜访z牌的好友
	public static final String FRIEND_NOT_THIEF = "50";// 对方没有z牌
	public static final String NOT_THIEF = "51";// NOT_THIEF
	public static final String THIEF_ARREST = "52";// THIEF_ARREST
	public static final String ACTIVIY_NO_OPEN = "53"; // 活动没开启
	public static final String SELF_ADD_SELF = "54";// 不能加自己
	public static final String APPLY_NOT_FOUND = "55";// 申请没找到
	/**
	 * A separate code from NO_PLACE ("7"); the trailing comment ties this one to the backpack, and
	 * the two strings never match each other.
	 */
	public static final String NO_PLACE1 = "56";// 背包已满
	/**
	 * Likewise separate from FRIEND_POSSESSIVE ("8"); a test for one code does not catch the
	 * other.
	 */
	public static final String FRIEND_POSSESSIVE1 = "57";// 好友人数过多
	/**
	 * The three invite-code errors use the consecutive values 58, 59 and 60, and only the number
	 * tells them apart.
	 */
	public static final String INVITE_CODE_ERR1 = "58";// 邀请码错误1
	public static final String INVITE_CODE_ERR2 = "59";// 邀请码错误2
	public static final String INVITE_CODE_ERR3 = "60";// 邀请码错误3
	public static final String REGISTER_NAME_NULL = "61";// 名字为空
	public static final String REGISTER_PW_NULL = "62";// 密码为空
	public static final String REGISTER_HAVE_USER = "63";// 已经注册过用户
	public static final String AVATAR_NULL = "64";// 没有头像数据
	public static final String NO_AVATAR = "65";// 没有头像
	public static final String NO_MAGIC_INVITE_CURRENCY = "66";// 没有zh卷
	public static final String LOAD_NO_PLAYER = "67";// 没有角色
	public static final String LINEUP_NOT_STRENGTHEN = "68"; // LINEUP NOT STRENGTHEN
	public static final String NO_LOGIN = "69"; // NO LOGIN
	public static final String NO_CONNECT_CC = "70";// CC无法响应
	public static final String CARD_BOX_FULL = "71";// 卡包已满
	public static final String TALISMAN_BOX_FULL = "72";// 天使包满了
	public static final String ILLEGAL_NAME = "73"; // 包含非法关键字
	public static final String SAME_NAME = "74";// 已经存在相同名字
	public static final String STRENGTHEN_MAX_LEVEL = "75";// 进阶达到最高上限
	public static final String LINEUP_IS_NULL = "76"; // 阵地数据为null
	public static final String NOT_SALE = "77";// 出售失败，未出售的英雄
	public static final String NOT_STRENGTHEN = "78";// 进阶失败，未进阶的英雄
	public static final String NOT_BE_STRENGTHEN = "79";// 被进阶失败，已被进阶
	public static final String NOT_DECOMPOSITION = "80";// 回收失败，未回收的英雄

	/**
	 * From here the values lie in the 99 to 401 range and are declared out of order; for example
	 * "256" comes before "252", which comes before "207".
	 */
	public static final String VALID_FAIL = "256"; // 验证失败
	public static final String NO_BRISK_POINT = "252";// 活跃度不够
	public static final String IS_AWARDED_BRISK_GIFT = "253";// 已领取活跃度礼包
	public static final String NOT_GIFT = "207"; // 未找到礼包
	public static final String AWARD_WEIBO = "206"; // 绑定微博，领取奖励
	public static final String TAVERN_COUNT_LIMIT = "205"; // 抽卡次数已达上限
	public static final String TAVERN_CD = "204"; // 抽卡CD中
	public static final String TAVERN_NO_OPEN = "203"; // 酒馆未开放
	public static final String ALREADY_AWARD_WELFARE = "202"; // 已领取新手福利
	public static final String NO_FINISH_WELFARE = "201"; // 请先完成新手大礼包任务
	public static final String CHARGE_FAIL = "200"; // 充值失败
	public static final String ACCEPT_AP_MAX = "210"; // 今日接受行动力已达上限
	public static final String IS_SENDED_AP = "211"; // 今日已赠送
	public static final String IS_AWARDED_AP = "212"; // 已领取行动力
	public static final String SEND_AP_MAX = "209"; // 赠送行动力已达上限
	public static final String NO_SENDAP_TOYOU = "213"; // 此好友你未送行动力
	public static final String NOT_YOUR_FRIEND = "208"; // 非好友不能赠送领取行动力
	public static final String WAKE_NO_MAGICCRYSTAL = "250"; // 觉醒：魔法水晶不足
	public static final String WAKE_NO_STAR_LEVEL = "251"; // 觉醒：升级失败，卡牌未达到升级条件
	/**
	 * Declared among the 2xx codes, but its value "113" belongs with the 1xx login and server
	 * codes further down.
	 */
	public static final String IS_REPEAT_ACOUNT = "113"; // 您的帐号已在别处登陆，重复登陆
	public static final String LEADER_ON_TIME = "269"; // 每天只能开启一次筹码排行榜
	public static final String NO_HAVE_MEMBER = "266"; // 无此会员
	public static final String KICK_MAXCOUNT = "267"; // 踢人次数已达上限
	public static final String NOT_ENOUGH_CONTRIBUTE = "268"; // 贡献值不足
	public static final String NO_FEAST = "273";// 未找到盛宴宴会
	public static final String MAX_FEAST_COUNT = "271"; //达到最大宴会参数
	public static final String GANG_LOW_LEVEL_FEAST = "270"; //参数盛宴时，等级不够
	public static final String FEAST_CD_NOW = "272"; //盛宴冷却中
	public static final String HAVE_EAT_FEAST = "274"; //已经参加过该宴会
	public static final String HAVE_JOIN_ALCHEMYS = "275"; //今天已经炼金
	public static final String JUST_JOIN_GANG = "276"; //此宗门正在申请
	public static final String NO_JOIN_ALCHEMYS = "277"; //你还没炼金
	public static final String MAX_BLESS_COUNT = "278"; //请求祝福次数过多
	public static final String NOT_WAKE = "279"; // 扫荡英雄未觉醒
	public static final String HAVE_TEAM = "280";// 有队伍信息
	public static final String NO_CARD = "281";// 卡牌库存不足
	public static final String NO_TEAM = "282";// 没有队伍信息
	public static final String NO_CAPTAIN = "283";// 没有队长
	public static final String NO_APPLICATION = "284";// 没有申请信息
	public static final String NO_CAN_APPLICATION = "285";// 不可申请当前联盟
	public static final String YOU_DEAD = "286";// 你已阵亡
	public static final String DISBAND_GANG = "287";// 你已解散帮派
	public static final String MAX_LOGO_LEVEL = "288";// 帮派logo已达最高等级
	public static final String TECH_LEVEL_MAX = "289";// 帮派科技已达最高等级
	public static final String TECH_NO_OPEN = "290";// 帮派科技未开放
	public static final String NO_INPUT_MONEY = "291";// 捐赠钻石数量有误
	public static final String DONATE_MONEY_MAX = "292";// 捐赠钻石已达上限
	public static final String DONATE_GOLD_MAX = "293";// 捐赠金币已达上限
	public static final String NO_SHOP = "294";// 商品不存在
	public static final String NO_OPEN_SHOP = "295";// 商店未开放
	public static final String SHOP_SALE_OVER = "296";// 商品已出售完

	// 联盟相关
	public static final String JOIN_GANG = "263"; // 您加入了新的联盟
	/**
	 * The alliance codes from 261 to 265 are declared in the order 263, 264, 262, 265, 261.
	 */
	public static final String NO_HAVE_APP = "264"; // 您未留言
	public static final String HAVE_APP = "262"; // 已留言
	public static final String NO_PLAYER = "265"; // 对方联盟找不到，请确认后重试哦
	public static final String APP_FULL = "261"; // 已达到留言上限，请稍后再试吧

	/**
	 * These continue the alliance range downward from "260" to "254"; "256" between them is
	 * VALID_FAIL, declared earlier.
	 */
	public static final String LEVEL_JOIN_ERR = "260";// 加入等级不够
	public static final String NO_GANG_POWER = "259"; // 您没有审批权限
	public static final String NOT_GANG = "258"; // 您不在联盟
	public static final String EXIST_GANG_NAME = "257"; // 联盟名字已存在
	public static final String LEVEL_CREATE_ERR = "255";// 创建等级不够
	public static final String ALREADY_JOIN_GANG = "254";// 已加入联盟

	public static final String LINEUP_NO_CARD = "112"; // 您有卡牌退出列队了。
	public static final String ONLINE_GIFT_CONFIG_ERROR = "114"; // 在线奖励配制有误。
	public static final String ONLINE_GIFT_TIME_COOLING = "115"; // 在线奖励还在冷却时间中。
	public static final String TONGBU_LOGIN_ERR = "116"; // 同步登录服务器失败。
	public static final String UC_LOGIN_ERR = "117"; // UC登录服务器失败。
	public static final String PP_LOGIN_ERR = "118"; // PP登录服务器失败。
	public static final String CAPTCHACHECK_ERR = "119"; // 验证码校验失败。
	public static final String ACTIVEUSECODE_ERR = "120"; // 激活码错误。
	/**
	 * Codes "121" to "130" are one per login service, each one higher than the line before, and
	 * none carries a trailing comment.
	 */
	public static final String PIPA_LOGIN_ERR = "121";
	public static final String DOUKU_LOGIN_ERR = "122";
	public static final String BAORUAN_LOGIN_ERR = "123";
	public static final String JIFENG_LOGIN_ERR = "124";
	public static final String THREEG_LOGIN_ERR = "125";
	public static final String THREESIXZERO_LOGIN_ERR = "126";
	public static final String MSK_LOGIN_ERR = "127";
	public static final String ANZHI_LOGIN_ERR = "128";
	public static final String XIAOMI_LOGIN_ERR = "129";
	public static final String KUWO_LOGIN_ERR = "130";
	/**
	 * A blank password has two distinct codes, this one and REGISTER_PW_NULL ("62"), and a blank
	 * user name likewise has both this block's "109" and "61".
	 */
	public static final String CERTIFY_PW_NULL = "108"; // 密码为空
	public static final String CERTIFY_USER_NULL = "109"; // 用户名为空
	public static final String SERVER_INIT = "110"; // 服务器初始完成中
	public static final String DEL_FRIEND_COUNT_LIMIT = "111"; // 删除好友次数已达上限
	/**
	 * "400" and "401" stand apart from every other range in this class.
	 */
	public static final String CAN_NOT_ONLYEXPERIENCECARD = "401";// 无法选择试用卡
	public static final String NO_LEVEL = "400";// 等级不够

	/**
	 * This block counts down one by one from "107" to "99".
	 */
	public static final String FORBID = "107"; // 封号
	public static final String SEAL_ACCOUNT = "106"; // 密封账号
	public static final String SERVER_PEOPLE_MAX = "105"; // 该服人数已达上限。
	public static final String SERVER_LIMIT = "104";// 该服尚未开启，敬请期待。
	public static final String SERVER_CLOSED = "103"; // 该服已关闭。
	public static final String SERVER_CLOSING = "102"; // 该服将关闭，请转区。
	public static final String RENREN_LOGIN_ERR = "101"; // 人人登录服务器失败。
	public static final String NINEONE_SESSIONID_ERR = "100"; // 91 sessionid异常
	public static final String NOT_MOBILE_DEVICES = "99"; // 非移动设备

	/**
	 * The only non-numeric value: Integer.parseInt("MAX") throws NumberFormatException, so any
	 * code that converts these constants to numbers must handle MAX separately.
	 */
	public static final String MAX = "MAX";
}
