/*
 * Shows either the user's own questions or the questions they answered, depending on selectId,
 * which a subclass sets by overriding setSelectId. onActivityCreated sets selectId first because
 * setEmptyView picks its text from it, then builds the views and starts loading. Each
 * StudyAsyncTask reply returns through onFinsh, which fills the shared adapter for the matching
 * mode, reloads after a delete, and opens a course after a course-info lookup. The adapter works
 * on a Question list, so answers are copied into one before display, and the single empty_view
 * footer is attached only while that list is empty.
 */
package com.eldero.stzx.ui.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Answer;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.Question;
import com.eldero.stzx.dto.result.AskAnswer;
import com.eldero.stzx.dto.result.AskQuestion;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.CourseInfoResult;
import com.eldero.stzx.ui.adapter.study.QuestionAnswerAdapter;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragment extends SiTuBaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AsyncTaskListener,
		View.OnClickListener {

	/**
	 * 0 for asked questions, 1 for answered ones; any other value sends no request and leaves the
	 * loading view showing.
	 */
	protected int selectId;
	private LayoutInflater inflater;
	private ListView viewpager_listview;
	private QuestionAnswerAdapter questionAnswerAdapter;
	private View loading_view;
	private View empty_view;
	private TextView empty_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.listview_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setSelectId();
		initUI();
		loadData(selectId);
	}

	protected void setSelectId() {
		selectId = 0;
	}

	/**
	 * @Method initUI
	 * @Description 初始化UI
	 */
	private void initUI() {
		loading_view = findViewById(R.id.loading_view);
		viewpager_listview = (ListView) findViewById(R.id.viewpager_listview);
		setEmptyView();
		// Added before setAdapter and not selectable, so taps on the empty footer never reach
		// onItemClick.
		viewpager_listview.addFooterView(empty_view, null, false);
		questionAnswerAdapter = new QuestionAnswerAdapter(getActivity(),
				new ArrayList<Question>(), this);
		viewpager_listview.setAdapter(questionAnswerAdapter);
		viewpager_listview.setOnItemClickListener(this);
		viewpager_listview.setOnItemLongClickListener(this);
	}

	private void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		if (selectId == 0) {
			empty_title.setText(R.string.no_any_question);
		} else if (selectId == 1) {
			empty_title.setText(R.string.no_answer_any_question);
		}
	}

	/**
	 * @Method loadData
	 * @Description 下载数据
	 */
	private void loadData(int selectId) {
		// Old rows are dropped before the request; startLoading keeps the list hidden until a
		// reply calls stopLoading.
		if (questionAnswerAdapter.getAskQuestionList() != null) {
			questionAnswerAdapter.getAskQuestionList().clear();
		}
		startLoading();
		getDataList(selectId);
	}

	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		viewpager_listview.setVisibility(View.GONE);
	}

	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		viewpager_listview.setVisibility(View.VISIBLE);
	}

	/**
	 * @Method getDataList
	 * @Description 获取数据
	 * @param selectId
	 *            0 : 我的提问列表 1：我的答疑列表 返回值类型void
	 */
	private void getDataList(int selectId) {
		if (selectId == 0) {
			new StudyAsyncTask(getActivity(), this,
					Operation.getMyAskList).execute(ParamsTools.getAskQuestionParam("0",
					"20"));
		} else if (selectId == 1) {
			new StudyAsyncTask(getActivity(), this,
					Operation.getMyAnswerList).execute(ParamsTools.getAskAnswerParam("0",
					"20"));
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Bundle bundle = new Bundle();
        // QuestionFragment receives the tapped item under "dto"; in answer mode it is an Answer,
        // otherwise a Question.
        bundle.putString("key_from", "from_fragment");
        if (selectId == 0) {
            Question question = (Question) questionAnswerAdapter
                    .getItem(position);
            bundle.putSerializable("dto", question);
        } else {
            Answer answer = (Answer) questionAnswerAdapter.getItem(position);
            bundle.putSerializable("dto", answer);
        }
        loadFragment(QuestionFragment.class, bundle);
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The delete dialog is offered in both modes; the cast also accepts Answer rows because
		// getQuestionList stores them in a List of Question.
		final Question question = (Question) questionAnswerAdapter
				.getItem(position);
		final AlertButtonDialog dialog = new AlertButtonDialog(getActivity(),
				getString(R.string.delete_problem));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
				// When the delete succeeds, the delAsk case in onFinsh reloads the current list.
				new StudyAsyncTask(getActivity(), MyQuestionFragment.this,
						Operation.delAsk)
						.execute(ParamsTools.getAskDetailParam(question.getAskid()));
			}
		});
		dialog.show();
		return true;
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.question_source_tv:
            // The view's tag must hold the row position as an Integer; any other tag type makes
            // this cast throw.
            Question question = (Question) questionAnswerAdapter.getItem((Integer) v.getTag());
            new StudyAsyncTask(getActivity(), this, Operation.getCourseInfo)
                    .execute(ParamsTools.getCourseInfoParam(question.getLeid()));
            break;
        default:
            break;
        }
	}

	/**
	 * The adapter holds Questions, so each Answer is copied in as one; a null answer list gives an
	 * empty list, which empties the adapter and shows the empty footer.
	 */
	private List<Question> getQuestionList(List<Answer> answerList) {
		List<Question> questionList = new ArrayList<Question>();
		if (answerList != null) {
			for (Answer answer : answerList) {
				questionList.add(answer);
			}
		}
		return questionList;
	}

	private void addRemoveEmptyFootView(int empty_text_id) {
		if (questionAnswerAdapter.isEmpty()) {
			// The text is set again each time because the same footer view serves both modes.
			empty_title.setText(empty_text_id);
			if (viewpager_listview.getFooterViewsCount() == 0) {
				viewpager_listview.addFooterView(empty_view, null, false);
			}
		} else {
			if (viewpager_listview.getFooterViewsCount() > 0) {
				viewpager_listview.removeFooterView(empty_view);
			}
		}
	}

	/**
	 * @Method onFinsh
	 * @Description 请求结束后触发
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (getView() != null) {
			switch (operation) {
			case getMyAskList:
				// A reply for the other mode is not shown, but the loading view is still hidden.
				if (selectId == 0) {
					AskQuestion askQuestion = (AskQuestion) baseDTO;
					if (askQuestion != null) {
						questionAnswerAdapter.setAskQuestionList(askQuestion.getMyAskList());
						questionAnswerAdapter.notifyDataSetChanged();
						addRemoveEmptyFootView(R.string.no_any_question);
					}
				}
				stopLoading();
				break;
			case getMyAnswerList:
				if (selectId == 1) {
					AskAnswer askAnswer = (AskAnswer) baseDTO;
					if (askAnswer != null) {
						questionAnswerAdapter.setAskQuestionList(getQuestionList(askAnswer.getMyAnswerList()));
						questionAnswerAdapter.notifyDataSetChanged();
						addRemoveEmptyFootView(R.string.no_answer_any_question);
					}
				}
				stopLoading();
				break;
			case delAsk:
				// Reloads without calling startLoading, so the old rows stay visible until the new
				// list replaces them.
				getDataList(selectId);
				break;
            case getCourseInfo:
                CourseInfoResult courseInfoResult = (CourseInfoResult) baseDTO;
                // Unlike the row tap path, the course name and id come from the reply itself.
                SiTuTools.viewCourse(getActivity(), courseInfoResult.getName(),
                        courseInfoResult.getCoid(), courseInfoResult.getType());
                break;
			default:
				break;
			}
		}
	}

	/**
	 * @Method onError
	 * @Description 请求失败触发
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (getView() != null) {
			switch (operation) {
			// Failed delete or course-info requests fall to the default case and show nothing.
			case getMyAskList:
			case getMyAnswerList:
				stopLoading();
				break;
			default:
				break;
			}
		}
	}
}
