/*
 * Result of a course search. It is a BaseDTO carrying two lists of CourseBean: one of the user's
 * own courses and one of internal courses. Each entry holds a name and the coid and mcid
 * identifiers. All fields are reached only through plain accessors with no checks.
 */
package com.eldero.stzx.ui.study.test;

import com.eldero.stzx.dto.result.BaseDTO;
import java.io.Serializable;
import java.util.ArrayList;

//搜索课程
public class SearchCourseListsResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	/**
	 * Either list stays null until its setter is called, so check before iterating.
	 */
	private ArrayList<CourseBean> myCourseLists;
	private ArrayList<CourseBean> internalCourseLists;

	public ArrayList<CourseBean> getMyCourseLists() {
		return myCourseLists;
	}

	public void setMyCourseLists(ArrayList<CourseBean> myCourseLists) {
		this.myCourseLists = myCourseLists;
	}

	public ArrayList<CourseBean> getInternalCourseLists() {
		return internalCourseLists;
	}

	public void setInternalCourseLists(ArrayList<CourseBean> internalCourseLists) {
		this.internalCourseLists = internalCourseLists;
	}

	/**
	 * Serializable with its own serialVersionUID, like the result that contains it.
	 */
	public static class CourseBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String name;
		private String coid;
		private String mcid;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCoid() {
			return coid;
		}

		public void setCoid(String coid) {
			this.coid = coid;
		}

		public String getMcid() {
			return mcid;
		}

		public void setMcid(String mcid) {
			this.mcid = mcid;
		}
	}
}
