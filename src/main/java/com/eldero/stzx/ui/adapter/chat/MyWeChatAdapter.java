package com.eldero.stzx.ui.adapter.chat;

import android.content.Context;
import android.widget.ListView;

import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.utils.cache.callback.ImageCallbackListener;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 会话列表 (recent chats and notice rows) of the conversation tab. The rows are those of
 * RecentChartAdapter: each row's R.id.new_content carries the User to chat with, and heads are
 * loaded and shown by that adapter itself, so the thread pool and image callback of the
 * conversation screen are taken but not needed.
 */
public class MyWeChatAdapter extends RecentChartAdapter {

	public MyWeChatAdapter(Context context, List<ChartHisBean> inviteUsers, ListView listview,
			ExecutorService threadPools, ImageCallbackListener imageCallbackListener) {
		super(context, inviteUsers, listview);
	}
}
