/*
 * Runs a lesson quiz: initData requests the questions through StudyAsyncTask, and onFinsh stores
 * them and shows the first one. Option taps change the image status of entries in selectList,
 * commit grades the picks and marks the answers, and next moves currentIndex on until the list is
 * used up. All handlers share currentIndex, currentState, selectList and correctCount, so
 * questionList must be loaded before any of them run. When a type "2" test ends, completion
 * counters in SharedPreferences are updated and ShareActivity is opened with the score and course
 * progress.
 */
package com.eldero.stzx.ui.study.test;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudyTitleBarView;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;

public class TestActivity extends BaseActivity implements AsyncTaskListener {
	
	/**
	 * Phase of the current question; showQuestion resets it to before-commit and showAnswer sets
	 * after-commit, after which option taps are ignored.
	 */
	private static final int STATE_BEFORE_COMMIT=0;
	private static final int STATE_AFTER_COMMIT=1;
	
	private StudyTitleBarView titlebar;
	private TextView questionNum;
	private TextView questionType;
	private ListView selectListView;
	private SelectAdapter selectAdapter;
	/**
	 * Backing list of selectAdapter, rebuilt per question and changed in place. Statuses used
	 * here: 0/1 unpicked/picked for types "1" and "3", 4/5 for type "2", and after commit 2 for
	 * options in the answer, 3 for the rest.
	 */
	private ArrayList<SelectItem> selectList=new ArrayList<SelectItem>();
	private LinearLayout toolbar1,toolbar2;
	private Button commit,solution,next;
	
	private ArrayList<TestQuestionBean> questionList;
	private int currentState=0;
	private String questionTypeStr;
	/**
	 * Stays -1 until onFinsh receives a non-empty list and sets it to 0.
	 */
	private int currentIndex=-1;
	/**
	 * Set when the last question is committed or loading fails; the back key and title button then
	 * close without asking.
	 */
	private boolean finishTest=false;
	
	private TextView hint_test;
	/**
	 * Number of questions graded fully right; sent to ShareActivity at the end.
	 */
	private int correctCount=0;
	
