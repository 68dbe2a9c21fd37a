/*
 * Carries one structId string on top of the inherited TokenParam fields; it is null until set.
 */
package com.eldero.stzx.dto.param;

public class GetStructureMemberParam extends TokenParam {

	private static final long serialVersionUID = -9010947239582764837L;

	private String structId;

	public String getStructId() {
		return structId;
	}

	public void setStructId(String structId) {
		this.structId = structId;
	}

}
