/*
 * Renames a discussion group through the IM server and tells the UI handler whether it worked.
 * loadData sends the method, user name, group ID and new name under the caller's message ID. The
 * inner Handler only handles 432, mapping result code "10000" to MODIFY_FLOCKNAME_SUCCESS and
 * anything else to MODIFY_FLOCKNAME_FAIL. A response under any other ID is not forwarded.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.UpdateFlockNameRes;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改讨论组名称
 * 
 */
public class UpdateFlockNameHandle extends Handle {
	
	/**
	 * 修改讨论组名称消息状态，修改成功
	 */
	public final static int MODIFY_FLOCKNAME_SUCCESS = 0x001;
	
	/**
	 * 修改讨论组名称消息状态，修改失败
	 */
	public final static int MODIFY_FLOCKNAME_FAIL = -1;

	@Override
	public Class<? extends BaseRes> productionBean() {
		return UpdateFlockNameRes.class;
	}

	public UpdateFlockNameHandle(Context mcontext, final Handler uihandler) {
		super(mcontext,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 432:
					UpdateFlockNameRes mUpdateFlockNameRes =  (UpdateFlockNameRes) msg.obj;;
					// getResCode must not return null, or this comparison throws before anything
					// is forwarded.
					if(mUpdateFlockNameRes.getResCode().equals("10000")){
						msg.what = MODIFY_FLOCKNAME_SUCCESS;
						System.out.println("修改讨论组名称成功!");
					}else{
						msg.what = MODIFY_FLOCKNAME_FAIL;
					}
					copyMsgToHandler(uihandler, msg);
					break;
				}
				
			}
		});
	}

	@Override
	protected String getDefaultUrl(String url) {
		if (url == null) {
			// The default address is built from XmppConnectionManager.SERVER_HOST on port 9092,
			// not from the MyApp server address used by the other handles.
			return "http://" + XmppConnectionManager.SERVER_HOST
					+ ":9092/IMServer/imInterface";
		} else {
			return super.getDefaultUrl(url);
		}
		
	}

	public void loadData(int MsgId, String method, String userName, String flockId , String aliasName) {
		requestUpdateFlockName(MsgId, method, userName, flockId, aliasName);
	}

	/*
	 * @method : requestUpdateFlockName
	 * @function : 请求修改讨论组名称
	 */
	private void requestUpdateFlockName(int MsgId, String method, String userName, String flockId, String aliasName) {
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("method", method);
		paramMap.put("userName", userName);
		// The group ID is sent under the key "fId", not under its parameter name.
		paramMap.put("fId", flockId);
		paramMap.put("aliasName", aliasName);
		sendRequeset(MsgId, paramMap);
	}

}
