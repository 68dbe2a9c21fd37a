/*
 * Response for a course discussion's detail view: a lastPage marker and a list of replies. Each
 * reply is a Follow that holds the replier, the reply text, its time and the follow-up questions
 * under it as TraceInfo items. The result code comes from BaseDTO, while Follow itself is a plain
 * serializable record. lastPage is a string, so any check for the final page has to compare text.
 */
package com.eldero.stzx.dto.result;

import com.eldero.stzx.ui.fragment.study.gongan.bean.TraceInfo;
import java.io.Serializable;
import java.util.List;

//课程讨论详情
public class CourseDiscussionInfoResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String lastPage;
	private List<Follow> followList;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<Follow> getFollowList() {
		return followList;
	}

	public void setFollowList(List<Follow> followList) {
		this.followList = followList;
	}

	// 一条回复及其追问
	public static class Follow implements Serializable {
		private static final long serialVersionUID = 1L;

		private String answerid;
		private String userid;
		private String username;
		private String avatar;
		private String title;
		private String addTime;
		/**
		 * Stays null until set, so a reply without follow-ups may carry null instead of an empty
		 * list; check it before iterating.
		 */
		private List<TraceInfo> traceList;

		public String getAnswerid() {
			return answerid;
		}

		public void setAnswerid(String answerid) {
			this.answerid = answerid;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public List<TraceInfo> getTraceList() {
			return traceList;
		}

		public void setTraceList(List<TraceInfo> traceList) {
			this.traceList = traceList;
		}
	}
}
