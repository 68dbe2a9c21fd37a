/*
 * Loads a user's group (flock) list and joins its chat rooms. The result is kept in the static
 * mFlockRes, which every instance shares. loadData serves the list from there when present.
 * Otherwise it sends a request, and the parsed GetFlockRes reaches httpClientCallBack, which
 * stores it and joins the rooms. Meanwhile the handler given to the base class maps id 416 to 414
 * or 413 for the UI. Joining uses MutiChatManager and the xmpp_username held by LoginSuccessInfo.
 */
package com.eldero.stzx.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.response.BaseRes;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.bean.response.GetFlockRes;
import com.eldero.stzx.http.Response;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.MutiChatManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GetRoomListHandle extends Handle {

    /**
     * Shared cache of the last room list. It is reset to null on a null or failing response, so
     * the next loadData asks the server again.
     */
    public static GetFlockRes mFlockRes;
    /**
     * The constructor's this.mcontext assigns this static field, not an instance field, so it
     * holds the application context shared by all instances.
     */
    public static Context mcontext;

    public GetRoomListHandle(Context mcontext, final Handler uihandler) {
        super(mcontext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 416:
                        GetFlockRes mfRes = (GetFlockRes) msg.obj;
                        // A null result or any code other than "10000" clears the cache and
                        // reports 413; a success reports 414. Only id 416 is mapped.
                        if (mfRes != null) {
                            if ("10000"
                                    .equals(mfRes.getResCode())) {
                                msg.what = 414;
                            } else {
                                mFlockRes = null;
                                msg.what = 413;
                            }
                        } else {
                            mFlockRes = null;
                            msg.what = 413;
                        }
                        // A null UI handler is allowed. The result is still cached by
                        // httpClientCallBack, but nothing is forwarded.
                        if (uihandler != null)
                            Handle.copyMsgToHandler(uihandler, msg);
                        break;
                }
            }
        });
        this.mcontext = mcontext.getApplicationContext();
    }

    @Override
    public Class<? extends BaseRes> productionBean() {
        return GetFlockRes.class;
    }

    @Override
    protected String getDefaultUrl(String url) {
        return url == null ? "http://"
                + XmppConnectionManager.SERVER_HOST
                + ":9092/IMServer/imInterface"
                : super.getDefaultUrl(url);
    }

    public void loadData(int MsgId, String method, String userName) {
        // On a cache hit no request is made, and the message reaches the UI handler under MsgId
        // itself rather than 414, so callers must accept both ids.
        if (mFlockRes == null)
            requestSubmitgetRoomList(MsgId, method, userName);
        else {
            baseRes = mFlockRes;
            Message msg = new Message();
            msg.obj = baseRes;
            msg.what = MsgId;
            if(uihandler!=null) {
                uihandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void httpClientCallBack(Response response) {
        super.httpClientCallBack(response);
        // Caches whatever the base parsed, whether it succeeded or not. The mapping handler clears
        // it again when the result fails. A loaded list enters the user's rooms, so that their
        // messages arrive before a group is opened.
        mFlockRes = (GetFlockRes) baseRes;
        enterLoadedRooms();

    }

    // 进入已加载的群列表中的房间（登录后和重新登录后）
    public static void enterLoadedRooms() {
        // Rooms are joined only for a cached result whose code is "10000"; a null or failing cache
        // does nothing.
        if (mFlockRes != null && "10000".equals(mFlockRes.getResCode()))
            enterRoom(mFlockRes.getFlocks());
    }

    public            boolean        isEnterRoom    =           true;

    // 进入房间
    public static synchronized void enterRoom(List<FlockList> groupRoomList) {
        MultiUserChat muchat;
        boolean isLastEnterRoom = false;
        // Rooms are joined in list order, and the flag is true only on the final element. For
        // example, with three rooms only index 2 passes true to join. An empty list joins nothing.
        for (int i = 0; i < groupRoomList.size(); i++) {
            if (i == (groupRoomList.size() - 1))
                isLastEnterRoom = true;
            try {

                muchat = MutiChatManager
                        .getOrPutMultiUserChatByRoomId(StringUtil
                                .getRoomJidByName(groupRoomList.get(i)
                                        .getFlockName()));
                // Rooms already joined are skipped, so calling enterLoadedRooms again only joins
                // those not yet joined.
                if (!muchat.isJoined()) {
                    final DiscussionHistory history = new DiscussionHistory();
                    // A maximum of zero characters asks the room to send no past messages on join.
                    history.setMaxChars(0);// 历史消息记录
                    muchat.join(LoginSuccessInfo.getInstance().xmpp_username,
                            null, history, SmackConfiguration
                                    .getPacketReplyTimeout(),
                            isLastEnterRoom);
                }
            } catch (Exception ex) {
                // A failed join is logged and the loop goes on, so one bad room does not stop the
                // rest.
                Log.e("GetRoomListHandle", "enterRoom failed: "
                        + groupRoomList.get(i).getFlockName(), ex);
            }

        }
    }

    public void requestSubmitgetRoomList(int MsgId, String method, String userName) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("method", method);
        paramMap.put("userName", userName);
        sendRequeset(MsgId, paramMap);
    }

    /**
     * Same request keyed by fId instead of userName. Its response goes through the same 416
     * mapping in this instance's handler.
     */
    public void requestSubmitgetRoomListById(int MsgId, String method, String fId) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("method", method);
        paramMap.put("fId", fId);
        sendRequeset(MsgId, paramMap);
    }

}
