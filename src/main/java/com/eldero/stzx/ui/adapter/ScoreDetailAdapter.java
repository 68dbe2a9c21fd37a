/*
 * Fills a grid of score cells, one string from titleList per cell, laid out row by row over
 * numColumns columns. While isTop is false, each cell gets a striped background and a text color
 * chosen by its column. When isTop is true, the background is cleared instead. Unless isTop is
 * set, callers must call setType and setNumColumns before the first cell is drawn, because getView
 * compares type and divides by numColumns.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.stzx.R;

import java.util.List;

public class ScoreDetailAdapter extends BaseAdapter {
	private Context context;
	private List<String> titleList;
	private LayoutInflater mInflater;
	/**
	 * One flag for every cell the adapter draws: true gives header styling, false gives body
	 * styling.
	 */
	private boolean isTop=false;//记录是否是首行
	private int numColumns;
	private String type;

	public ScoreDetailAdapter(Context context, List<String> titleList) {
		this.context = context;
		this.titleList = titleList;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return titleList != null ? titleList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.scoredetail_item, null);
			holder.txt = (TextView) convertView
					.findViewById(R.id.scoreDetail_item_score_txt);
			holder.ly = (LinearLayout) convertView
					.findViewById(R.id.scoredetail_ly);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txt.setText(titleList.get(position).toString());
		if (!isTop) {
			// The "class" type stripes by grid row. With numColumns 4, position 5 is in row 5/4 =
			// 1, which is odd, so it gets bbg. Any other type stripes cell by cell, so position 5
			// gets bbg and position 6 gets wbg.
			if (type.equals("class")) {
				if (position / numColumns % 2 != 0) {
					holder.txt.setBackgroundResource(R.drawable.scoredetail_item_score_bbg);
				} else {
					holder.txt.setBackgroundResource(R.drawable.scoredetail_item_score_wbg);
				}
			} else {
				if (position % 2 != 0) {
					holder.txt
							.setBackgroundResource(R.drawable.scoredetail_item_score_bbg);
				} else {
					holder.txt
							.setBackgroundResource(R.drawable.scoredetail_item_score_wbg);
				}
			}
			// Text color alternates by column. With 4 columns, position 5 is column 5%4 = 1, which
			// is odd, so it gets white text. Columns 0 and 2 get yellow.
			if (position % numColumns % 2 != 0) {
				holder.txt.setTextColor(context.getResources().getColor(
						R.color.studydetail_txt_whilt));
			} else {
				holder.txt.setTextColor(context.getResources().getColor(
						R.color.studydetail_txt_yellow));
			}
		} else {
			// Header cells only lose their background; their text color is not set on this path.
			holder.txt.setBackgroundResource(0);
		}
		return convertView;
	}

	class Holder {
		TextView txt;
		LinearLayout ly;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
