package com.eldero.stzx.dto.param;

//编辑笔记
public class EditNoteParam extends TokenParam {

	private static final long serialVersionUID = 1L;
	/**
	 * Names an existing note. Per Operation, edits use editNote, while new notes use addNote.
	 */
	private String noid;//笔记id
	private String content;//内容
	/**
	 * @return the noid
	 */
	public String getNoid() {
		return noid;
	}
	/**
	 * @param noid the noid to set
	 */
	public void setNoid(String noid) {
		this.noid = noid;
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
	
	
}
