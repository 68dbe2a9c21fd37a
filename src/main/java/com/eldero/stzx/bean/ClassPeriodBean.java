/*
 * Models the lesson-list reply in three nested levels: the response extends BaseDTO and holds an
 * ArrayList of lessons, each lesson holds its id, name and video fields plus an ArrayList of
 * attachments, and each attachment has an id, name and URL. Both inner classes implement
 * Serializable, and every list is stored by reference rather than copied.
 */
package com.eldero.stzx.bean;

import com.eldero.stzx.dto.result.BaseDTO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程课时列表请求的响应数据
 */
public class ClassPeriodBean extends BaseDTO {

	private static final long serialVersionUID = 6632910438925307716L;

	/**
	 * 课时列表
	 */
	private ArrayList<ClassPeriodBeanInner> lessonList;

	public ArrayList<ClassPeriodBeanInner> getLessonList() {
		return lessonList;
	}

	/**
	 * Stores the given list itself; a null list stays null, so readers must check before
	 * iterating.
	 */
	public void setLessonList(ArrayList<ClassPeriodBeanInner> lessonList) {
		this.lessonList = lessonList;
	}

	/**
	 * 一个课时：视频与附件
	 */
	public static class ClassPeriodBeanInner implements Serializable {

		private static final long serialVersionUID = -3127164938771290642L;

		/**
		 * 课时ID
		 */
		private String leid;

		private String name;

		private String videoUrl;

		/**
		 * 视频时长
		 */
		private String videoLength;

		/**
		 * 附件列表
		 */
		private ArrayList<Attachment> attachment;

		public String getLeid() {
			return leid;
		}

		public void setLeid(String leid) {
			this.leid = leid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public String getVideoLength() {
			return videoLength;
		}

		public void setVideoLength(String videoLength) {
			this.videoLength = videoLength;
		}

		public ArrayList<Attachment> getAttachment() {
			return attachment;
		}

		/**
		 * Like lessonList, the attachment list is held by reference, so edits through the getter
		 * change this lesson.
		 */
		public void setAttachment(ArrayList<Attachment> attachment) {
			this.attachment = attachment;
		}
	}

	/**
	 * 课时附件
	 */
	public static class Attachment implements Serializable {

		private static final long serialVersionUID = 4718262939121804733L;

		private String id;

		private String name;

		private String url;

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

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
