/*
 * Holds shared constants: role codes, network result codes, numeric message and request codes, a
 * few key strings, and named plain numbers. It contains only static final fields and no logic.
 */
package com.eldero.stzx.utils;

public class ConstValue {
	/**
	 * Like VIDEOTYPE and ONLINE_PLAY_URL below, this is a key string, not a numeric code.
	 */
	public static final String ACTIVITY_FROM="fromWhichActivity";
	/**
	 * The single-role codes are decimal strings of the distinct powers of two 4, 8 and 16, so no
	 * two of them share a bit. They are declared out of numeric order.
	 */
	public static final String STUDENT="4";
	public static final String PARENT="16";
	public static final String TEACHER="8";
	/**
	 * Each combined role is the sum of the single roles it names, which equals their bitwise OR.
	 * Student 4 + teacher 8 = 12, student 4 + parent 16 = 20, teacher 8 + parent 16 = 24, and all
	 * three give 28. These are strings, so they must be compared with equals or parsed before any
	 * bit test.
	 */
	public static final String STUDENT_TEACHER="12";
	public static final String STUDENT_PARENT="20";
	public static final String TEACHER_PARENT="24";
	public static final String STUDENT_TEACHER_PARENT="28";
	/**
	 * Network result codes are 0 for success and 11 to 14 for the other outcomes. The same values
	 * also appear as NUMBER0 and as NUMBER11 to NUMBER14, so a switch that mixes these groups
	 * cannot tell them apart.
	 */
	public static final int NET_OK=0;
	public static final int NET_ERROR=11;
	public static final int NET_COON = 12;
	public static final int NET_PARSER_DATA=13;
	public static final int NET_CANCEL=14;
	/**
	 * Shares the value 9 with NUMBER9.
	 */
	public static final int INFO_COUNT_REQUEST=9;
	/**
	 * -10 has no matching entry among the NEGATIVE_NUMBER constants below.
	 */
	public static final int NEGATIVE_LOGIN=-10;
	// 信息
	public static final int MID_INFO_APPROVAL = 106;
	/**
	 * Together, the info, approval and draft ids fill 105 to 110 with no gaps or repeats.
	 */
	public static final int MID_INFO_BASIC_DETIAL = 105;
	public static final int MID_INFO_SUBMIT = 107;
	// 审批
	public static final int MID_APPROVAL_SUBMIT = 108;
	// 草拟信息
	public static final int MID_DRATT_BASIC = 109;
	public static final int MID_DRATT_SUBMIT = 110;
	//已办事项
	public static final int MID_DONE_DEAL_LIST = 1102;
	/**
	 * Wait and done ids alternate by parity: 1101 and 1103 are wait, 1102 and 1104 are done. Sent
	 * takes the consecutive pair 1105 and 1106, so no single arithmetic rule maps a list id to its
	 * refresh id.
	 */
	public static final int MID_DONE_REFRESH_LIST = 1104;
	//待办条目
	public static final int MID_WAIT_DEAL_LIST = 1101;
	public static final int MID_WAIT_REFRESH_LIST = 1103;
	//已发条目
	public static final int MID_SEND_DEAL_LIST = 1105;
	public static final int MID_SEND_REFRESH_LIST = 1106;
	//布置作业 -选择班级 文件上传
	public static final int GOTO_TEACHER_HOMEWORK_CONTENT_PAGE = 400;
	//布置作业 -选择学科 班级 发布作业 文件上传
	public static final int GOTO_TEACHER_HOMEWORK_ASSIGN_PAGE = 401;
	//布置作业 -问答作业 语音作业 填充作业 本地文件
	public static final int  GOTO_TEACHER_HOMEWORK_HAND_PAGE = 402;
    //点击进入批阅作业页面
	public static final int  GOTO_TEACHER_HOMEWORK_MARK_PAGE = 403;
    //学生查看作业
	public static final int GOTO_STUDENT_HOMEWORK_DETAILS_PAGE = 404;
	//老师查看作业提交详情
	public static final int GOTO_TEACHER_HOMEWORK_DETAILS_PAGE = 405;
	//扩展联系人列表
	public static final int REFRESH_EXPAND_LISTVIEW=406;
	/**
	 * Every value from 400 to 436 is used exactly once in this class. Some are declared out of
	 * order, such as 435 before 414, so the next free value in this run is 437.
	 * REQUEST_CODE_IMAGE_SELECT_TEMP sits outside it at 999.
	 */
	public static final int GO_TO_HOMEWORK_HELP_DETAILS_PAGE=407;
	//格式化作业辅导回答内容
	public static final int CONFIRM_HOMEWORK_HELP_CONTENT=408;
	/**
	 * NUMBER0 and NUMBER1 are declared among the request codes, away from the other NUMBER
	 * constants further down.
	 */
	public static final int NUMBER0 = 0;
	// 重新绑定adapter数据
	public static final int REQUEST_LOAD_DATA=409;
	//可以隐藏标题布了
	public static final int REQUEST_UNLOAD_DATA=410;
	//可以刷下一屏了
	public static final int REQUEST_NEXT_PAGE_DATA=411;
	//刷新页面 用于分页
	public static final int REQUEST_REFRESH_VIEW=412;
		/**
	 * 请求网络操作失败
	 */
	public static final int REQUEST_NETWORK_OPERATION_FAILURE=413;
		/**
	 * 刷新展开列表
	 */
	public static final int REFRESH_EXPAND_ADDIN_ROOM_LISTVIEW=415;
		/**
	 * 刷新收藏展开列表
	 */
	public static final int REFRESH_EXPAND_ADDIN_ROOM_LISTVIEW_ISCHECK=435;
			/**
	 * 请求网络操作成功
	 */
	public static final int REQUEST_NETWORK_OPERATION_SUCCESS=414;
	/**
	 * 获取群列表
	 */
	public static final int REQUEST_GET_GROUP_LIST=416;
		/**
	 * 获取可邀请好友
	 */
	public static final int REQUEST_GET_INVENTFRIEND=417;
	/**
	 * 上传文件
	 */
	public static final int REQUEST_UPLOAD_FILE=418;
	/**
	 * 下载文件
	 */
	public static final int DOWNLOAD_UPLOAD_FILE=419;
	/**
	 * 下载文件
	 */
	public static final int START_DOWNLOAD_UPLOAD_FILE=420;
	/**
	 * 上传文件
	 */
	public static final int IM_REQUEST_UPLOAD_FILE=421;
	
