/*
 * Receives the push SDK's callbacks for binding, pass-through messages, tag operations,
 * notification clicks and unbinding. A successful bind stores the channel id and registers the
 * channel and user ids with the business server through StudyAsyncTask. A failed bind calls
 * startWork again. Pass-through messages are parsed from JSON into a Message and turned into a
 * system notification, and the type field picks the screen it opens. The tag callbacks form a
 * chain: onListTags deletes the listed tags, onDelTags then sets a tag equal to the user id when
 * isAddTag is true, and onSetTags writes that user id into MainActivity.current_push, without
 * which addNotificactionMsg posts nothing.
 */
package com.eldero.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.eldero.eventbus.EventBusWhenGetPushEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.utils.MyLog;
import com.eldero.stzx.utils.sqlite.Message;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 *
 * onBind: 处理startWork返回值
 *
 * onMessage: 透传消息
 *
 * onSetTags: 设置标签的返回值
 *
 * onDelTags: 删除标签的返回值
 *
 * onListTags: 列举标签的返回值
 *
 * onNotificationClicked: 通知被打开之后的回调
 *
 * onUnbind: stopWork接口的返回值
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
	
	/**
	 * Read by onDelTags and onListTags. When true, the tag chain ends by setting one tag equal to
	 * the current user id.
	 */
	public static boolean isAddTag = false; 
	
	/**
	 * 调用PushManager.startWork后，sdk将对push服务器发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 * 绑定成功后把channel id和user id上传到业务服务器。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// The same text is logged and then appended to the shared log cache by updateContent at
		// the end of the method.
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		MyLog.normMsg_e("绑定日志:" + responseString);
		if (errorCode == 0) {
			// 绑定成功
			PushUtils.setBind(context, true);
			
			// Persists the channel id under the key "channelId" through MyApp's string storage.
			MyApp.getInstance().saveString("channelId", channelId);

			AsyncTaskListener listener = new AsyncTaskListener() {
				// The counter lives in this one listener instance, and every retry passes the same
				// listener, so the count is shared by all attempts. Post-decrement retries while
				// the value read is 3, 2 and 1, which gives at most four ManualBind requests in
				// total.
				private int retriesLeft = 3;

				@Override
				public void onFinsh(BaseDTO baseDTO, Operation operation) {
					MyLog.normMsg_e("绑定日志: 与业务服务器绑定成功");
				}

				@Override
				public void onError(BaseDTO baseDTO, Operation operation) {
					// 与业务服务器绑定失败, 最多重试3次
					if (retriesLeft-- > 0) {
						// Re-issues exactly the same request as the first attempt, with this
						// listener again handling the result.
						new StudyAsyncTask(context, this, Operation.ManualBind).execute(ParamsTools.getManualBindParam(2, channelId, 3, userId));
					}
				}
			};
			// First registration attempt. Success only logs, and failure goes through the retry
			// counter above.
			new StudyAsyncTask(context, listener, Operation.ManualBind).execute(ParamsTools.getManualBindParam(2, channelId, 3, userId));

		} else {
			// 绑定失败
			PushManager.startWork(context, 0, PushUtils.getMetaValue(context, "api_key"));
		}
		// Runs for both the success and failure branches, so every bind result is recorded.
		updateContent(context, responseString);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		// type 0 学校通知, 1 班级通知, 3 不显示, 其他为作业通知
		Message msg = null;
		// A null or empty payload leaves msg null, so the method returns before any notification
		// or event is produced.
		if (message != null && !TextUtils.isEmpty(message)) {
			msg = JSON.parseObject(message, Message.class);
		}
		if (msg == null) {
			return;
		}
		// The type string drives every branch below. "3" produces no notification in either
		// branch.
		String msg_type = msg.getCustom_content().getType();
		// While an activity is tracked, types "0" and "1" open NoticeDetailPage and any other type
		// opens HomeWorkListInf. With no tracked activity, only "0" and "1" notify.
		if (MyApp.current_Activity != null) {
			if (TextUtils.equals("3", msg_type)) {
				// type 3 不显示通知
			} else if ("0".equals(msg_type) || "1".equals(msg_type)) {
				Intent intent = new Intent();
				intent.setAction("com.baiud.pushdemo.action.MESSAGE");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(context.getApplicationContext(), NoticeDetailPage.class);
				intent.putExtra("noticeId", msg.getCustom_content().getId());
				// "0" maps to "school" and "1" maps to "class", which NoticeDetailPage forwards as
				// the notice type in its requests.
				intent.putExtra("noticeType", msg_type.equals("0") ? "school" : "class");
				// An empty readTime makes NoticeDetailPage show its read button.
				intent.putExtra("readTime", "");
				addNotificactionMsg(context, intent, msg);
			}
			// 作业通知
			else {
				Intent intent = new Intent(context.getApplicationContext(), HomeWorkListInf.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setAction("com.baiud.pushdemo.action.MESSAGE");
				intent.putExtra("noticeType", "work");
				intent.putExtra("noticeName", "作业通知");
				addNotificactionMsg(context, intent, msg);
			}
		} else {
			// 当前所有的页面都被杀, 只显示学校和班级通知
			if (TextUtils.equals("3", msg_type)) {

			} else if ("0".equals(msg_type) || "1".equals(msg_type)) {
				Intent intent = new Intent();
				intent.setAction("com.baiud.pushdemo.action.MESSAGE");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(context.getApplicationContext(), NoticeDetailPage.class);
				intent.putExtra("noticeId", msg.getCustom_content().getId());
				intent.putExtra("noticeType", msg_type.equals("0") ? "school" : "class");
				intent.putExtra("readTime", "");
				addNotificactionMsg(context, intent, msg);
			}
		}
		// Posted for every parsed message, including type "3" and messages that produced no
		// notification.
		EventBus.getDefault().post(new EventBusWhenGetPushEvent(true));

	}

	/**
	 * Builds a legacy Notification and shows it under an id equal to the message type. The ticker
	 * text is the app name directly followed by the title.
	 */
	public static void addNotificactionMsg(Context mContext, Intent intent, Message content) {
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		String _notifyName = mContext.getResources().getString(R.string.app_name);
		notification.tickerText = _notifyName + (content == null ? "通知" : content.getTitle());
		// While AudioPlayer is playing, the notification only vibrates so it does not add its own
		// sound.
		if (AudioPlayer.getInstance().isPlaying()) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		} else {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		notification.audioStreamType = -1;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The numeric type serves as both the PendingIntent request code and the notification id.
		// For example, type "1" gives id 1, and a non-numeric type makes Integer.parseInt throw
		// NumberFormatException.
		int notifyType = Integer.parseInt(content.getCustom_content().getType());
		// 每种通知各用自己的请求码，点开的是它自己的通知
		PendingIntent pendingintent = PendingIntent.getActivity(mContext, notifyType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, _notifyName, content == null ? "通知" : content.getTitle(), pendingintent);
		// Cancelling the same id first keeps at most one notification per type, with the newest
		// replacing the older one.
		nm.cancel(notifyType);
		// Only shown after onSetTags has set current_push. Before that, the earlier notification
		// of this type is still cancelled.
		if (MainActivity.current_push != null) {
			nm.notify(notifyType, notification);
		}

	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		// Logged here and appended to the log cache at the end of the method.
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
		if (customContentString != null & TextUtils.isEmpty(customContentString) == true) {
			JSONObject customJson = null;

			try {
				customJson = new JSONObject(customContentString);
				if (customJson.isNull("mykey")) {
					String myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, notifyString);
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId="
				+ requestId;
		Log.d("zxx", "onSetTags:" + responseString);

		// Set whatever the errorCode, which enables addNotificactionMsg to post notifications.
		MainActivity.current_push = SiTuTools.getUserId();
		updateContent(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId="
				+ requestId;
		Log.e("zxx", "onDelTags" + responseString);
		// Runs after any delete result, whatever the errorCode, and replaces the removed tags with
		// a single user-id tag.
		if (isAddTag) {
			List<String> list = new ArrayList<String>();
			list.add(SiTuTools.getUserId());
			PushManager.setTags(context, list);
		}
		updateContent(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		Log.e("zxx", "onListTags" + responseString);
		// Existing tags are deleted first, and onDelTags then adds the user-id tag. When there are
		// no tags, the user-id tag is set directly. This callback does not write to the log cache.
		if (tags != null) {
			PushManager.delTags(context, tags);
		} else if (isAddTag) {
			List<String> list = new ArrayList<String>();
			list.add(SiTuTools.getUserId());
			PushManager.setTags(context, list);
		}
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		MyLog.normMsg_e("解绑日志:" + responseString);
		// Only a successful unbind clears the bind flag. A failure leaves it unchanged and is only
		// logged.
		if (errorCode == 0) {
			// 解绑定成功
			PushUtils.setBind(context, false);

		}
		updateContent(context, responseString);
	}

	/**
	 * Appends one line, formatted as "HH-mm-ss: content", to the static PushUtils.logStringCache.
	 * A newline separates it from earlier text whenever the cache text is non-empty.
	 */
	private void updateContent(Context context, String content) {
		Log.d(TAG, "updateContent");
		String logText = "" + PushUtils.logStringCache;

		if (!logText.equals("")) {
			logText += "\n";
		}

		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
		logText += sDateFormat.format(new Date()) + ": ";
		logText += content;

		PushUtils.logStringCache = logText;

	}

}
