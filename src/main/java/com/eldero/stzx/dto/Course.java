package com.eldero.stzx.dto;

import java.io.Serializable;

//课程
public class Course implements Serializable{

	/**
	 * The fixed ID keeps serialized copies readable after compatible edits. Changing it makes
	 * earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String mcid;//课程id
	private String coid;//课节id
	private String leid;//课时id
	private String courseName;//课程名字
	/**
	 * Held as a String like every field here, so callers must parse it before any numeric use.
	 */
	private String progress;//课程进度
	/**
	 * The field is capitalised but its accessors use sectionSort. A field-based mapper sees
	 * SectionSort and an accessor-based one sees sectionSort, so renaming either changes what is
	 * matched.
	 */
	private String SectionSort;//章排序
	private String lessonSort;//课时排序
	private String lessonName;//课时名字
	private String recodeTime;//课时记录时间
	private String image;
	/**
	 * @return the mcid
	 */
	public String getMcid() {
		return mcid;
	}
	/**
	 * @param mcid the mcid to set
	 */
	public void setMcid(String mcid) {
		this.mcid = mcid;
	}
	/**
	 * @return the coid
	 */
	public String getCoid() {
		return coid;
	}
	/**
	 * @param coid the coid to set
	 */
	public void setCoid(String coid) {
		this.coid = coid;
	}
	/**
	 * @return the leid
	 */
	public String getLeid() {
		return leid;
	}
	/**
	 * @param leid the leid to set
	 */
	public void setLeid(String leid) {
		this.leid = leid;
	}
	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return courseName;
	}
	/**
	 * @param courseName the courseName to set
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	/**
	 * @return the progress
	 */
	public String getProgress() {
		return progress;
	}
	/**
	 * @param progress the progress to set
	 */
	public void setProgress(String progress) {
		this.progress = progress;
	}
	/**
	 * @return the sectionSort
	 */
	public String getSectionSort() {
		return SectionSort;
	}
	/**
	 * @param sectionSort the sectionSort to set
	 */
	public void setSectionSort(String sectionSort) {
		// No this. is needed because the field differs from the parameter in letter case.
		SectionSort = sectionSort;
	}
	/**
	 * @return the lessonSort
	 */
	public String getLessonSort() {
		return lessonSort;
	}
	/**
	 * @param lessonSort the lessonSort to set
	 */
	public void setLessonSort(String lessonSort) {
		this.lessonSort = lessonSort;
	}
	/**
	 * @return the lessonName
	 */
	public String getLessonName() {
		return lessonName;
	}
	/**
	 * @param lessonName the lessonName to set
	 */
	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}
	/**
	 * @return the recodeTime
	 */
	public String getRecodeTime() {
		return recodeTime;
	}
	/**
	 * @param recodeTime the recodeTime to set
	 */
	public void setRecodeTime(String recodeTime) {
		this.recodeTime = recodeTime;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

}
