/*
 * Answer-sheet screen for an exam: shows a grid of per-question answer entries that the host
 * pushes in through OnChangeAnswerListener, and reports grid taps as positions to the hosting
 * activity's OnExamDetailListener. The submit button scans the entries for an empty answer. If it
 * finds one, it asks for confirmation in a dialog before telling the listener to stop the
 * chronometer. The inflated view is cached and returned again on later onCreateView calls, and
 * onDestroyView detaches it so it can be reattached.
 */
package com.eldero.stzx.ui.study.exam.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.ExamAnswerInfo;
import com.eldero.stzx.ui.study.exam.adapter.ExamAnswerAdapter;
import com.eldero.stzx.ui.study.exam.listener.OnExamAnswerListener;
import com.eldero.stzx.ui.study.exam.listener.OnExamDetailListener;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;

import java.util.ArrayList;

/**
 * 答题卡
 */
public class ExamAnswerFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnExamAnswerListener
{
	private View view = null;
	private GridView gv_answer = null;
	private ExamAnswerAdapter adapter = null;
	/**
	 * This same list instance is handed to the adapter, so it is only ever changed in place and
	 * never reassigned.
	 */
	private ArrayList<ExamAnswerInfo> answer_list = new ArrayList<ExamAnswerInfo>();
	private OnExamDetailListener listener;
	private TextView tv_submit;

	public static ExamAnswerFragment newInstance()
	{
		return new ExamAnswerFragment();
	}

	@Override
	public void onAttach(Activity activity)
	{
		// If the host activity does not implement OnExamDetailListener, listener stays null and
		// grid taps and submit do nothing.
		if (getActivity() instanceof OnExamDetailListener)
			listener = (OnExamDetailListener) getActivity();
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Reuses the view built on the first call, so the grid, adapter and click wiring are set
		// up only once.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_exam_answer, container,
					false);
			gv_answer = (GridView) view.findViewById(R.id.gv_answer);
			gv_answer.setSelector(new ColorDrawable(Color.TRANSPARENT));
			adapter = new ExamAnswerAdapter(getActivity(), answer_list);
			gv_answer.setAdapter(adapter);
			gv_answer.setOnItemClickListener(this);

			tv_submit = (TextView) view.findViewById(R.id.tv_submit);
			tv_submit.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Removes the cached view from its old parent so the next onCreateView can hand it to a
		// new container; Android refuses to add a view that still has a parent.
		if (view != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		if (listener != null)
			listener.OnAnswerClickListener(position);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_submit:
			boolean isFlag = false;
			for (ExamAnswerInfo info:answer_list){
				// An empty answer string marks an unanswered question, and one is enough to need
				// confirmation. An empty list skips the dialog and stops the chronometer at once.
				if(info.getAnswer().equals("")){
					isFlag = true;
					break;
				}
			}
			if(isFlag){
				final AlertButtonDialog dialog = new AlertButtonDialog(
						getActivity(), getActivity().getResources().getString(
								R.string.exam_answer_tips));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						if (listener != null)
							listener.OnStopChronometerListener();
						dialog.dismiss();
					}
				});
				dialog.show();
			}else{
				if (listener != null)
					listener.OnStopChronometerListener();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void OnChangeAnswerListener(ArrayList<ExamAnswerInfo> list)
	{
		// Refills the shared list in place so the adapter keeps its reference. Before onCreateView
		// the adapter is null and the data is only stored for later display.
		answer_list.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		answer_list.addAll(list);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
