/*
 * List adapter for test answer options. Each row pairs an ImageView, whose icon comes from the
 * item's status code, with a WebView that renders the item's HTML content. Rows are recycled
 * through a tagged ItemViewHolder, so getView only inflates the layout when no old view is
 * offered.
 */
package com.eldero.stzx.ui.study.test;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldero.stzx.R;

import java.util.ArrayList;

public class SelectAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;// 界面生成动态容器
	private ArrayList<SelectItem> itemlist;

	public SelectAdapter(Context context,ArrayList<SelectItem> itemlist) {
		// The context must be an Activity; any other context throws ClassCastException from this
		// cast.
		inflater = (LayoutInflater) ((Activity) context)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.itemlist = itemlist;
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so changes to it appear after notifyDataSetChanged.
		return itemlist.size();
	}

	@Override
	public Object getItem(int position) {
		return itemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_testquestion, null);
			holder = new ItemViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.content = (WebView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		int imageStatus = itemlist.get(position).getImageStatus();
		// A status outside the six constants leaves whatever icon the recycled row showed before.
		switch (imageStatus) {
		case SelectItem.STATUS_NOT_SELECT:
			holder.image.setImageResource(R.drawable.chea);
			break;
		case SelectItem.STATUS_SELECT:
			holder.image.setImageResource(R.drawable.cheok);
			break;
		case SelectItem.STATUS_RIGHT:
			holder.image.setImageResource(R.drawable.check);
			break;
		case SelectItem.STATUS_WRONG:
			holder.image.setImageResource(R.drawable.plus);
			break;
		case SelectItem.STATUS_UNCHECK:
			holder.image.setImageResource(R.drawable.check_unselect);
			break;
		case SelectItem.STATUS_CHECK:
			holder.image.setImageResource(R.drawable.check_select);
		}
		holder.content.getSettings().setDefaultTextEncodingName("UTF-8");
	    // The HTML is reloaded on every bind, with a null base URL.
	    holder.content.loadDataWithBaseURL(null, itemlist.get(position).getContent(), "text/html", "UTF-8", null);
		
		return convertView;
	}

	protected class ItemViewHolder {
		public ImageView image;
		public WebView content;
	}
}
