package com.eldero.stzx.dto.param;

//删除笔记
public class DelNoteParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The note id as text; it is compared with Note.noId as a String.
	 */
	private String noid;//笔记id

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
	
}
