/*
 * Describes a document course: the teacher's id and name, the course name, intro, start and end
 * times and tags as strings, and three lists of nested items for attached files, reference links
 * and recordings. Each nested class implements Serializable on its own. Recordfile adds nothing to
 * GonganFile, so code that reads type, url and name works on either kind.
 */
package com.eldero.stzx.dto.result;

import java.io.Serializable;
import java.util.ArrayList;

//文档课程详情
public class DocCourseInfoResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String teacherId;
	private String teacherName;
	private String courseName;
	private String intro;
	/**
	 * Start and end times are kept as raw strings; nothing here parses them or checks their order.
	 */
	private String startTime;
	private String endTime;
	private String tags;
	/**
	 * The three lists are declared as ArrayList rather than List, so each setter accepts only that
	 * concrete type; all three start null.
	 */
	private ArrayList<GonganFile> attachment;
	private ArrayList<Refer> refer;
	private ArrayList<Recordfile> recordfile;

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public ArrayList<GonganFile> getAttachment() {
		return attachment;
	}

	public void setAttachment(ArrayList<GonganFile> attachment) {
		this.attachment = attachment;
	}

	public ArrayList<Refer> getRefer() {
		return refer;
	}

	public void setRefer(ArrayList<Refer> refer) {
		this.refer = refer;
	}

	public ArrayList<Recordfile> getRecordfile() {
		return recordfile;
	}

	public void setRecordfile(ArrayList<Recordfile> recordfile) {
		this.recordfile = recordfile;
	}

	// 附件
	public static class GonganFile implements Serializable {
		private static final long serialVersionUID = 1L;

		private String type;
		private String url;
		private String name;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	// 链接
	public static class Refer implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * link and title are stored independently; nothing ties one to the other or checks the
		 * form of the link.
		 */
		private String link;
		private String title;

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	// 录像：字段与附件相同
	public static class Recordfile extends GonganFile {
		/**
		 * Declares its own serialVersionUID while inheriting type, url and name, so a recording
		 * serializes with the same fields as an attachment but under a separate class.
		 */
		private static final long serialVersionUID = 1L;
	}
}
