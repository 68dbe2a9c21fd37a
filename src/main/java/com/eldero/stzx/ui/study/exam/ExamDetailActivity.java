/*
 * Loads the questions of one exam by id and shows each question as a page in a ViewPager, with an
 * answer-card page after the last question, while a Chronometer times the attempt. The question
 * fragments and the answer card call back through the OnExamDetailListener methods. Selected
 * answers go into answers_list and are pushed to the card. A submit callback builds a JSON-like
 * answer string, posts it, and on success opens ExamResultActivity. Broadcasts carrying an
 * "operate" code switch the pager between showing wrong questions, showing all questions, redoing
 * the exam and dropping the answer card. It does this by swapping the contents of fragments_list
 * and exams_list with the temp_ lists.
 */
package com.eldero.stzx.ui.study.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.ExamDetailBean;
import com.eldero.stzx.dto.ExamAnswerInfo;
import com.eldero.stzx.dto.ExamDetailInfo;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.study.exam.adapter.MyFragmentStatePagerAdapter;
import com.eldero.stzx.ui.study.exam.fragment.ExamAnswerFragment;
import com.eldero.stzx.ui.study.exam.fragment.ExamFragment;
import com.eldero.stzx.ui.study.exam.listener.OnExamAnswerListener;
import com.eldero.stzx.ui.study.exam.listener.OnExamDetailListener;
import com.eldero.stzx.ui.study.exam.listener.OnExamListener;
import com.eldero.stzx.ui.study.exam.utils.PopMenu;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;

/**
 * 练习、考试详情
 * 
 */
public class ExamDetailActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AsyncTaskListener, OnExamDetailListener {

	/**
	 * Set from the getExamDetails response in onFinsh; its question list becomes exams_list.
	 */
	private ExamDetailBean result;
	private String exam_id = "1";// 测试id
	/**
	 * 1 or 2; used as menus[mode - 1] for the title, sent with the detail request and passed to
	 * the result screen.
	 */
	private int mode = 1;// 考试模式（和练习模式相同）
	private long recordingTime = 0;// 考试时长
	/**
	 * Parallel arrays indexed by question position, filled together on the first submit and passed
	 * to ExamResultActivity.
	 */
	private String[] ids, answers, answersCorrect;// 题目id 提交答案 答案
	/**
	 * exams_list is parallel to fragments_list without the answer card, so question i is page i.
	 * While wrong questions are shown, temp_exams_list holds the full set.
	 */
	private ArrayList<ExamDetailInfo> exams_list = null, temp_exams_list = null;
	private ArrayList<ExamAnswerInfo> answers_list = null;
	/**
	 * This same list instance is handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Fragment> fragments_list = new ArrayList<Fragment>(), temp_fragments_list = null;

	private String[] types, menus;
	/**
	 * Per-question colour resource for the number shown in tv_num; ChangeLayout resets every entry
	 * to golden.
	 */
	private int[] color_array = null;
	private MyBroadcastReceiver myBroadcastReceiver;
	private MyFragmentStatePagerAdapter adapter = null;
	private OnExamAnswerListener listener = null;
	/**
	 * next is the page to move to after an answer is chosen; now_index is the visible page,
	 * checked in OnChangeTipsListener.
	 */
	private int next = 0, now_index = 0;
	/**
	 * answer_flag marks a jump made from the answer card, so the next answer returns to the last
	 * page. result_flag makes back open the result screen. card_flag tells whether the last page
	 * is the answer card.
	 */
	private boolean answer_flag = false, result_flag = false, card_flag = true;
	private Fragment answer_fragment = null;
	/**
	 * Built on the first submit and resent unchanged by later submits until a redo.
	 */
	private String jsonStr = "{";
	/**
	 * False until the first submit; a redo (operate 40) sets it back to false so the answers are
	 * rebuilt.
	 */
	private boolean post_flag = false;
	private PopMenu popMenu;
	
