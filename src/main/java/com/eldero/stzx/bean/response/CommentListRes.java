/*
 * Carries one page of the student comment list; the paging data comes from BasePageRes and the
 * entries sit in commentList, which stays null until it is set.
 */
package com.eldero.stzx.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 学生点评列表（/StuCommentList）的响应数据（分页）
 */
public class CommentListRes extends BasePageRes implements Serializable
{
    private static final long serialVersionUID = 6119476330577830045L;

    private List<CommentInfo> commentList;

    public List<CommentInfo> getCommentList()
    {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList)
    {
        this.commentList = commentList;
    }
}
