/*
 * Holds one page of teachers of document courses; each Teacher has a teacherid and a nickName, and
 * lastPage is kept as an unparsed string.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;
import java.util.ArrayList;

//文档课程的老师列表
public class TeacherListResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String lastPage;
	/**
	 * Declared as ArrayList, so setTeacherDocList accepts only that concrete type; null until set.
	 */
	private ArrayList<Teacher> teacherDocList;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public ArrayList<Teacher> getTeacherDocList() {
		return teacherDocList;
	}

	public void setTeacherDocList(ArrayList<Teacher> teacherDocList) {
		this.teacherDocList = teacherDocList;
	}

	public static class Teacher implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Spelled with a lowercase i, unlike teacherId in DocCourseInfoResult.
		 */
		private String teacherid;
		private String nickName;

		public String getTeacherid() {
			return teacherid;
		}

		public void setTeacherid(String teacherid) {
			this.teacherid = teacherid;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
	}
}
