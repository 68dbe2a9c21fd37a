/*
 * Lists notices as a title, a digest and a short publish time, colouring each title by whether the
 * notice has a read time.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.NoticeBean.NoticeList;
import com.eldero.stzx.utils.DateUtlis;

import java.util.List;

public class NotificationDetailsAdapter extends BaseAdapter{

	/**
	 * 上下文对象
	 */
	private Context mContext = null;
	
	/**
	 * 通知详情列表对象
	 */
	private List<NoticeList> noticeLists = null;
	
	/**
	 * 自定义构造函数
	 * @param context  
	 * @param noticeLists
	 */
	public NotificationDetailsAdapter(Context context, List<NoticeList> noticeLists) {
	    this.mContext = context;
	    this.noticeLists = noticeLists;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so nothing is shown. getItem and getView still
		// index the list directly.
		return noticeLists != null && noticeLists.size() != 0 ? noticeLists.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return noticeLists.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		if (convertView == null) {
			// Inflating against the parent without attaching applies its layout parameters; the
			// holder kept in the tag serves recycled rows.
			convertView = LayoutInflater.from(mContext).inflate(
			        R.layout.notice_content_preview, parent, false);

			mHolder = new ViewHolder();
			// 标题
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.notify_title);
			// 标题摘要
			mHolder.mDigest = (TextView) convertView.findViewById(R.id.notify_digest);
			// 发布时间
			mHolder.mPublishTime = (TextView) convertView.findViewById(R.id.notify_publish_time);

			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.mTitle.setText(noticeLists.get(position).getTitle());
		// The notice id and read time are stored as tags on the title and digest views, so code
		// holding the row views can read them without the list.
		mHolder.mTitle.setTag(noticeLists.get(position).getNoticeId());
		mHolder.mDigest.setText(noticeLists.get(position).getDigest());
		mHolder.mDigest.setTag(noticeLists.get(position).getReadTime());
		mHolder.mPublishTime.setText(DateUtlis.getbriefTime((noticeLists.get(position).getPublishTime())));
		// An empty or null read time counts as unread and gets a black title; otherwise the title
		// is grey. Both branches set the colour, so a recycled row never keeps the previous one.
		if (TextUtils.isEmpty(noticeLists.get(position).getReadTime())) {
			mHolder.mTitle.setTextColor(Color.parseColor("#000000"));
        } else {
	        mHolder.mTitle.setTextColor(Color.parseColor("#a8a7a7"));
        }
		return convertView;
	}
	
	public static class ViewHolder {
		TextView mTitle;
		TextView mDigest;
		View isreadflag;
		TextView mPublishTime;
	}
}
