/*
 * Loads a paged list of comments for a student from the StuCommentList endpoint. loadData stores
 * the query fields, resets paging and requests the first page with SEND_FIRST_DATA. nextPage uses
 * the stored fields to ask for further pages with SEND_NEXT_PAGE until PageUtil reports the end.
 * The inner handler keeps one accumulated CommentListRes and takes the end flag from each
 * response's lastPage. It then relabels the message RESPONSE_SUCCESS and forwards it.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.CommentListRes;
import com.eldero.stzx.utils.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class StuCommentListHandle extends Handle {

	public static final int SEND_FIRST_DATA = 2;// 第一次拿数据
	public static final int RESPONSE_SUCCESS = 1;// 返回成功
	public static final int SEND_NEXT_PAGE = 3;// 第二次拿数据
	/**
	 * These static fields are shared by all instances, so two live comment lists would overwrite
	 * each other's page and stored list.
	 */
	private static PageUtil page; // 独立的列表加载对象
	private static CommentListRes commentListRes;

	private String stuId; // 学生ID
	private String userId; // 用户ID
	private String count; // 要几条
	private String token;
	private String userStatus;

	public StuCommentListHandle(Context mcontext, Handler uihandler) {
		super(mcontext, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SEND_FIRST_DATA:
					commentListRes = (CommentListRes) msg.obj;
					// page is set up in initRequestData; a response that reaches this line before
					// that call would find it null.
					page.setEnd(commentListRes.getLastPage());
					msg.what = RESPONSE_SUCCESS;// 返回成功
					copyMsgToHandler(uihandler, msg);
					break;
				case SEND_NEXT_PAGE:
					if (commentListRes == null)
						commentListRes = (CommentListRes) msg.obj;
					else {
						CommentListRes _courseListRes = (CommentListRes) msg.obj;
						// Later pages are appended in arrival order; for example, a stored list of
						// 10 plus a page of 10 gives 20 entries.
						commentListRes.getCommentList().addAll(
								_courseListRes.getCommentList());
					}
					// 设置是否是end结尾
					page.setEnd(((CommentListRes) msg.obj).getLastPage());
					msg.what = RESPONSE_SUCCESS;
					copyMsgToHandler(uihandler, msg);
					break;
				}
			}
		});
	}

	@Override
	public Class<? extends BaseRes> productionBean() {
		return CommentListRes.class;
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null)
			return MyApp.getInstance().getmServerAddress() + "/StuCommentList";
		return super.getDefaultUrl(url);
	}

	/**
	 * 请求学生评论列表
	 * 
	 * @param MsgId
	 * @param stuId 学生的id
	 * @param token 
	 * @param currentPage 当前页码
	 * @param count 页面数量
	 * @param userStatus 用于判断是老师或者学生
	 * @param userId 用户id
	 */
	private void requestStuCommentList(int MsgId, String stuId, String token,
			String currentPage, String count, String userStatus, String userId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("stuId", stuId);
		paramMap.put("token", token);
		paramMap.put("currentPage", currentPage);
		paramMap.put("count", count);
		paramMap.put("userStatus", userStatus);
		paramMap.put("userId", userId);
		sendRequeset(MsgId, paramMap);
	}

	/**
	 * 使用字符串方式，方便初始化时使用
	 * 
	 * @param stuId 学生ID
	 * @param count 数量
	 * @param token 
	 * @param userStatus 用于判断老师还是学生
	 * @param userId
	 */
	public void initRequestData(String stuId, String count, String token,
			String userStatus, String userId) {
		page = new PageUtil();// 重置页码数据
		this.stuId = stuId;
		this.count = count;
		this.token = token;
		this.userStatus = userStatus;
		this.userId = userId;

		// 初始化page对象
		page = new PageUtil();
		// count must parse as an int: "20" gives page.init(20), while a non-numeric string throws
		// NumberFormatException before any request is sent.
		page.init(Integer.parseInt(count));
	}

	/**
	 * 预留接口、方便直接加载
	 * 
	 * @param stuId
	 * @param currentPage
	 * @param count
	 * @param token
	 * @param userStatus
	 * @param userId
	 */
	public void loadData(String stuId, String currentPage, String count,
			String token, String userStatus, String userId) {
		initRequestData(stuId, count, token, userStatus, userId);
		// The first request uses the caller's currentPage, while nextPage takes its page numbers
		// from PageUtil.
		requestStuCommentList(SEND_FIRST_DATA, stuId, token, currentPage,
				count, userStatus, userId);
	}

	/**
	 * 加载下一页
	 * 
	 * @return 是否发出了请求
	 */
	public boolean nextPage() {
		boolean p;
		if (page.isEnd()) {
			p = false;
		} else {
			// stuId, token, userStatus and userId come from the last initRequestData call, not
			// from new arguments.
			requestStuCommentList(SEND_NEXT_PAGE, stuId, token, page.next()
					+ "", page.currentCount() + "", userStatus, userId);
			p = true;
		}
		return p;
	}

}
