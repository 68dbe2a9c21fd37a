/*
 * Shows the score screen after an exam or practice run: onCreate reads the question ids, given
 * answers, correct answers, elapsed time and mode from the launching Intent, grades each question
 * into an ExamResultInfo list and hands that list to ExamResultAdapter for the grid. Every user
 * action broadcasts an operate code to the action named after the package plus
 * ".ExamDetailActivity", then starts ExamDetailActivity, finishes, or both. The graded list built
 * in onCreate is what ParseError later reads.
 */
package com.eldero.stzx.ui.study.exam;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.ExamResultInfo;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.study.exam.adapter.ExamResultAdapter;
import com.eldero.stzx.ui.view.MyGridView;

import java.util.ArrayList;

/**
 * 考试结束后，得分结果
 */
public class ExamResultActivity extends BaseActivity implements View.OnClickListener {
	private MyGridView gv_result;
	private ArrayList<ExamResultInfo> result_list = null;
	private ExamResultAdapter adapter;
	private TextView tv_num, tv_total, tv_tips;
	private LinearLayout ll_exam, ll_parse_error, ll_parse_all, ll_practice, ll_practice_error,
			ll_practice_restart;
	private ImageView top_back;
	/**
	 * Parallel arrays from the Intent, indexed by question; answers and answersCorrect are
	 * compared as raw strings.
	 */
	private String[] ids, answers, answersCorrect;
	/**
	 * Option labels from the exam_serial array; a 1-based option number n maps to serials[n - 1].
	 */
	private String[] serials = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_result);
		this.serials = this.getActivity().getResources().getStringArray(R.array.exam_serial);

		Bundle bundle = getIntent().getExtras();
		int mode = bundle.getInt("mode");
		// 获取做题所用时间
		long time = bundle.getLong("time");
		ids = bundle.getStringArray("ids");
		answers = bundle.getStringArray("answers");
		answersCorrect = bundle.getStringArray("answersCorrect");
		// 设置头部
		top_back = (ImageView) findViewById(R.id.top_back);
		top_back.setOnClickListener(this);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(this.getResources().getString(R.string.exam_result_title));
		ImageView top_imageview_right = (ImageView) findViewById(R.id.top_imageview_right);
		top_imageview_right.setVisibility(View.INVISIBLE);

		// 初始化界面
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		gv_result = (MyGridView) findViewById(R.id.gv_result);
		gv_result.setSelector(new ColorDrawable(0));

		ll_exam = (LinearLayout) findViewById(R.id.ll_exam);
		ll_parse_error = (LinearLayout) findViewById(R.id.ll_parse_error);
		ll_parse_error.setOnClickListener(this);
		ll_parse_all = (LinearLayout) findViewById(R.id.ll_parse_all);
		ll_parse_all.setOnClickListener(this);
		ll_practice = (LinearLayout) findViewById(R.id.ll_practice);
		ll_practice_error = (LinearLayout) findViewById(R.id.ll_practice_error);
		ll_practice_error.setOnClickListener(this);
		ll_practice_restart = (LinearLayout) findViewById(R.id.ll_practice_restart);
		ll_practice_restart.setOnClickListener(this);

		// 练习模式显示练习相关操作
		if (mode == 2) {
			ll_exam.setVisibility(View.GONE);
			ll_practice.setVisibility(View.VISIBLE);
		}

		// 设置做题所用时间
		Chronometer chronometer = (Chronometer) this.findViewById(R.id.chronometer);
		// Setting the base to now minus time makes the chronometer read the elapsed milliseconds
		// passed in the Intent, e.g. time 125000 shows 02:05.
		chronometer.setBase(SystemClock.elapsedRealtime() - time);
		chronometer.setFormat("%s");

		// 设置考试结果
		this.result_list = new ArrayList<ExamResultInfo>();
		int count = 0;
		// The loop runs over answers, so ids and answersCorrect must have at least as many
		// entries.
		int length = answers.length;
		for (int i = 0; i < length; i++) {
			ExamResultInfo info = new ExamResultInfo();
			info.setQu_id(ids[i]);
			// Each correct answer is a comma list of 1-based option numbers; "1,3" becomes the
			// first and third exam_serial labels joined by a comma. A non-numeric or out-of-range
			// piece throws here.
			String[] temp = answersCorrect[i].split(",");
			String str = "";
			for (String s : temp) {
				str += serials[Integer.valueOf(s) - 1] + ",";
			}
			// Drops the trailing comma the loop leaves after the last label.
			if (!str.equals("")) {
				str = str.substring(0, str.length() - 1);
			}
			info.setAnswer(str);
			// A question counts as correct only on an exact string match, so "3,1" against "1,3"
			// is marked wrong.
			if (answers[i].equals(answersCorrect[i])) {
				count++;
				info.setIs_correct("1");
			} else {
				info.setIs_correct("0");
			}
			this.result_list.add(info);
		}
		tv_num.setText(count + "");
		tv_total.setText(String.format(this.getResources().getString(R.string.exam_result_num),
				length));
		// The rate is count divided by length, times 100, to two decimals, e.g. 7 of 10 gives
		// "70.00%".
		tv_tips.setText(String.format(this.getResources().getString(R.string.exam_result_tips),
				length, String.format("%1$.2f", (Double.valueOf((float) count / length)) * 100)
						+ "%"));

		adapter = new ExamResultAdapter(this, this.result_list);
		gv_result.setAdapter(adapter);

		// Sends operate code 100 once the results are shown.
		this.SendBroadCast(100);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key broadcasts 10 and finishes; the event still
		// goes on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			this.SendBroadCast(10);
			this.finish();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Both wrong-answer buttons share ParseError; restart broadcasts 40, opens
		// ExamDetailActivity and closes this screen, while parse-all keeps this screen on the back
		// stack.
		switch (v.getId()) {
		case R.id.top_back:
			this.SendBroadCast(10);
			this.finish();
			break;
		case R.id.ll_parse_error:
			this.ParseError();
			break;
		case R.id.ll_parse_all:
			this.SendBroadCast(30);
			this.JumpExamDetail();
			break;
		case R.id.ll_practice_error:
			this.ParseError();
			break;
		case R.id.ll_practice_restart:
			this.SendBroadCast(40);
			this.JumpExamDetail();
			this.finish();
			break;
		}
	}

	/**
	 * 跳转至考试详情
	 */
	private void JumpExamDetail() {
		Intent intent = new Intent(this, ExamDetailActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 发送广播，设置ExamDetailActivity中存在的值
	 * 
	 * @param operate
	 */
	private void SendBroadCast(int operate) {
		// The action is the package name plus ".ExamDetailActivity"; the operate code is the only
		// extra.
		Intent intent = new Intent(this.getPackageName() + ".ExamDetailActivity");
		intent.putExtra("operate", operate);
		this.sendBroadcast(intent);
	}

	/**
	 * 发送广播，设置ExamDetailActivity中存在的值
	 * 
	 * @param operate
	 * @param ids
	 */
	private void SendBroadCast(int operate, String ids) {
		// Same action as the one-argument form, with the ids string added as a second extra.
		Intent intent = new Intent(this.getPackageName() + ".ExamDetailActivity");
		intent.putExtra("operate", operate);
		intent.putExtra("ids", ids);
		this.sendBroadcast(intent);
	}

	/**
	 * 解析错误题目
	 */
	private void ParseError() {
		// Collects the ids of questions graded "0" in onCreate, each followed by a comma, e.g.
		// "12,15,"; with no wrong answers the string stays empty and is still broadcast with code
		// 20 before ExamDetailActivity opens.
		String ids = "";
		for (ExamResultInfo info : this.result_list) {
			if (Integer.valueOf(info.getIs_correct()) == 0) {
				ids += info.getQu_id() + ",";
			}
		}
		this.SendBroadCast(20, ids);
		Intent intent = new Intent(this, ExamDetailActivity.class);
		this.startActivity(intent);
	}
}
