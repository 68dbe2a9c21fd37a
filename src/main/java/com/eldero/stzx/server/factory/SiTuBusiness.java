package com.eldero.stzx.server.factory;

import android.content.Context;

import com.eldero.stzx.server.IMServer;
import com.eldero.stzx.server.StudyServer;

/**
 * 管理平台/学习平台业务连接池.
 */
public interface SiTuBusiness {
	
	/**
	 * 获取截题相关接口对象信息
	 */
	StudyServer createStudyServer(Context context);
	
	/**
	 * 获取IM接口对象信息
	 */
	IMServer createIMServer(Context context);
}
