/*
 * Submits a user id and verification code and reports the outcome to the UI with fixed message
 * codes. initListParm builds the parameter map and sends it under message id 2. The overridden
 * httpClientCallBack dismisses the progress dialog, reads the body, calls jsonParser and then
 * inspects baseRes. Unless the request was cancelled, it sends what 3 when the result code is
 * "10000" or absent, what 2 for any other code, and -1 when reading or parsing throws. When no
 * result object is produced, mErrorHandler gets a text message under msgId, and the progress is
 * force closed.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.LoseRes;
import com.eldero.stzx.http.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EntityUtils;

public class CheckHandle extends Handle {
    private GetRoomListHandle grLh;

    public CheckHandle(Context mcontext, Handler uihandler) {
        super(mcontext, uihandler);
    }

    @Override
    public Class<? extends BaseRes> productionBean() {
        return LoseRes.class;
    }

    @Override
    protected String getDefaultUrl(String url) {
        return url == null ? MyApp.getInstance().getmServerAddress()
                + "/ForgotPassVerifyCode"
                : super.getDefaultUrl(url);
    }

    /**
     * The dialog is dismissed first, so every branch below, including the exception paths, leaves
     * it closed.
     */
    @Override
    public void httpClientCallBack(Response response) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // msgId is copied from the response before parsing, so the error message and
        // successCallback carry the id this response came back with.
        msgId = response.msgId;

        // With a null entity nothing at all is sent to uihandler or mErrorHandler, and the dialog
        // has already been dismissed.
        if (response.httpEntity != null) {
            try {
                String data = EntityUtils.toString(response.httpEntity);
                jsonParser(data);
                if (!request.isCancel()) {
                    // Three outcomes: a non-null baseRes whose code is "10000" or null gives what
                    // 3; a null baseRes goes to mErrorHandler; any other code, for example
                    // "10001", gives what 2.
                    if (null == baseRes
                            || null == baseRes.getResCode()
                            || "10000".equals(baseRes.getResCode())) {
                        if (baseRes != null) {
                            uihandler.sendEmptyMessage(3);
                        } else if (null == baseRes) {
                            if (mErrorHandler != null) {
                                Message msg = new Message();
                                msg.obj = "服务器返回数据为空";
                                msg.what = msgId;
                                if (mErrorHandler != null) {
                                    mErrorHandler.sendMessage(msg);
                                }
                            }
                            forceCloseProgress();
                        }
                    } else {
                        uihandler.sendEmptyMessage(2);
                    }
                }
            } catch (IllegalStateException e) {
                // Read and parse failures are logged and reported to uihandler as a generic error.
                MyApp.getInstance().logMessage(e, Handle.class);
                errorCallback();
            } catch (IOException e) {
                MyApp.getInstance().logMessage(e, Handle.class);
                errorCallback();
            } catch (Exception e) {
                MyApp.getInstance().logMessage(e, Handle.class);
                errorCallback();
            }
        }
    }

	/**
	 * (登陆返回)
	 */
	public void loginerrorCallback() {
		// Sends an empty message with what -10 to uihandler when one is set.
		Message msg = new Message();
		msg.what = -10;
		if (uihandler != null) {
			uihandler.sendMessage(msg);
		}
	}
    
    /**
     * Sends baseRes with msgId to uihandler; httpClientCallBack above reports success as what 3
     * and does not route through this method.
     */
    public void successCallback() {
		Message msg = new Message();
		msg.obj = baseRes;
		msg.what = msgId;
		if (uihandler != null) {
			uihandler.sendMessage(msg);
		}
	}

    
    /**
     * Produces the what -1 message that each catch block in httpClientCallBack uses to signal a
     * read or parse failure.
     */
    public void errorCallback() {
		Message msg = new Message();
		msg.what = -1;
		if (uihandler != null) {
			uihandler.sendMessage(msg); 
		}
	}

    /**
     * The userName argument is sent under the key userId, and the request always uses message id
     * 2.
     */
    public void initListParm( String userName, String code) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("userId", userName);
        paramMap.put("code", code);
        sendRequeset(2, paramMap);
    }
}
