/*
 * Builds StudyServer and IMServer clients from URLs that SiTuTools derives from a Context. Each
 * create call returns a new client, and the constructor ignores its arguments.
 */
package com.eldero.stzx.server.factory;

import android.content.Context;

import com.eldero.stzx.server.IMServer;
import com.eldero.stzx.server.StudyServer;
import com.eldero.stzx.utils.tools.SiTuTools;

/**
 * 管理平台/学习平台业务连接池.
 */
class FactoryImpl implements SiTuBusiness {

	/**
	 * constructor of {@code FactoryImpl}
	 * 
	 * @param params
	 */
	FactoryImpl(Object... params) {
	}

	@Override
	public StudyServer createStudyServer(Context context){
		return new StudyServer(SiTuTools.getBusinessServerUrl(context));
	}

	/**
	 * 获取IM接口对象信息
	 */
	@Override
	public IMServer createIMServer(Context context) {
		return new IMServer(SiTuTools.getIMServerUrl(context));
	}
}
