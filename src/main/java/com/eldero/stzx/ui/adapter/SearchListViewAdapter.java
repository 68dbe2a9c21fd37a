/*
 * Binds StudentInfo items to rows of studyrecordmanage_student_item_child, with the name as text
 * and the head image loaded from its URL.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.response.StudentInfo;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 学生姓名搜索结果: the student row of the class lists, name and head image.
 */
public class SearchListViewAdapter extends BaseListAdapter<StudentInfo> {

	public SearchListViewAdapter(Context context, List<StudentInfo> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a new row; both views are looked up again on every bind, with no
			// holder.
			convertView = mInflater.inflate(R.layout.studyrecordmanage_student_item_child, parent, false);
		}
		TextView studentName = (TextView) convertView.findViewById(R.id.studyRecordManage_studentItem_child_title);
		SmartImageView logoImg = (SmartImageView) convertView.findViewById(R.id.studyRecordManage_item_child_img);
		StudentInfo studentInfo = getList().get(position);
		studentName.setText(studentInfo.getStuName());
		// Called on every bind, so a recycled row is given this student's URL rather than keeping
		// the previous one.
		logoImg.setImageUrl(studentInfo.getHeadUrl(), 80, 80);
		return convertView;
	}
}
