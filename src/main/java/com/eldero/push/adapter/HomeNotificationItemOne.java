/*
 * One row kind in a mixed list. It reports its view type from
 * HomeWorkListInfAdapter.RowType.TODAY_HEAD, then builds a row that shows its stored text,
 * inflating the layout only when no view is given for reuse.
 */
package com.eldero.push.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.utils.ViewHolder;

//消息首页列表类型一视图
public class HomeNotificationItemOne implements Item{
	private String text = null;
    private LayoutInflater inflater;
	
	public HomeNotificationItemOne(String text, LayoutInflater inflater) {
        this.text = text;
        this.inflater = inflater;
    }
	
	@Override
	public int getViewType() {
		// The enum ordinal serves as the numeric view type, so reordering RowType changes this
		// value.
		return HomeWorkListInfAdapter.RowType.TODAY_HEAD.ordinal();
	}
	
	@Override
	public View getView(View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.home_notification_item_one_layout, parent, false);
		}
		
		TextView tv = ViewHolder.get(convertView, R.id.home_notification_item_one_layout_tv);
		tv.setText(text);
		convertView.setTag(R.id.one, "");
		
		return convertView;
	}

}
