/*
 * Serializable id-and-name pair, both strings, stored without checks and null until set.
 */
package com.eldero.stzx.bean;

import java.io.Serializable;

/**
 * 机构（年级、部门）：ID与名称
 */
public class GradeBean implements Serializable {

	private static final long serialVersionUID = -2211356478213657091L;

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