	private LinearLayout ll_layout;
	private ImageView top_back, top_imageview_right;
	private TextView top_title, tv_type, tv_num, tv_hint;
	private Chronometer chronometer;
	private ViewPager viewPager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_detail);
		
		myBroadcastReceiver = new MyBroadcastReceiver();
		// Only broadcasts whose action is the package name plus ".ExamDetailActivity" reach this
		// receiver; it is unregistered in onDestroy.
		registerReceiver(myBroadcastReceiver, new IntentFilter(getPackageName() + ".ExamDetailActivity"));

		// The starting intent must carry an "exam_id" extra.
		exam_id = getIntent().getExtras().getString("exam_id");
		menus = getResources().getStringArray(R.array.exam_select);
		types = getResources().getStringArray(R.array.exam_detail_select);

		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		// mode starts at 1, so the title starts as menus[0].
		top_title.setText(menus[mode - 1]);
		
		top_imageview_right = (ImageView) findViewById(R.id.top_imageview_right);
		top_imageview_right.setOnClickListener(this);

		popMenu = new PopMenu(ExamDetailActivity.this);
		popMenu.addItems(getResources().getStringArray(R.array.exam_select));
		popMenu.setOnPopMenuItemClickListener(new PopMenu.OnPopMenuItemClickListener() {
			@Override
			public void OnPopMenuItemClick(int position) {
				// Menu position 0 gives mode 1; any other position gives mode 2. The new mode is
				// sent to every page that implements OnExamListener.
				if (position == 0) {// 练习模式
					mode = 1;
				} else {// 背题模式
					mode = 2;
				}
				top_title.setText(menus[position]);
				for (Fragment fra : fragments_list) {
					if (fra instanceof OnExamListener) {
						OnExamListener listen = (OnExamListener) fra;
						listen.OnChangeModeListener(mode);
					}
				}
			}
		});

		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		tv_type = (TextView) findViewById(R.id.tv_type);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		// recordingTime is later computed as elapsedRealtime minus this base, so the base marks
		// the start of timing.
		chronometer.setBase(SystemClock.elapsedRealtime());
		
		// 设置特殊格式  
		chronometer.setFormat("%s");
		
		tv_num = (TextView) findViewById(R.id.tv_num);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		adapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), fragments_list);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		tv_hint = (TextView) findViewById(R.id.tv_hint);
		// The mode is sent as a string; the response arrives in onFinsh or onError with
		// Operation.getExamDetails.
		new StudyAsyncTask(this, this, Operation.getExamDetails).execute(new BaseParam[] { ParamsTools.getExamDetail(exam_id, "" + mode) });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiver);
		// 停止考试计时
		chronometer.stop();
	};

	/**
	 * 解析或重做实现样式改变
	 * 
	 * @param type
	 *            1解析 2重做 其他只更新选择布局
	 */
	private void ChangeLayout(ArrayList<Fragment> fragments, int type) {
		// The array is resized to the fragment count, which includes the answer card when it is
		// present.
		color_array = new int[fragments.size()];
		for (int i = 0; i < color_array.length; i++) {
			color_array[i] = R.color.exam_golden;
		}

		int size = fragments.size();
		for (int i = 0; i < size; i++) {
			Fragment fragment = fragments.get(i);
			if (fragment instanceof OnExamListener) {
				OnExamListener listen = (OnExamListener) fragment;
				// Flags are (has previous, has next). With size 3 the calls are (0,false,true),
				// (1,true,true), (2,true,false). A single page gets (0,false,false).
				if (i == 0) {
					listen.OnChangeSelectLayoutListener(i, false, i + 1 != size);
				} else if (i + 1 == size) {
					listen.OnChangeSelectLayoutListener(i, true, false);
				} else {
					listen.OnChangeSelectLayoutListener(i, true, true);
				}
				// 1 switches pages to review layout, 2 resets them for a redo, any other value
				// only updates navigation.
				switch (type) {
				case 1:// 解析
					listen.OnChangeLayoutListener();
					break;
				case 2:// 重做
					listen.OnRestartListener();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 监听手机物理按键单击事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (result_flag) {
				Intent intent = new Intent(this, ExamResultActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.top_back:
			// After a review broadcast has set result_flag, back returns to the result screen
			// instead of finishing.
			if (result_flag) {

				Intent intent = new Intent(this, ExamResultActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		case R.id.top_imageview_right:
			popMenu.showAsDropDown(arg0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Any other operation is treated as the answer-submission response.
		if (operation == Operation.getExamDetails) {// 请求试题信息成功
			result = (ExamDetailBean) baseDTO;
			if (result != null) {
				exams_list = result.getQuestions();
				// A null or empty question list shows the "no data" hint and hides the pager.
				if (exams_list == null || exams_list.size() == 0) {// 暂无信息
					ll_layout.setVisibility(View.GONE);
					viewPager.setVisibility(View.GONE);
					tv_hint.setText("暂无数据");
					tv_hint.setVisibility(View.VISIBLE);
				} else {
					ll_layout.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.VISIBLE);
					tv_hint.setVisibility(View.GONE);

					answers_list = new ArrayList<ExamAnswerInfo>();
					color_array = new int[exams_list.size()];
					// Sized to the question count here; AddFragment then sets each entry.
					color_array[0] = R.color.exam_golden;
					// The header starts on question 1.
					SetType(0, exams_list.get(0).getQu_type());
					for (int i = 0; i < exams_list.size(); i++) {
						AddFragment(i, exams_list.size(), exams_list.get(i));
					}
					// The answer card is appended after all question pages and receives
					// answers_list; listener stays null if it does not implement
					// OnExamAnswerListener.
					answer_fragment = ExamAnswerFragment.newInstance();
					if (answer_fragment instanceof OnExamAnswerListener) {
						listener = (OnExamAnswerListener) answer_fragment;
						listener.OnChangeAnswerListener(answers_list);
					}
					fragments_list.add(answer_fragment);
					card_flag = true;
					adapter.notifyDataSetChanged();

					// 开始计时
					chronometer.start();

				}
			}
		} else {// 请求试题结果成功
			// Uses the arrays filled by OnStopChronometerListener before the submit request.
			Intent intent = new Intent(this, ExamResultActivity.class);
			intent.putExtra("mode", mode);
			intent.putExtra("ids", ids);
			intent.putExtra("answers", answers);
			intent.putExtra("answersCorrect", answersCorrect);
			intent.putExtra("time", recordingTime);
			startActivity(intent);
			// After submission, mode switching and the timer are hidden until a redo shows them
			// again.
			top_imageview_right.setVisibility(View.INVISIBLE);// 隐藏模式切换
			chronometer.setVisibility(View.INVISIBLE);// 隐藏计时器
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// A failed detail load replaces the pager with an error hint; a failed submit only shows a
		// toast.
		if (operation == Operation.getExamDetails) {
			ll_layout.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			tv_hint.setText("获取试题失败，请稍后再试");
			tv_hint.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.showMyToast("答案提交失败请重新提交", this);
		}
	}

	/**
	 * 设置题目类型 和数量
	 */
	private void SetType(int position, String type) {
		// Shows the question's type text and "n/total" with n enlarged and coloured from
		// color_array; position 2 of 10 shows a big "3" followed by "/10".
		tv_type.setText(exams_list.get(position).getQu_type_char());
		tv_num.setText(Html.fromHtml("<font color='" + getResources().getColor(color_array[position]) + "'><big><big>" + (position + 1) + "</big></big></font>/"
				+ exams_list.size()));
	}

	/**
	 * 添加试题fragment
	 */
	private void AddFragment(int i, int size, ExamDetailInfo examDetailInfo) {
		// One answer entry per question, keyed by the question id, so answers_list index matches
		// question index.
		ExamAnswerInfo answer_info = new ExamAnswerInfo();
		answer_info.setAnswer_id(examDetailInfo.getQu_id());
		answers_list.add(answer_info);
		color_array[i] = R.color.exam_golden;
		Fragment fragment = ExamFragment.newInstance(i, size, examDetailInfo);
		fragments_list.add(fragment);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		now_index = arg0;
		if (card_flag) {
			// When the last page is the card, the header shows the last types entry and arg0,
			// which equals the question count. With 10 questions, page 10 shows "10/10".
			if (arg0 + 1 == fragments_list.size()) {
				tv_type.setText(types[types.length - 1]);
				tv_num.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.exam_golden) + "'><big><big>" + arg0 + "</big></big></font>/"
						+ exams_list.size()));
			} else {
				SetType(arg0, exams_list.get(arg0).getQu_type());
			}
		} else {
			// Without the card, every page maps directly to exams_list.
			SetType(arg0, exams_list.get(arg0).getQu_type());
		}
	}

	@Override
	public void OnAnswerClickListener(int position) {
		// answer_flag makes the next answer selection return to the answer card.
		viewPager.setCurrentItem(position);
		answer_flag = true;
	}

	@Override
	public void OnStopChronometerListener() {
		// Later calls resend the stored jsonStr without restopping the timer or rebuilding the
		// arrays.
		if (post_flag) {
			new StudyAsyncTask(this, this, Operation.getExamResult).execute(new BaseParam[] { ParamsTools.getExamResult(exam_id, jsonStr) });
		} else {
			post_flag = true;
			// 停止计时
			chronometer.stop();
			// Elapsed time in milliseconds since the chronometer base.
			recordingTime = SystemClock.elapsedRealtime() - chronometer.getBase();
			ids = new String[answers_list.size()];
			answers = new String[answers_list.size()];
			answersCorrect = new String[answers_list.size()];
			for (int i = 0; i < answers_list.size(); i++) {
				ids[i] = exams_list.get(i).getQu_id();
				answers[i] = answers_list.get(i).getAnswer();
				answersCorrect[i] = exams_list.get(i).getAnswer();
			}
			jsonStr = "{";
			for (int i = 0; i < answers.length; i++) {
				String str = "";
				// Unanswered questions keep an empty value. Otherwise each comma-separated part
				// goes through Integer.valueOf and is rejoined, so "01,2" becomes "1,2"; a
				// non-numeric part throws NumberFormatException.
				if (!answers[i].equals("")) {
					String[] temp = answers[i].split(",");
					for (String item : temp) {
						str = str + (Integer.valueOf(item) + "") + "" + ",";
					}
					if (!str.equals("")) {
						str = str.substring(0, str.length() - 1);
					}
				}
				// Keys are 1-based positions; answers ["1,2",""] give {"1":"1,2","2":""} after the
				// trailing comma is cut below.
				jsonStr = jsonStr + "\"" + (i + 1) + "\":" + "\"" + str + "\",";
			}
			if (jsonStr.length() > 1) {
				jsonStr = jsonStr.substring(0, jsonStr.length() - 1) + "}";
			}
			System.out.println(jsonStr);
			new StudyAsyncTask(this, this, Operation.getExamResult).execute(new BaseParam[] { ParamsTools.getExamResult(exam_id, jsonStr) });
		}
	}

	@Override
	public void OnSelectAnawerListener(int position, String answerText, String answerIndex, boolean flag) {
		// After a jump from the card, next is the last page (the card); otherwise it is the
		// following page.
		if (answer_flag) {
			next = fragments_list.size() - 1;
			answer_flag = false;
		} else {
			next = position + 1;
		}

		// 保存答案
		if (listener != null) {
			// answerIndex carries a trailing separator that is dropped, so "1,3," is stored as
			// "1,3". The answer is saved only when the card listener exists.
			answers_list.get(position).setAnswer(answerIndex.isEmpty() ? "" : answerIndex.substring(0, answerIndex.length() - 1));
			listener.OnChangeAnswerListener(answers_list);
		}
		if (flag) {
			// Type 2 questions move on at once; other types move after a 300 ms DownTimer.
			if (Integer.valueOf(exams_list.get(position).getQu_type()) == 2) {
				viewPager.setCurrentItem(next);
			} else {
				// 自动跳转
				new DownTimer(300, 100).start();
			}
		}
	}

	/**
	 * 自动跳转计时器
	 */
	private class DownTimer extends CountDownTimer {
		public DownTimer(long millisInFuture, long countDownInterval) {
			// 第一个参数是总时间，第二个参数是间隔时间
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Reads next when the timer ends, so a later selection within 300 ms changes the
			// target.
			viewPager.setCurrentItem(next);
		}

		@Override
		public void onTick(long arg0) {
		}
	}

	@Override
	public void OnJumpFragmentListener(int position) {
		System.out.println("*****************" + position);
		// Negative positions and a position equal to fragments_list.size() are ignored.
		if (position >= 0) {
			if (position != fragments_list.size()) {
				viewPager.setCurrentItem(position);
			}
		}
	}

	@Override
	public void OnChangeTipsListener(int position, int colorId) {
		// The colour is always stored, but the header is redrawn only when the changed question is
		// the visible one.
		color_array[position] = colorId;
		if (now_index == position) {
			tv_num.setText(Html.fromHtml("<font color='" + getResources().getColor(colorId) + "'><big><big>" + (position + 1) + "</big></big></font>/"
					+ exams_list.size()));
		}
	}

	/**
	 * 广播接收器 接收解析或重做的广播
	 * 
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Bundle bundle = arg1.getExtras();
			switch (bundle.getInt("operate")) {
			// Code 10 finishes this screen.
			case 10:// 返回

				finish();

				break;
			case 20:// 解析错题
				result_flag = true;
				top_title.setText(getResources().getString(R.string.exam_parse_error));
				// The subset is built only once. Repeated 20 broadcasts reuse the current swap
				// until 30 or 40 sets temp_fragments_list back to null.
				if (temp_fragments_list == null) {
					String str = bundle.getString("ids");
					String[] tempIds = str.split(",");

					temp_fragments_list = new ArrayList<Fragment>();
					temp_exams_list = new ArrayList<ExamDetailInfo>();
					// Pages are collected in the order of the comma-separated ids. Indices stop at
					// the question count, so the answer card is never included.
					for (String item : tempIds) {
						for (int i = 0; i < exams_list.size(); i++) {
							if (item.equals(exams_list.get(i).getQu_id())) {
								temp_fragments_list.add(fragments_list.get(i));
								temp_exams_list.add(exams_list.get(i));
							}
						}
					}

					ArrayList<Fragment> fragments = new ArrayList<Fragment>();
					fragments.addAll(fragments_list);

					// Clearing and notifying before refilling makes the adapter drop the old
					// pages. Afterwards, the temp lists hold the full sets for restoring.
					fragments_list.clear();
					adapter.notifyDataSetChanged();

					fragments_list.addAll(temp_fragments_list);
					adapter.notifyDataSetChanged();
					temp_fragments_list.clear();
					temp_fragments_list.addAll(fragments);

					ArrayList<ExamDetailInfo> exams = new ArrayList<ExamDetailInfo>();
					exams.addAll(exams_list);

					exams_list.clear();
					exams_list.addAll(temp_exams_list);
					temp_exams_list.clear();
					temp_exams_list.addAll(exams);

				}
				ChangeLayout(fragments_list, 1);
				viewPager.setCurrentItem(0);
				break;
			case 30:// 解析全部
				result_flag = true;
				top_title.setText(getResources().getString(R.string.exam_parse_all_title));

				// Restores the full lists only if wrong-only mode had swapped them.
				if (temp_fragments_list != null) {

					fragments_list.clear();
					adapter.notifyDataSetChanged();

					fragments_list.addAll(temp_fragments_list);
					adapter.notifyDataSetChanged();

					exams_list.clear();
					exams_list.addAll(temp_exams_list);

				}
				temp_fragments_list = null;
				ChangeLayout(fragments_list, 1);
				viewPager.setCurrentItem(0);
				break;
			case 40:// 重做
				// Resets submission state so the next submit rebuilds the answers and time from
				// scratch.
				post_flag = false;
				result_flag = false;
				if (temp_fragments_list != null) {

					fragments_list.clear();
					adapter.notifyDataSetChanged();

					fragments_list.addAll(temp_fragments_list);
					adapter.notifyDataSetChanged();

					exams_list.clear();
					exams_list.addAll(temp_exams_list);

				}
				temp_fragments_list = null;

				top_title.setText(menus[1]);
				top_imageview_right.setVisibility(View.VISIBLE);// 显示模式切换
				chronometer.setVisibility(View.VISIBLE);
				// 重设计时器
				chronometer.setBase(SystemClock.elapsedRealtime());
				chronometer.start();

				color_array[0] = R.color.exam_golden;
				SetType(0, exams_list.get(0).getQu_type());
				// Clears every saved answer and sends the cleared list to the card.
				for (ExamAnswerInfo item : answers_list) {
					item.setAnswer("");
				}
				if (answer_fragment instanceof OnExamAnswerListener) {
					listener = (OnExamAnswerListener) answer_fragment;
					listener.OnChangeAnswerListener(answers_list);
				}
				card_flag = true;
				// The answer card is appended again as the last page before layouts are reset for
				// a redo.
				fragments_list.add(answer_fragment);
				adapter.notifyDataSetChanged();

				ChangeLayout(fragments_list, 2);
				viewPager.setCurrentItem(0);
				break;
			case 100:// 删除答题卡

				// Removes the last page and clears card_flag, so onPageSelected treats every page
				// as a question.
				fragments_list.remove(fragments_list.size() - 1);
				adapter.notifyDataSetChanged();

				card_flag = false;
				viewPager.setCurrentItem(0);
				break;
			default:
				break;
			}
		}
	}

}
