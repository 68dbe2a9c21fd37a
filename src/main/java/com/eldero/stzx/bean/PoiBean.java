/*
 * Immutable point of interest: the name, address and coordinates are fixed by the constructor and
 * only read afterwards.
 */
package com.eldero.stzx.bean;

import java.io.Serializable;

/**
 * 地图搜索得到的兴趣点：名称、地址与经纬度
 */
public class PoiBean implements Serializable {

	private static final long serialVersionUID = 8810452962367415127L;

	private String name;

	private String address;

	/**
	 * 经度
	 */
	private double longti;

	/**
	 * 纬度
	 */
	private double lati;

	/**
	 * Longitude comes before latitude, and both are doubles, so passing latitude first still
	 * compiles but swaps the point.
	 */
	public PoiBean(String name, String address, double longti, double lati) {
		this.name = name;
		this.address = address;
		this.longti = longti;
		this.lati = lati;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLongti() {
		return longti;
	}

	public double getLati() {
		return lati;
	}
}
