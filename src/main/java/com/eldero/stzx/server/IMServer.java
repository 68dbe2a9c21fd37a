/*
 * Client for the group-chat and push API. Each public method posts one endpoint name with its
 * parameter object and parses the reply into a result type through BaseServer. addBodyParameter
 * turns the parameter object into form fields by its runtime class. A failed request or parse
 * still returns an object, carrying resCode "null" or "JSON_ParseError" instead of throwing.
 */
package com.eldero.stzx.server;

import com.eldero.stzx.bean.AddFlockBean;
import com.eldero.stzx.dto.param.AddFlockParam;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.param.DelClientMemberParam;
import com.eldero.stzx.dto.param.GetFlockInfoParam;
import com.eldero.stzx.dto.param.GetGroupChatMsgByNameParam;
import com.eldero.stzx.dto.param.GetGroupChatParam;
import com.eldero.stzx.dto.param.PublishMsgByBaiduPushParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.GetFlockInfoResult;
import com.eldero.stzx.dto.result.GetGroupChatResult;
import com.lidroid.xutils.http.RequestParams;

public class IMServer extends BaseServer {

	
	/**
	 * @param serverAddress
	 *            服务器地址
	 */
	public IMServer(String serverAddress) {
		super(serverAddress);
	}

	/**
	 * 推送消息
	 * 
	 * @param param
	 * @return
	 */
	public BaseDTO getPublishMsgByBaiduPushResult(
			PublishMsgByBaiduPushParam param) {
		// A failed post yields a BaseDTO whose resCode is "null".
		return json2DTO(
				postRequest("pushMeg", param, null), BaseDTO.class);
	}

	/*
	 * 创建群
	 */
	public AddFlockBean getAddFlockResult(AddFlockParam param) {

		// AddFlockBean takes the hand-parsed branch in json2DTO, which reads only fId and resCode.
		return json2DTO(
				postRequest("addFlock", param, null),
				AddFlockBean.class);
	}

	/**
	 * 根据用户获取群列表
	 * 
	 * @param postData
	 * @return
	 */
	public GetGroupChatResult getFlockList(GetGroupChatParam postData) {
		// Sends only the userName field from GetGroupChatParam.
		return json2DTO(postRequest("getFlockList",
				postData, null), GetGroupChatResult.class);
	}

	/**
	 * 获取群信息
	 * 
	 * @param postData
	 * @return
	 */
	public GetFlockInfoResult getFlockInfo(
			GetFlockInfoParam postData) {
		// Sends the fId field; getFlockInfoByName below returns the same result type but looks the
		// group up by flockName.
		return json2DTO(postRequest("getFlockInfo", postData, null),
				GetFlockInfoResult.class);

	}

	/**
	 * 删除群成员
	 * 
	 * @param param
	 * @return
	 */
	public BaseDTO delClientMemberResult(
			DelClientMemberParam param) {
		// Sends fId together with the userNames to remove.
		return json2DTO(postRequest("delClientMember",param, null),
				BaseDTO.class);
	}

	/**
	 * 根据群名称获取群信息
	 * 
	 * @param postData
	 * @return
	 */
	public GetFlockInfoResult getFlockInfoByName(
			GetGroupChatMsgByNameParam postData) {
		return json2DTO(
				postRequest("getFlockInfoByName", postData, null),
				GetFlockInfoResult.class);
	}

	@Override
	protected void addBodyParameter(RequestParams params, BaseParam param) {
		// The instanceof chain picks the fields by parameter class. A parameter matching none of
		// the branches adds no fields, and the request is still posted with an empty body.
		if (param instanceof AddFlockParam) {
			AddFlockParam postData = (AddFlockParam) param;
			params.addBodyParameter("flockName", postData.getFlockName());
			params.addBodyParameter("description", postData.getDescription());
			params.addBodyParameter("userNames", postData.getUserNames());
		} else if (param instanceof GetGroupChatParam) {
			GetGroupChatParam postData = (GetGroupChatParam) param;
			params.addBodyParameter("userName", postData.getUserName());
		} else if (param instanceof GetFlockInfoParam) {
			GetFlockInfoParam postData = (GetFlockInfoParam) param;
			params.addBodyParameter("fId", postData.getFid());
		} else if (param instanceof PublishMsgByBaiduPushParam) {
			PublishMsgByBaiduPushParam postData = (PublishMsgByBaiduPushParam) param;
			// appInfo, mag, type and users are the form fields the pushMeg endpoint receives.
			params.addBodyParameter("appInfo", postData.getAppInfo());
			params.addBodyParameter("mag", postData.getMag());
			params.addBodyParameter("type", postData.getType());
			params.addBodyParameter("users", postData.getUsers());
		} else if (param instanceof GetGroupChatMsgByNameParam) {
			GetGroupChatMsgByNameParam postData = (GetGroupChatMsgByNameParam) param;
			params.addBodyParameter("flockName", postData.getFlockName());
		} else if (param instanceof DelClientMemberParam) {
			DelClientMemberParam postData = (DelClientMemberParam) param;
			params.addBodyParameter("fId", postData.getfId());
			params.addBodyParameter("userNames", postData.getUserNames());
		} 

	}
}
