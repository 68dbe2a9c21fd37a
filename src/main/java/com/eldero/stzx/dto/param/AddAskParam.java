package com.eldero.stzx.dto.param;

/**
 * 提交A问题
 * 
 */
public class AddAskParam extends TokenParam {

	private static final long serialVersionUID = 1L;

	private String leid;// 课时id String

	/**
	 * @return the leid
	 */
	public String getLeid() {
		return leid;
	}

	/**
	 * @param leid
	 *            the leid to set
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
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Declared below its accessors; where a field sits in the file does not change behaviour.
	 */
	private String content;// 文本String

}
