/*
 * Builds parameter maps for device requests and keeps the progress dialog locked while it shows;
 * no response class is named, so productionBean returns null.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;

import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceHandle extends Handle {


    public DeviceHandle(Context context, Handler uihandler) {
        super(context, uihandler);

    }

    @Override
    public void startprogress(String msg) {
        super.startprogress(msg);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.setIslock(true);
    }

    /**
     * Sends the stored UserName under the key employid, or an empty string when none is stored.
     */
    public Map<String, Object> initReferParam() {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("employid", MyApp.getInstance().readString("UserName", ""));
        return paramMap;
    }

    public Map<String, Object> initDeletParam(ArrayList<Object> list) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("list", list);
        return paramMap;
    }

    @Override
    public Class<? extends BaseRes> productionBean() {
        return null;
    }


}
