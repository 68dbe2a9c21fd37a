package com.eldero.stzx.dto.param;

/**
 * 追问
 * 
 */
public class TraceDocDiscussionParam extends TokenParam {
	private static final long serialVersionUID = 1L;

	private String askid;// 问题id

	/**
	 * @return 问题id
	 */
	public String getAskid() {
		return askid;
	}

	/**
	 * @param askid
	 */
	public void setAskid(String askid) {
		this.askid = askid;
	}

	/**
	 * @return 回答id
	 */
	public String getAnswerid() {
		return answerid;
	}

	/**
	 * @param answerid
	 */
	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}

	/**
	 * @return 回答内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return 回复id
	 */
	public String getReplyid() {
		return replyid;
	}

	/**
	 * @param replyid
	 */
	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	/**
	 * @return 追问id
	 */
	public String getReplyuserid() {
		return replyuserid;
	}

	/**
	 * @param replyuserid
	 */
	public void setReplyuserid(String replyuserid) {
		this.replyuserid = replyuserid;
	}

	/**
	 * The four ids (askid, answerid, replyid, replyuserid) are all Strings and stay null until
	 * set. Each must be set separately, since no value is derived from another.
	 */
	private String answerid;// 回答id
	private String content;// 回答内容
	private String replyid;// 回复id
	private String replyuserid;// 追问id

	/**
	 * @return 是否公开
	 */
	public String getIsPublic() {
		return isPublic;
	}

	/**
	 * @param isPublic
	 */
	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * Text, not a boolean, like Note.isPublic, so compare it as a String.
	 */
	private String isPublic;// 是否公开

}