	/**
	 * Test kind from the intent extra "type": "1" before the lesson and "2" after it, as the
	 * titles show. It is also sent with the request.
	 */
	private String type;
	private View loading_view;
	/**
	 * Header row of the list holding the question title as HTML; replaced by a new WebView for
	 * each question.
	 */
	private WebView listViewHeadView=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		// Views must be found before setListener attaches handlers to them, and initData runs last
		// because it starts loading.
		initView();
		setListener();
		initData();
	}

	private void initView(){
		loading_view = findViewById(R.id.loading_view);
		questionNum=(TextView)findViewById(R.id.questionNumtv);
		questionType=(TextView)findViewById(R.id.questionType);
		selectListView=(ListView) findViewById(R.id.selectListView);
		selectAdapter=new SelectAdapter(this, selectList);
		
		toolbar1=(LinearLayout)findViewById(R.id.toolbar1);
		toolbar2=(LinearLayout)findViewById(R.id.toolbar2);
		commit=(Button)findViewById(R.id.commit);
		solution=(Button)findViewById(R.id.solution);
		next=(Button)findViewById(R.id.next);
		hint_test=(TextView)findViewById(R.id.hint_test);
		
		// titlebar
		titlebar = (StudyTitleBarView) findViewById(R.id.inner_class_inf_layout_titlebar);/** 头部标题*/
		titlebar.setCommonVisiable( View.GONE,  View.GONE, View.GONE);
	}
 

	private void setListener(){
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表第一项是题目头部
				position--;
				if(position<0){
					return;
				}
				if(currentState==STATE_AFTER_COMMIT){
					System.out.println("提交之后，不能再点了，点了也没有用");
				}else{
					TestQuestion currentQuestion=questionList.get(currentIndex).getQuestion();
					String type=currentQuestion.getType();
					// Single choice: only the tapped option is marked 1. Tapping the third of four
					// options gives 0,0,1,0.
					if(type.equals("1")){
						for(int j=0;j<selectList.size();j++){
							if(position==j){
								selectList.get(j).setImageStatus(1);
							}else{
								selectList.get(j).setImageStatus(0);
							}
						}
						selectAdapter.notifyDataSetChanged();
					}else if(type.equals("2")){
						// Multiple choice toggles just the tapped option between 4 and 5.
						if(selectList.get(position).getImageStatus()==4){
							selectList.get(position).setImageStatus(5);
						}else if(selectList.get(position).getImageStatus()==5){
							selectList.get(position).setImageStatus(4);
						}
						selectAdapter.notifyDataSetChanged();
					}else if(type.equals("3")){
						// True/false questions behave like single choice.
						for(int j=0;j<selectList.size();j++){
							if(position==j){
								selectList.get(j).setImageStatus(1);
							}else{
								selectList.get(j).setImageStatus(0);
							}
						}
						selectAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Grading needs at least one option in a picked state, 1 or 5.
				boolean answered = false;
				for (int i = 0; i < selectList.size(); i++) {
					int temp_int = selectList.get(i).getImageStatus();

					if (temp_int == 1 ||temp_int == 5 ) {// 单选-------多项是：方块已选
						answered = true;
						break;
					}
				}
				
				if(!answered){
					Toast.makeText(TestActivity.this, "请先回答该题目", Toast.LENGTH_SHORT).show();
				}else{
					showAnswer();
				}
			}
		});
		solution.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(TestActivity.this, SolutionActivity.class);
				TestQuestionBean qustionBean=questionList.get(currentIndex);
				i.putExtra("questionBean", qustionBean);
				startActivity(i);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advance first, so reaching the size means the last question has been passed.
				currentIndex++;
				if(currentIndex==questionList.size()){
					
					/*
					 * 如果是课后测试，分享总进度 
					 */
					if (type.equals("2")) {
						SharedPreferences sp = getSharedPreferences("courseCompletion", Context.MODE_PRIVATE);
						String courseName = getIntent().getStringExtra("courseName");
						String lessonName = getIntent().getStringExtra("lessonName");
						// 完成课程的个数是 completion_lesson_count
						int completion_lesson_count = sp.getInt("completion_"+courseName, 0);
						// 已完成的课程记录在案
						boolean is_updated = sp.getBoolean(courseName+"_"+lessonName, false);
						if (!is_updated) {
							completion_lesson_count++;
							sp.edit().putInt("completion_"+courseName, completion_lesson_count).commit();
							sp.edit().putBoolean(courseName+"_"+lessonName, true).commit();
						}
						
						// totalCount 是课程的小课数目
						int totalCount = getIntent().getIntExtra("lessonCount", 100);
						// completionPercent 是课程进度（百分比）
						float completionPercent = (float)completion_lesson_count/(float)totalCount*100;

						// 启动跳转
						Intent i = new Intent();
						i.putExtra("lessonName", lessonName);
						i.putExtra("courseName", courseName);
						i.putExtra("correctCount", "" + correctCount);// 正确题目
						i.putExtra("totalCount", "" + questionList.size());// 题目总数
						i.putExtra("completionPercent", "" + completionPercent);
						i.setClass(TestActivity.this, ShareActivity.class);
						startActivity(i);
					
					}
					// Reached for both test types; only type "2" opens the share screen first.
					finish();
				}else{
					showQuestion();
				}
			}
		});
		titlebar.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!finishTest){
					showQuitDialog();
				}else{
					finish();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the test is unfinished the back key is consumed and a confirmation is shown;
		// otherwise the activity finishes and false is returned.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(!finishTest){
				showQuitDialog();
				return true;
			}else{
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Asks for confirmation and finishes only when the user confirms.
	 */
	protected void showQuitDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(this,
				getString(R.string.quit_test));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	private void initData(){
		String leid=getIntent().getStringExtra("leid");
		type=getIntent().getStringExtra("type");
		System.out.println("测试页面 leid = " + leid);
		new StudyAsyncTask(getActivity(), this, Operation.questionList)
		.execute(new BaseParam[] { ParamsTools.getQuestionListParam(leid, type)});
		loading_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case questionList:
			loading_view.setVisibility(View.GONE);
			TestQuestionResult result=(TestQuestionResult) baseDTO;
			// A null result or list leaves a hint; an empty list shows nothing and no question.
			if(result==null||result.getQuestionList()==null){
				hint_test.setText("该课程没有测试题目");
				return;
			}
			questionList = result.getQuestionList();
			int size = questionList.size();
			System.out.println("一共有 = " + questionList.size() + "个题目");
			if (size > 0) {
				currentIndex = 0;
				showQuestion();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the phase, updates the counters and titles, swaps in a new header for the question
	 * title and rebuilds the options from the question.
	 */
	private void showQuestion() {
		currentState=STATE_BEFORE_COMMIT;
		questionNum.setText("第" + (currentIndex + 1) + "题");
		if(type.equals("1")){/* 1代表的课前测试 */
			titlebar.setLeftText("课前测试" + (currentIndex + 1) + "/" + questionList.size());
		}else if(type.equals("2")){/* 2代表的课后测试 */
			titlebar.setLeftText("课后测试" + (currentIndex + 1) + "/" + questionList.size());
		}
		questionTypeStr=getQuestionTyepStr(currentIndex);
		questionType.setText(questionTypeStr);
		
		TestQuestionBean bean = questionList.get(currentIndex);
		TestQuestion question = bean.getQuestion();
		
		
		// A new header is added only when the old one was actually removed, which keeps one header
		// in the list.
		if (listViewHeadView != null) {
			boolean remove_flag = selectListView.removeHeaderView(listViewHeadView);
			if (remove_flag) {//有头，并且已经移除。继续
				 listViewHeadView = new WebView(TestActivity.this);
				 listViewHeadView.setFocusable(false);
				 listViewHeadView.setFocusableInTouchMode(false);
				 listViewHeadView.getSettings().setDefaultTextEncodingName("UTF-8");
				 listViewHeadView.loadDataWithBaseURL("", question.getTitle(), "text/html", "UTF-8", null);
				 selectListView.addHeaderView(listViewHeadView);
			}
		} else {//没有头，继续
			 listViewHeadView = new WebView(TestActivity.this);
			 listViewHeadView.setFocusable(false);
			 listViewHeadView.setFocusableInTouchMode(false);
			 listViewHeadView.getSettings().setDefaultTextEncodingName("UTF-8");
			 listViewHeadView.loadDataWithBaseURL("", question.getTitle(), "text/html", "UTF-8", null);
			 selectListView.addHeaderView(listViewHeadView);
		}
		// The adapter is set again after the header change so the list is rebound with the new
		// header.
		selectListView.setAdapter(selectAdapter);
		selectList.clear();
		ArrayList<String> options = question.getOptions();
		for (int i = 0; i < options.size(); i++) {
			SelectItem si = new SelectItem();
			si.setContent(options.get(i));
			// Multiple choice options start as 4, all others as 0.
			if(Integer.valueOf(question.getType())==2){
				si.setImageStatus(4);
			}else{
				si.setImageStatus(0);
			}
			selectList.add(si);
		}
		selectAdapter.notifyDataSetChanged();
		
		
		toolbar1.setVisibility(View.VISIBLE);
		toolbar2.setVisibility(View.GONE);
	}

	protected void showAnswer() {
		currentState=STATE_AFTER_COMMIT;
		TestQuestion currentQuestion=questionList.get(currentIndex).getQuestion();
		String answers=currentQuestion.getAnswers();
	
		// Grading must run before the loop below, since it reads the picked statuses 1 and 5 that
		// the loop overwrites with 2 and 3.
		calCulateCorrectCount(answers);
		
		// Answers are 1-based option numbers separated by commas; "1,3" marks the first and third
		// options 2 and the rest 3.
		String[] answer_array=answers.split(",");
		for(int i=0;i<selectList.size();i++){
			if(isCorrectAnswer(i+1,answer_array)){
				selectList.get(i).setImageStatus(2);
			}else{
				selectList.get(i).setImageStatus(3);
			}
		}
		selectAdapter.notifyDataSetChanged();
		toolbar1.setVisibility(View.GONE);
		toolbar2.setVisibility(View.VISIBLE);
		// On the last question the button shows "完成" and finishTest lets back close directly.
		if(currentIndex==questionList.size()-1){
			next.setText("完成");
			finishTest=true;
		}
	}

	private void calCulateCorrectCount(String answers) {
		String myAnswers="";
		for(int i=0;i<selectList.size();i++){
			int temp_int = selectList.get(i).getImageStatus();
			if(temp_int == 1 ||temp_int == 5 ){
				myAnswers+=(i+1)+",";
			}
		}
		System.out.println("myAnswer = "+myAnswers);
		// A question counts as correct when the picked numbers are exactly the answer. For
		// example, picking options 1 and 3 gives "1,3,", which is "1,3" plus the comma.
		if(myAnswers.equals(answers+",")){
			correctCount++;
		}
		System.out.println("correctCount = "+correctCount);
	}

	/**
	 * Checks whether a 1-based option number is in the answer list; Integer.parseInt throws on a
	 * part that is not a number.
	 */
	private boolean isCorrectAnswer(int index,String[] answer_array){
		for(int j=0;j<answer_array.length;j++){
			if(index==Integer.parseInt(answer_array[j])){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps the question type code to its label; an unknown code or an index past the list gives an
	 * empty string.
	 */
	private String getQuestionTyepStr(int index) {
		String questionTypeStr = "";
		if (!questionList.isEmpty() && questionList != null
				&& questionList.size() > index) {
			TestQuestion currentQuestion = questionList.get(index)
					.getQuestion();
			String _type = currentQuestion.getType();
			if ("1".equals(_type)) {
				questionTypeStr = "(单选)";
			} else if ("2".equals(_type)) {
				questionTypeStr = "(多选)";
			} else if ("3".equals(_type)) {
				questionTypeStr = "(判断)";
			}
		}
		return questionTypeStr;
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case questionList:
			loading_view.setVisibility(View.GONE);
			hint_test.setText("获取测试题失败，请稍后再试");
			hint_test.setVisibility(View.VISIBLE);
			// With loading failed there is nothing to lose, so back closes without the dialog.
			finishTest=true;
			break;
		default:
			break;
		}
	}
}
