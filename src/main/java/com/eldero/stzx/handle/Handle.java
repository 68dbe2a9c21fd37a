/*
 * Provides the base for request handlers that send a parameter map through HttpNetService, parse
 * the JSON reply into the bean class a subclass names, and report results as Messages.
 * sendRequeset builds a Request whose listener is this object, optionally shows a Progress dialog,
 * and sends it. The reply comes back through httpClientCallBack, jsonParser and
 * inintHandlerMessage and reaches uihandler under the caller's msgId. Failures go through
 * httpClientError to uihandler and to the internal mErrorHandler, which shows dialogs or toasts.
 * The request, progressDialog and baseRes fields hold only the latest call.
 */
package com.eldero.stzx.handle;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.http.HttpListener;
import com.eldero.stzx.http.HttpNetService;
import com.eldero.stzx.http.Request;
import com.eldero.stzx.http.Response;
import com.eldero.stzx.ui.view.Progress;
import com.eldero.stzx.utils.NetworkUtil;
import com.eldero.stzx.utils.xmpp.service.ReConnectService;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Every Request built here registers this object as its listener, so HttpNetService reports back
 * through httpClientCallBack or httpClientError.
 */
public abstract class Handle implements HttpListener {
    /**
     * Read only when a request is built, so changing it affects the next send, not one already in
     * flight.
     */
    public boolean isShowProgress = true;
    protected Context mcontext;
    /**
     * Null whenever no dialog exists; the dismiss listener set in startprogress and getprogress
     * clears it, so the next call builds a new dialog.
     */
    protected Progress progressDialog;
    protected Handler uihandler;
    protected Handler mErrorHandler;
    /**
     * Replaced on each send; cancel and httpClientCallBack act only on the latest request.
     */
    protected Request request;

    /**
     * Holds the last parsed reply; each jsonParser call overwrites it, and inintHandlerMessage
     * reads it right after.
     */
    protected BaseRes baseRes;

    protected int msgId;

