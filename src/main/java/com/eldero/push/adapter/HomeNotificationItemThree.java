package com.eldero.push.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.eldero.stzx.R;
import com.eldero.stzx.utils.ViewHolder;

//消息首页列表类型三视图
public class HomeNotificationItemThree implements Item{
	private LayoutInflater inflater = null;
	private String[] fields = null;
	
	/**
	 * Expects at least three fields: time at 0, a JSON array of content at 1, and a read marker at
	 * 2.
	 */
	public HomeNotificationItemThree(String[] fields, LayoutInflater inflater) {
		this.inflater = inflater;
		this.fields = fields;
	}

	@Override
	public int getViewType() {
		return HomeWorkListInfAdapter.RowType.OTHER_ITEM.ordinal();
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.home_notification_item_three_layout, parent, false);
		}
		
		// A null or empty read marker means unread, so the dot shows; any other value hides it.
		if(TextUtils.isEmpty(fields[2])){
			ViewHolder.get(convertView, R.id.readDot).setVisibility(View.VISIBLE);
		}else{
			ViewHolder.get(convertView, R.id.readDot).setVisibility(View.GONE);
		}
		
		TextView textTv = ViewHolder.get(convertView, R.id.item_otherday_content_time);
		textTv.setText(fields[0]);
		
		TextView contentTv = ViewHolder.get(convertView, R.id.item_otherday_content);
		contentTv.setText(JsonArrayToStringContent(fields[1]));
		
		convertView.setTag(R.id.one, (TextView)ViewHolder.get(convertView, R.id.item_otherday_content_time));
		
		return convertView;
	}
	
	/**
	 * Joins array elements, each followed by two spaces: ["a","b"] gives "a  b  ". Text that is
	 * not a JSON array is shown unchanged.
	 */
	private String JsonArrayToStringContent(String jsonContent){
		StringBuilder sb = new StringBuilder();
		try {
			JSONArray ja = JSON.parseArray(jsonContent);
			for(int i = 0; i<ja.size(); i++){
				sb.append(ja.get(i)+"  ");
			}
		} catch (JSONException e) {
			sb.append(jsonContent);
		}
		return sb.toString();
	}

}
