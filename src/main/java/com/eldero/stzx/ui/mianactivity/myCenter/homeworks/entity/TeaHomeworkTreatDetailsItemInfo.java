/*
 * Serializable holder for one class's homework progress. It stores the class name and id, the done
 * and total counts as strings, and the list of students. The student list starts as an empty
 * ArrayList, so getStuInfoList returns a usable list until setStuInfoList replaces it.
 */
package com.eldero.stzx.ui.mianactivity.myCenter.homeworks.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TeaHomeworkTreatDetailsItemInfo implements Serializable {
	
	private static final long serialVersionUID = 3106920922085129272L;
	private String classname = null;
	private String classId = null;
	private String doneNum = null;
	private String totoalNum = null;
	/**
	 * The list is non-null from construction, and callers may append to it directly. Passing null
	 * to the setter removes that guarantee.
	 */
	private ArrayList<StudentInfo> stuInfoList = new ArrayList<StudentInfo>();
	
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getDoneNum() {
		return doneNum;
	}
	public void setDoneNum(String doneNum) {
		this.doneNum = doneNum;
	}
	public String getTotoalNum() {
		return totoalNum;
	}
	public void setTotoalNum(String totoalNum) {
		this.totoalNum = totoalNum;
	}
	public ArrayList<StudentInfo> getStuInfoList() {
		return stuInfoList;
	}
	public void setStuInfoList(ArrayList<StudentInfo> stuInfoList) {
		this.stuInfoList = stuInfoList;
	}
	
	
}
