/*
 * Response to posting a question or an answer; it adds the new answer's id to the result code in
 * BaseDTO.
 */
package com.eldero.stzx.dto.result;

//提问/回答的返回
public class AddAskResult extends BaseDTO {
	private static final long serialVersionUID = 1L;

	private String answerid;

	public String getAnswerid() {
		return answerid;
	}

	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}
}
