/*
 * Models the homework reply in three levels. The response holds a lastPage flag and a list of Time
 * groups. Each Time, itself a BaseDTO, holds a publish time, subject summary, read time, an expand
 * flag and a list of Work items. Each Work holds a subject name, submit time, content and read
 * time. Flags and times are strings, and every list is stored by reference.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 作业通知列表请求的响应数据：按发布时间分组
 */
public class WorkNoticeListBean extends BaseDTO {

	private static final long serialVersionUID = -3600717434005427725L;

	/**
	 * "1" 还有下一页，"0" 最后一页
	 */
	private String lastPage;

	private List<Time> timeList;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<Time> getTimeList() {
		return timeList;
	}

	/**
	 * Null until this setter runs; the list is not copied.
	 */
	public void setTimeList(List<Time> timeList) {
		this.timeList = timeList;
	}

	/**
	 * 同一发布时间的一组作业；也是按时间查询作业（WorkNoticeListToTime）的响应数据
	 */
	public static class Time extends BaseDTO {

		private static final long serialVersionUID = 2260713317659424190L;

		private String publishTime;

		/**
		 * 科目摘要
		 */
		private String subject;

		private String readTime;

		/**
		 * "1" 时逐条显示作业
		 */
		private String isExpand;

		private List<Work> workList;

		public String getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getReadTime() {
			return readTime;
		}

		public void setReadTime(String readTime) {
			this.readTime = readTime;
		}

		public String getIsExpand() {
			return isExpand;
		}

		/**
		 * Only the string "1" has a stated meaning; any other value, null included, is stored
		 * unchanged.
		 */
		public void setIsExpand(String isExpand) {
			this.isExpand = isExpand;
		}

		public List<Work> getWorkList() {
			return workList;
		}

		public void setWorkList(List<Work> workList) {
			this.workList = workList;
		}

		/**
		 * 一条作业
		 */
		public static class Work implements Serializable {

			private static final long serialVersionUID = -8031370587470006390L;

			private String subjectName;

			private String submitTime;

			private String content;

			/**
			 * The read time of one item, kept apart from the group's readTime, so a group and its
			 * items can hold different values.
			 */
			private String readTime;

			public String getSubjectName() {
				return subjectName;
			}

			public void setSubjectName(String subjectName) {
				this.subjectName = subjectName;
			}

			public String getSubmitTime() {
				return submitTime;
			}

			public void setSubmitTime(String submitTime) {
				this.submitTime = submitTime;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getReadTime() {
				return readTime;
			}

			public void setReadTime(String readTime) {
				this.readTime = readTime;
			}
		}
	}
}