	/**
	 * 请求IM相机拍照
	 */
	public static final int REQUEST_CODE_CAMARA_SHOT=422;
	/**
	 * 请求IM选择图片
	 */
	public static final int REQUEST_CODE_IMAGE_SELECT=423;
		/**
	 * 请求IM选择文件
	 */
	public static final int REQUEST_CODE_FILE_SELECT=424;
	/**
	 * 请求选择图片（临时）
	 */
	public static final int REQUEST_CODE_IMAGE_SELECT_TEMP=999;
	//选择视频
	public final static int REQUEST_CODE_TAKE_VIDEO = 425;
	//录音下载成功 语音消息发送句柄
	public final static int REQUEST_AUDIO_DOWNOVER = 426;
	//启动下载
	public final static int REQUEST_FILE_DOWNLOAD_START = 427;
	//下啦刷新数据
	public final static int REQUEST_PULL_REFRESHDATA = 428;
	/**
	 * 显示上传进度
	 */
	public final static int REQUEST_UPLOAD_LOADING = 429;
	/**
	 * Download counterpart of REQUEST_UPLOAD_LOADING, one value above it.
	 */
	public final static int REQUEST_DOWNLOAD_LOADING = 430;
	/**
	 * 取消上传
	 */
	public final static int CANCLE_UPLOAD_LOADING = 431;
	public final static int MODIFY_FLOCK_NAME = 432;
	public static final int NUMBER1 = 1;
	public final static int FIND_IMAGE = 433;
	//调用同步方法  让这里有数据变化。
	public final static int REFRESH_DATA = 434;
	
