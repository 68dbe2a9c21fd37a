package com.eldero.stzx.utils.cache;

import android.content.Context;

/**
 * 缓存模块用到的全局配置
 */
public class AppConfig {
	/** 主界面的 Context，MainFragment 创建时设置 */
	public static Context MAIN;
}
