/*
 * Binds Question items to rows showing the source, content, solved state and answer count. Rows
 * are reused through a tag holder. Each row's source view is tagged with its position and given
 * the listener passed in at construction, so one shared click listener can tell which question was
 * tapped by reading that tag.
 */
package com.eldero.stzx.ui.adapter.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.Question;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Question> askQuestionList = new ArrayList<Question>();
	 

	private Context mContext;
	
	/**
	 * Shared by every row's source view. It receives the clicked view, whose tag holds the row
	 * position as an Integer.
	 */
	private View.OnClickListener listener;

	public QuestionAnswerAdapter(Context mContext,
			ArrayList<Question> askQuestionList, View.OnClickListener listener) {
		this.mContext = mContext;
		this.askQuestionList = askQuestionList;
		this.listener = listener;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, and getItem returns null in that case.
		return askQuestionList!=null?askQuestionList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return askQuestionList!=null?askQuestionList.get(position):null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionAnswerHolder questionAnswerHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ask_question_item, null);
			questionAnswerHolder = new QuestionAnswerHolder();
			questionAnswerHolder.question_source_tv = (TextView) convertView
					.findViewById(R.id.question_source_tv);
			questionAnswerHolder.question_content_tv = (TextView) convertView
					.findViewById(R.id.question_content_tv);
			questionAnswerHolder.is_solve_tv = (TextView) convertView
					.findViewById(R.id.is_solve_tv);
			questionAnswerHolder.answer_count_tv = (TextView) convertView
					.findViewById(R.id.answer_count_tv);
			convertView.setTag(questionAnswerHolder);
		} else {
			questionAnswerHolder = (QuestionAnswerHolder) convertView.getTag();
		}

		Question question = (Question) getItem(position);
		
		questionAnswerHolder.question_source_tv.setText(String.format(
				mContext.getString(R.string.question_source),
				question.getFrom()));
		// The position is set again on every bind because a recycled row's source view would
		// otherwise keep the position of the item it showed before.
		questionAnswerHolder.question_source_tv.setTag(position);
		questionAnswerHolder.question_source_tv.setOnClickListener(listener);
		
		questionAnswerHolder.question_content_tv.setText(question.getContent());
		// SiTuTools.getSolveText turns the question's isSolve value into the text shown, using the
		// context.
		questionAnswerHolder.is_solve_tv.setText(SiTuTools.getSolveText(mContext, question.getIsSolve()));
		// The answer count is filled into the answer_count format string, in the same way the
		// source name goes into question_source above.
		questionAnswerHolder.answer_count_tv.setText(String.format(
				mContext.getString(R.string.answer_count),
				question.getAnswerCount()));
		return convertView;
	}

	private class QuestionAnswerHolder {
		private TextView question_source_tv;
		private TextView question_content_tv;
		private TextView is_solve_tv;
		private TextView answer_count_tv;
	}

	public List<Question> getAskQuestionList() {
		return askQuestionList;
	}

	/**
	 * This replaces only the list reference, so the list view shows the new questions only after
	 * the caller calls notifyDataSetChanged.
	 */
	public void setAskQuestionList(List<Question> askQuestionList) {
		this.askQuestionList = askQuestionList;
	}

}