	//请求网络操作数据
	public final static int REQUEST_NETWORK_OPERATION_SUCCESS_NEW = 436;
	//视频 1 的常量为网络视频  2 为本地视频
	public final static int VIDEO_TYPE_NET  = 1;
	/**
	 * Video types are the ints 1 and 2; any other value stored under VIDEOTYPE matches neither.
	 */
	public final static int VIDEO_TYPE_NATIVE = 2;
	//视频类型的键
	public final static String VIDEOTYPE = "videoType";
	//网络视频地址  播放网络视频用
	public  final static String ONLINE_PLAY_URL = "onlinePlayUrl";
	//##########################数量##########################
	public static final int NUMBER750 = 750;
	/**
	 * NUMBER2 to NUMBER50 cover every integer from 2 to 50. With NUMBER0 and NUMBER1 this makes 0
	 * to 50 complete; beyond that only 60, 100, 200, 750, 1000 and 1024 exist.
	 */
	public static final int NUMBER2 = 2;
	public static final int NUMBER3 = 3;
	public static final int NUMBER4 = 4;
	public static final int NUMBER5 = 5;
	public static final int NUMBER6 = 6;
	public static final int NUMBER7 = 7;
	public static final int NUMBER8 = 8;
	public static final int NUMBER9 = 9;
	public static final int NUMBER10 = 10;
	public static final int NUMBER11 = 11;
	public static final int NUMBER12 = 12;
	public static final int NUMBER13 = 13;
	public static final int NUMBER14 = 14;
	public static final int NUMBER15 = 15;
	public static final int NUMBER16 = 16;
	public static final int NUMBER17 = 17;
	public static final int NUMBER18 = 18;
	public static final int NUMBER19 = 19;
	public static final int NUMBER20 = 20;
	public static final int NUMBER21 = 21;
	public static final int NUMBER22 = 22;
	public static final int NUMBER23 = 23;
	public static final int NUMBER24 = 24;
	public static final int NUMBER25 = 25;
	public static final int NUMBER26 = 26;
	public static final int NUMBER27 = 27;
	public static final int NUMBER28 = 28;
	public static final int NUMBER29 = 29;
	public static final int NUMBER30 = 30;
	public static final int NUMBER31 = 31;
	public static final int NUMBER32 = 32;
	public static final int NUMBER33 = 33;
	public static final int NUMBER34 = 34;
	public static final int NUMBER35 = 35;
	public static final int NUMBER36 = 36;
	public static final int NUMBER37 = 37;
	public static final int NUMBER38 = 38;
	public static final int NUMBER39 = 39;
	public static final int NUMBER40 = 40;
	public static final int NUMBER41 = 41;
	public static final int NUMBER42 = 42;
	public static final int NUMBER43 = 43;
	public static final int NUMBER44 = 44;
	public static final int NUMBER45 = 45;
	public static final int NUMBER46 = 46;
	public static final int NUMBER47 = 47;
	public static final int NUMBER48 = 48;
	public static final int NUMBER49 = 49;
	public static final int NUMBER50 = 50;
	
	public static final int NUMBER60 = 60;
	public static final int NUMBER100 = 100;
	public static final int NUMBER200 = 200;
	public static final int NUMBER1000 = 1000;
	public static final int NUMBER1024 = 1024;
	/**
	 * ***********************************负数************************************
	 */
	
	public static final int NEGATIVE_NUMBER1=-1;
	/**
	 * Negatives cover -1 to -5 in full, then only -16 and -750, which mirror NUMBER16 and
	 * NUMBER750.
	 */
	public static final int NEGATIVE_NUMBER2=-2;
	public static final int NEGATIVE_NUMBER3=-3;
	public static final int NEGATIVE_NUMBER4=-4;
	public static final int NEGATIVE_NUMBER5=-5;
	public static final int NEGATIVE_NUMBER16=-16;
	public static final int NEGATIVE_NUMBER750=-750;
}
