/*
 * Immutable province record with an int id and a name, both fixed in the constructor and exposed
 * through getters only.
 */
package com.eldero.stzx.bean;

import java.io.Serializable;

/**
 * 省份（city.db 中的一级地区）
 */
public class ProvinceBean implements Serializable {

	private static final long serialVersionUID = -6512270163207158934L;

	private int province_id;

	private String province_name;

	public ProvinceBean(int province_id, String province_name) {
		this.province_id = province_id;
		this.province_name = province_name;
	}

	public int getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}
}