    public Handle(Context context, Handler handler) {
        mcontext = context;
        uihandler = handler;

        // Handles failure codes posted by httpClientError and by the offline check. The
        // no-argument constructor binds it to the looper of the thread that builds this object, so
        // that thread must have one.
        mErrorHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Every code clears the reconnect service's login flag first.
                ReConnectService.isLogining = false;
                // Codes 8 and 6 stop the app run flag, drop pending network activity and show an
                // app-level dialog whose button exits the application.
                if (msg.what == 8 || msg.what == 6) {
                    MyApp.setRun(false);
                    clearNetActVec();
                    MyApp.getInstance().showdialog(mcontext, true,
                            String.valueOf(msg.obj), msg.what,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyApp.getInstance().dismisDialog();
                                    MyApp.getInstance().exit(mcontext);
                                }
                            });

                }
                // 无网络
                else if (msg.what == -1) {
                    // Code -1 is posted when NetworkUtil reports offline. It shows a
                    // non-cancelable dialog whose positive button opens system settings and whose
                    // negative button reports code 11 through httpClientError.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mcontext)
                            .setTitle(mcontext.getString(R.string.app_name))
                            .setMessage(
                                    mcontext.getString(R.string.no_network_connection))
                            .setPositiveButton(R.string.exit_ok,
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            Intent intent;
                                            // On API level 11 and above the generic settings
                                            // action is used; older releases get an explicit
                                            // component for the wireless settings screen.
                                            if (Build.VERSION.SDK_INT > 10) {
                                                intent = new Intent(
                                                        "android.settings.SETTINGS");
                                            } else {
                                                intent = new Intent();
                                                ComponentName comp = new ComponentName(
                                                        "com.android.settings",
                                                        "com.android.settings.WirelessSettings");
                                                intent.setComponent(comp);
                                                intent.setAction("android.intent.action.VIEW");
                                            }
                                            mcontext.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Trace: httpClientError(11, null) sets the text to
                                                    // R.string.neterror, posts -1 with it to uihandler,
                                                    // and posts 11 here. Code 11 falls to the last
                                                    // branch, where the neterror text suppresses the
                                                    // toast.
                                                    httpClientError(11, null);
                                                }
                                            });
                    builder.setCancelable(false);
                    builder.show();

                    // 应用级别弹框提示信息功能
                } else {
                    Log.e("LoginActivity", "--------- String.valueOf(msg.obj) = " + msg.obj);
                    // Other codes show their text as a long toast. The generic neterror text stays
                    // silent, and so do codes 10001, 10002, 10003 and 10010.
                    if (!mcontext.getString(R.string.neterror).equals(msg.obj)) {
                        if (msg.what != 10001 && msg.what != 10002
                                && msg.what != 10010 && msg.what != 10003) {
                            Toast.makeText(mcontext, String.valueOf(msg.obj),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }

        };
    }
    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }



    protected void startprogress() {
        startprogress(null);
    }

    /**
     * The overloads fill in defaults and funnel into the six-argument form: url null (so
     * getDefaultUrl picks the endpoint), body null, msgType empty, isSec 1 and isZip 1.
     */
    protected void sendRequeset(int msgId) {
        sendRequeset(null, msgId, null);
    }

    public void sendRequeset(String url, int msgId) {
        sendRequeset(url, msgId, null);
    }

    public void sendRequeset(int msgId,Map<String, Object> headparam) {
        sendRequeset(null,msgId, headparam, "");
    }

    protected void sendRequeset(String url, int msgId,
                                Map<String, Object> headparam) {
        sendRequeset(url, msgId, headparam, "");
    }

    protected void sendRequeset(String url, int msgId,
                                Map<String, Object> headparam, String msgType) {
        sendRequeset(url, msgId, headparam, msgType, 1);
    }

    protected void sendRequeset(String url, int msgId,
                                Map<String, Object> headparam, String msgType, Integer isSec) {
        sendRequeset(url, msgId, headparam, msgType, isSec, 1);
    }

    /**
     * Connectivity is checked before anything is built. When offline, no Request is created, no
     * progress is shown, and code -1 goes to mErrorHandler. When online, the stored TransID, or an
     * empty string if none is stored, is attached to the request.
     */
    public void sendRequeset(String url, int msgId,
                             Map<String, Object> headparam, String msgType, Integer isSec,
                             Integer isZip) {

        if (NetworkUtil.isOnline(mcontext)) {
            sendRequeset(url, msgId, headparam, msgType, isSec, isZip,
                    MyApp.getInstance().readString("TransID", ""));
        } else {
            Message message = mErrorHandler.obtainMessage();
            message.what = -1;
            mErrorHandler.sendMessage(message);
        }

    }

    private void sendRequeset(String url, int msgId,
                              Map<String, Object> headparam, String msgType, Integer isSec,
                              Integer isZip, String transID) {
        // getDefaultUrl lets a subclass map a null url to its own endpoint; the base version
        // returns the argument unchanged.
        request = new Request(getDefaultUrl(url));
        request.setMsgId(msgId);
        request.setListener(this);

        request.setmIsSec(isSec);
        request.setmIsZip(isZip);
        request.setmMsgType(msgType);

        request.setmTransID(transID);

        request.setHttpbody(headparam);

        // The dialog is shown before send; if showing it throws, the exception is only printed and
        // the request still goes out.
        if (isShowProgress)
            try {
                startprogress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        send();
    }

    /**
     * 默认处理开启进展条事件，如果想自定义开启进展条事件，设置此标识
     *
     * @param isShowProgress
     */
    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    protected String getDefaultUrl(String url) {
        return url;
    }

    /**
     * Protected so a subclass can route the built request differently; the base version hands it
     * to the HttpNetService singleton.
     */
    protected void send() {
        HttpNetService.getInstance().sendRequest(request);
    }

    /**
     * Called by the code 6/8 branch of mErrorHandler before the exit dialog appears.
     */
    public void clearNetActVec() {
        HttpNetService.getInstance().clearCurrentNetAct();
    }

    public void startprogress(String msg) {
        // Only one dialog exists at a time: a call made while one is showing keeps the old dialog
        // and ignores msg.
        if (null != progressDialog && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new Progress(mcontext, this);
        if (null == msg) {
            // A null msg selects the default label; the text goes into textView1 of
            // view_progresslayout.
            msg = "正在处理...";
        }
        // show runs before setContentView, and an exception from show is only printed, so the
        // layout is still set even if showing failed.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View convertview = progressDialog.getLayoutInflater().inflate(
                R.layout.view_progresslayout, null);
        TextView mTextView = (TextView) convertview
                .findViewById(R.id.textView1);
        mTextView.setText(msg);
        progressDialog.setContentView(convertview, new TableLayout.LayoutParams());

        // Clearing the field on dismiss makes the next startprogress or getprogress build a fresh
        // dialog instead of reusing a dismissed one.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog = null;
            }
        });
    }

    /**
     * Builds the same dialog as startprogress with the default label but does not show it. An
     * existing dialog is returned as it is, whether shown or not.
     */
    public Progress getprogress() {
        if (null == progressDialog) {
            progressDialog = new Progress(mcontext, this);
            View convertview = progressDialog.getLayoutInflater().inflate(
                    R.layout.view_progresslayout, null);
            TextView mTextView = (TextView) convertview
                    .findViewById(R.id.textView1);
            mTextView.setText("正在处理...");
            progressDialog.setContentView(convertview, new TableLayout.LayoutParams());

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
        return progressDialog;
    }

    protected void closeProgress() {
        forceCloseProgress();
    }

    /**
     * Does nothing when no dialog exists or it is hidden; otherwise closing is delegated to
     * Progress.progressCancel.
     */
    public void forceCloseProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.progressCancel();
    }

    /**
     * Marks the latest request cancelled and drops any what -1 error messages still queued for
     * uihandler. A reply that arrives later is parsed but, because of the isCancel check below, is
     * not delivered.
     */
    public void cancel() {
        if (request != null) {
            request.cancelRequest(true);
            if (uihandler != null)
                uihandler.removeMessages(-1);
        }
    }

    // 实现网络返回结果回调方法
    @Override
    public void httpClientCallBack(Response response) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.setIslock(true);

        // Exceptions from reading or parsing are logged and reported through httpClientError like a
        // failed request. The progress dialog is closed in every case, even when there is no
        // entity and nothing is delivered.
        msgId = response.msgId;
        if (response.httpEntity != null) {
            try {
                String data = EntityUtils.toString(response.httpEntity);
                jsonParser(data);

                if (null != uihandler) {
                    // A cancelled request still parses into baseRes, but nothing is sent to
                    // uihandler.
                    if (!request.isCancel()) {
                        inintHandlerMessage(response.msgId);
                    }
                }

            } catch (IllegalStateException e) {
                MyApp.getInstance().logMessage(e, Handle.class);
                httpClientError(response.resultCode, null);
            } catch (IOException e) {
                MyApp.getInstance().logMessage(e, Handle.class);
                httpClientError(response.resultCode, null);
            } catch (Exception e) {
                MyApp.getInstance().logMessage(e, Handle.class);
                httpClientError(response.resultCode, null);
            }
        }

        closeProgress();
    }

    /**
     * json解析
     *
     * @param data
     */
    protected void jsonParser(String data) {
        System.out.println("返回数据" + data);
        // fastjson builds an instance of the class the subclass returns from productionBean; a
        // null result is reported by inintHandlerMessage as empty data.
        baseRes = JSON.parseObject(data, productionBean());
    }

    /**
     * Each subclass names its reply bean type here; it must extend BaseRes so that its result code
     * and message can be read.
     */
    public abstract Class<? extends BaseRes> productionBean();

    /**
     * "10000" is the success code. A non-null other code goes to httpClientError through parseInt;
     * a non-numeric code throws, and the caller's catch reports it through httpClientError. A null
     * code counts as success.
     */
    protected void inintHandlerMessage(int msgId) {
        if (baseRes != null &&  baseRes.getResCode() !=null  && !"10000".equals(baseRes.getResCode())) {
            // Example: code "20001" with message M posts -1 and M to uihandler, then 20001 and M
            // to mErrorHandler, which shows M as a toast. Code "10003" posts what 10003 without
            // text to uihandler and stays silent in mErrorHandler.
            httpClientError(Integer.parseInt(baseRes.getResCode()), baseRes.getResMsg());
        }else if (baseRes != null) {
            // On success the parsed bean is delivered as obj under the caller's msgId, which the
            // wrapping handlers in subclasses switch on.
            Message msg = new Message();
            msg.obj = baseRes;
            msg.what = msgId;
            if (uihandler != null)
                uihandler.sendMessage(msg);
        }else if(baseRes == null){
            if (mErrorHandler != null) {
                Message msg = new Message();
                msg.obj = "服务器返回数据为空";
                msg.what = msgId;
                if (mErrorHandler != null)
                    mErrorHandler.sendMessage(msg);
            }
            forceCloseProgress();
        }
    }

    @Override
    public void httpClientError(int resultCode, String dec) {
        Log.e("-------- ", "-------------- enter in httpClientError ---------");
        // Closes the dialog first, then notifies uihandler and mErrorHandler in that order.
        forceCloseProgress();
        if (dec == null)
            dec = mcontext.getString(R.string.neterror);
        // Code 14 always uses the cancel text, replacing any description passed in.
        if (resultCode == 14)
            dec = mcontext.getString(R.string.netcancel);
        Message msg;
        if (uihandler != null) {
            msg = new Message();
            // 10003 reaches uihandler as its own what with no text. Every other failure reaches
            // uihandler as what -1 with the description.
            if (10003 == resultCode) {
                msg.what = 10003;
            } else {
                msg.obj = dec;
                msg.what = -1;
            }
            uihandler.sendMessage(msg);
        }
        // mErrorHandler always receives the original resultCode, which selects its dialog, toast
        // or silence.
        msg = new Message();
        msg.obj = dec;
        msg.what = resultCode;
        mErrorHandler.sendMessage(msg);
    }

    /**
     * 异步从assets读取xml配置文件
     *
     * @param fileName
     * @param nodeName
     */
    public void loadNativeXml(String fileName, String nodeName) {
        String[] param = {fileName, nodeName};
        // The file is read on a background thread, and the result reaches uihandler with what 100.
        new LoadTask().execute(param);
    }

    class LoadTask extends AsyncTask<String, Integer, HashMap<String, Object>> {

        @Override
        protected HashMap<String, Object> doInBackground(
                String... params) {
            // Any read or parse failure is logged and yields null, which is still posted.
            HashMap<String, Object> result = null;
            try {
                result = readNative(mcontext.getResources().getAssets()
                        .open(params[0]), params[1]);
            } catch (IOException e) {
                MyApp.getInstance().logMessage(e, Handle.class);
            } catch (Exception e) {
                MyApp.getInstance().logMessage(e, Handle.class);
            }
            return result;
        }


        @Override
        protected void onPostExecute(HashMap<String, Object> result) {
            // Runs on the main thread: posts the map, possibly null, as obj with what 100, then
            // closes any progress dialog.
            Message msg = new Message();
            msg.obj = result;
            msg.what = 100;
            uihandler.sendMessage(msg);

            forceCloseProgress();
        }
    }

    /**
     * 读取assets文件中的xml文件
     *
     * @param buf
     * @param node
     * @return
     * @throws Exception
     */
    public HashMap<String, Object> readNative(InputStream buf, String node)
            throws Exception {
        // Builds a map up to three levels deep from the first element named node; each child
        // element that has content becomes a key to a map of its own children.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        HashMap<String, Object> map = new HashMap<String, Object>();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(buf);
        doc.normalize();
        NodeList itmes = doc.getElementsByTagName(node).item(0).getChildNodes();
        // The loops run from last to first, so when sibling elements share a name, the one that
        // appears first in the document is written last and wins.
        for (int i = itmes.getLength() - 1; i >= 0; i--) {
            // Nodes without a first child are skipped, which covers whitespace text nodes and
            // empty elements.
            if (itmes.item(i).getFirstChild() == null)
                continue;
            HashMap<String, Object> child = new HashMap<String, Object>();
            map.put(itmes.item(i).getNodeName(), child);

            NodeList childs = itmes.item(i).getChildNodes();
            for (int j = childs.getLength() - 1; j >= 0; j--) {
                if (childs.item(j).getFirstChild() == null)
                    continue;
                NodeList grands = childs.item(j).getChildNodes();
                // An element with more than one child node (whitespace text counts) becomes a
                // nested map of its children's trimmed text. Otherwise its own trimmed text is
                // stored. Example: <a><b>1</b></a> inside node gives {a={b=1}}.
                if (grands.getLength() > 1) {
                    HashMap<String, Object> grand = new HashMap<String, Object>();
                    child.put(childs.item(j).getNodeName(), grand);
                    for (int h = grands.getLength() - 1; h >= 0; h--) {
                        if (grands.item(h).getFirstChild() == null)
                            continue;
                        grand.put(grands.item(h).getNodeName(), grands.item(h)
                                .getFirstChild().getNodeValue().trim());
                    }
                } else
                    child.put(childs.item(j).getNodeName(), childs.item(j)
                            .getFirstChild().getNodeValue().trim());
            }
        }

        buf.close();
        return map;
    }

    /**
     * 返回解析之后的数据集，默认返回null
     *
     * @return
     */
    public HashMap<String, Object> getResponseData() {
        return null;
    }

    /**
     * A Message that is being dispatched is marked in use and cannot be sent again. copyFrom
     * therefore puts its what, args, obj and data into a fresh Message. Nothing is sent when the
     * target handler is null.
     */
    protected static void copyMsgToHandler(Handler uihandler, Message msg) {
        if (uihandler != null) {
            Message _msg = new Message();
            _msg.copyFrom(msg);
            uihandler.sendMessage(_msg);
        }
    }
}
