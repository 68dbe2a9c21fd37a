/*
 * Lists chat messages found by a history search, each row showing who spoke, the message text and
 * the first ten characters of its date. For a received message (type 0), the sender is looked up
 * through ContacterManager with the current XMPP connection to get the name and head picture. Any
 * other type shows "我" and the user's own vCard picture. The three-argument constructor must be
 * used, since getCount reads the list without a null check.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

import org.jivesoftware.smackx.packet.VCard;

public class SearchHistoryListAdapter extends BaseAdapter {

	private Context mContext;
	private User mUser;
	/**
	 * Holds the row view last bound by getView and is reassigned on every call.
	 */
	private View view;

	private ArrayList<IMMessage> mResultList;

	public SearchHistoryListAdapter() {}

	// 构造函数
	public SearchHistoryListAdapter(Context context, User user,
			ArrayList<IMMessage> resultItem) {
		this.mContext = context;
		this.mUser = user;
		this.mResultList = resultItem;
	}

	@Override
	public int getCount() {
		return mResultList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return no real data; getView reads rows straight from mResultList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// There is no view holder, so each bind looks up the child views again with findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.history_resultitem, null);
		}

		view = convertView;
		String userId="";
		
        //如果为接收消息显示好友
		if (mResultList.get(position).getMsgType() == 0) {
			// The sender's JID is resolved to a User and its vCard head URL, falling back to the
			// bitboy drawable while or if loading fails.
			userId = mResultList.get(position).getFromSubJid();
			User user = ContacterManager.getByUserJid(userId, XmppConnectionManager.getInstance().getConnection());
			((TextView)view.findViewById(R.id.searchofusername)).setText(user.getNormalName());
			((SmartImageView) view.findViewById(R.id.searchoficon)).setImageUrlByLoad(user.getvCard().getHeadUrl(),R.drawable.bitboy);

		}else{
			//如果为发送消息显示自己
		((TextView)view.findViewById(R.id.searchofusername)).setText("我");
		VCard vCard = ContacterManager.getMyVCard();
		((SmartImageView) view.findViewById(R.id.searchoficon)).setImageUrlByLoad(vCard.getHeadUrl(),R.drawable.bitboy);
		}
		
		((TextView) convertView.findViewById(R.id.searchofcontent))
				.setText(mResultList.get(position).getContent());
		((TextView) convertView.findViewById(R.id.searchoftime))
				.setText(mResultList.get(position).getDate().substring(0,10));
		
		return convertView;
	}

}
