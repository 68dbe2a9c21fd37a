/*
 * Serializable holder for one collection category: an id fixed at construction plus a name, a
 * class name and a free-form param string, each exposed through plain accessors.
 */
package com.eldero.stzx.bean;

import java.io.Serializable;

/**
 * 网络图书馆 收藏分类
 * 
 */
public class CollectItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String mCcollectName;

	private String mClassName;
	
	private String param;
	
	/**
	 * The only constructor requires the id; the name, class name and param stay null until their
	 * setters run.
	 */
	public CollectItem(Integer id) {
		this.id = id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public String getmCcollectName() {
		return mCcollectName;
	}

	public void setmCcollectName(String mCcollectName) {
		this.mCcollectName = mCcollectName;
	}

	public String getmClassName() {
		return mClassName;
	}

	public void setmClassName(String mClassName) {
		this.mClassName = mClassName;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

}
