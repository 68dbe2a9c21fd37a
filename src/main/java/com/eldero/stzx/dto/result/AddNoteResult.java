/*
 * Holds a single string, noid, next to whatever BaseDTO carries, through a plain getter and
 * setter.
 */
package com.eldero.stzx.dto.result;

public class AddNoteResult extends BaseDTO{

	private static final long serialVersionUID = 1L;
	
	private String noid;

	public String getNoid() {
		return noid;
	}

	public void setNoid(String noid) {
		this.noid = noid;
	}
	
}
