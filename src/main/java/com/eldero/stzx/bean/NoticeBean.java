/*
 * One page of a notice-list reply: a lastPage flag string plus a list of NoticeList entries, each
 * holding id, title, digest, read time and publish time as strings.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

import java.io.Serializable;
import java.util.List;

/**
 * 某类公告列表请求的响应数据（与 ui.xdb.common.bean.NoticeBean 不同）
 */
public class NoticeBean extends BaseDTO {

	private static final long serialVersionUID = 2436008245012896851L;

	/**
	 * "1" 还有下一页，"0" 最后一页
	 */
	private String lastPage;

	/**
	 * Held by reference and null until setNoticeList runs, so callers check it before use.
	 */
	private List<NoticeList> noticeList;

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public List<NoticeList> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<NoticeList> noticeList) {
		this.noticeList = noticeList;
	}

	/**
	 * 一条公告
	 */
	public static class NoticeList implements Serializable {

		private static final long serialVersionUID = -1425873622108393404L;

		private String noticeId;

		private String title;

		/**
		 * 摘要
		 */
		private String digest;

		/**
		 * 查看时间，未查看时为空
		 */
		private String readTime;

		/**
		 * Kept as the raw string from the reply; no date parsing happens in this class.
		 */
		private String publishTime;

		public String getNoticeId() {
			return noticeId;
		}

		public void setNoticeId(String noticeId) {
			this.noticeId = noticeId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDigest() {
			return digest;
		}

		public void setDigest(String digest) {
			this.digest = digest;
		}

		public String getReadTime() {
			return readTime;
		}

		public void setReadTime(String readTime) {
			this.readTime = readTime;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}
	}
}
