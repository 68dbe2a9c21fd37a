/*
 * Row contract: each row gives its view type and builds its view.
 */
package com.eldero.push.adapter;

import android.view.View;
import android.view.ViewGroup;

//消息首页列表类型接口
public interface Item {
	public int getViewType();
	public View getView(View convertView, ViewGroup parent);
}
