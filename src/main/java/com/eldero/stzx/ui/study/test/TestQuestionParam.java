/*
 * Request parameters for loading a lesson's test questions: the lesson id and test type, on top of
 * what TokenParam carries.
 */
package com.eldero.stzx.ui.study.test;

import com.eldero.stzx.dto.param.TokenParam;

public class TestQuestionParam extends TokenParam {
	private static final long serialVersionUID = 1L;
	
	private String leid;
	private String type;
	
	public String getLeid() {
		return leid;
	}
	public void setLeid(String leid) {
		this.leid = leid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
