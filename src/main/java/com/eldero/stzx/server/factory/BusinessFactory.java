/*
 * Static entry point that returns a SiTuBusiness; each create call builds a new FactoryImpl.
 */
package com.eldero.stzx.server.factory;

/**
 * 管理平台/学习平台业务连接池.
 */
public class BusinessFactory {
	
	/**
	 * constructor of {@code BusinessFactory}
	 * 
	 */
	private BusinessFactory() {
	}

	public static final SiTuBusiness create(Object... params) {
		return new FactoryImpl(params);
	}
}
