package com.eldero.stzx.dto.param;

//添加笔记
public class AddNoteParam extends TokenParam {
	
	private static final long serialVersionUID = 1L;
	private String leid;//课时id
	private String content;//文本
	/**
	 * An integer count of seconds, held as text. For example, ninety seconds is "90", not "1:30"
	 * or "90000".
	 */
	private String seek;//Int(秒)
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
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the seek
	 */
	public String getSeek() {
		return seek;
	}
	/**
	 * @param seek the seek to set
	 */
	public void setSeek(String seek) {
		this.seek = seek;
	}
}
