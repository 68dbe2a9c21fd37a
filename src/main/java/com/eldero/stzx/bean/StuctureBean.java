/*
 * School-structure payload: the current school identity plus the list of grades, marked with the
 * pg @Parcelable annotation and extended by StuctureBean$$Parcelable so it can cross a Parcel.
 */
package com.eldero.stzx.bean;

import com.baoyz.pg.Parcelable;
import com.eldero.stzx.dto.result.BaseDTO;

import java.util.ArrayList;

@Parcelable
public class StuctureBean extends BaseDTO{

	private static final long serialVersionUID = 5517861120158846935L;

	/**
	 * 当前学校身份
	 */
	private String agencyType;
	
	 /**
     * 年级列表
     */
	private ArrayList<GradeBean> structureList;
	
	public String getAgencyType() {
		return agencyType;
	}
	public void setAgencyType(String agencyType) {
		this.agencyType = agencyType;
	}
	/**
	 * Returns the list itself, not a copy, so changes made by callers show up in this bean.
	 */
	public ArrayList<GradeBean> getStructureList() {
		return structureList;
	}
	public void setStructureList(ArrayList<GradeBean> structureList) {
		this.structureList = structureList;
	}
	
	
}
