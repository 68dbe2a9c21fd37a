/*
 * Immutable city record: the id and name are fixed by the constructor and have getters only, so a
 * CityBean cannot change after it is made.
 */
package com.eldero.stzx.bean;

import java.io.Serializable;

/**
 * 城市（city.db 中的二级地区）
 */
public class CityBean implements Serializable {

	private static final long serialVersionUID = 2735101874503386270L;

	private int city_id;

	private String city_name;

	public CityBean(int city_id, String city_name) {
		this.city_id = city_id;
		this.city_name = city_name;
	}

	public int getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}
}
