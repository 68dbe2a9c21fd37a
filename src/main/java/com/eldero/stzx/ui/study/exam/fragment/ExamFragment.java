/*
 * Shows one exam question: the title in a WebView, the options in a list, the analysis as HTML
 * text, and previous/next links. Option taps switch the tag on each row's image between UNSELECT
 * and SELECT. Single-choice and judgement questions submit on the first tap, while multi-choice
 * (qu_type 2) gathers picks in a SparseArray until the submit button is pressed. JumpTitle builds
 * the answer strings and hands them to the host through OnSelectAnawerListener. In any mode other
 * than 1 it first reveals the result, marking rows CORRECT or ERROR. The host drives the fragment
 * afterwards through the OnExamListener callbacks to switch mode, reveal, restart or reposition
 * the navigation links.
 */
package com.eldero.stzx.ui.study.exam.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.ExamDetailInfo;
import com.eldero.stzx.ui.study.exam.adapter.ExamSelectAdapter;
import com.eldero.stzx.ui.study.exam.listener.OnExamDetailListener;
import com.eldero.stzx.ui.study.exam.listener.OnExamListener;
import com.eldero.stzx.ui.study.exam.utils.ExamAnswerConstants;
import com.eldero.stzx.ui.study.exam.utils.MyListView;
import com.eldero.stzx.ui.study.exam.utils.MyWebView;
import com.eldero.stzx.ui.study.exam.utils.URLImageGetter;
import com.eldero.stzx.ui.study.exam.utils.URLTagHandler;
import com.eldero.stzx.ui.study.exam.utils.WebViewUtils;

/**
 * 试题详情
 */
public class ExamFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, OnExamListener
{
	private View view = null;
	// fragment标识
	private int index = 0;
	// 试题数量
	private int size = 0;
	// 试题
	private ExamDetailInfo info = null;
	// 选项
	private MyListView list = null;
	// 提交按钮
	private Button btn_submit = null;
	// 解析
	private LinearLayout ll_tips = null;
	// 上一 下一
	private LinearLayout ll_exam_select = null;
	// 记录当前选中
	private ImageView tempView;
	// 上 分割 下
	private LinearLayout ll_up = null;
	private TextView tv_blank = null;
	private LinearLayout ll_down = null;
	// ListView适配器
	private ExamSelectAdapter adapter = null;
	// 多选答案
	private SparseArray<String> answer_list = new SparseArray<String>();
	// 试题序号
	private String[] serials = null;
	// 答案字符串 文本形式
	private String answer = "";
	// 答案字符串 选项形式
	private String answerIndex = "";
	// 答案字符串 选项形式（从1开始）
	private String tempAnswerIndex = "";
	// 正确答案
	private String[] answers;
	// 是否允许点击选项
	private boolean is_click = true;
	// 模式
	private int mode = 1;
	/**
	 * Set once an answer has been submitted; decides whether leaving mode 1 reveals the result or
	 * only resets the tip colour.
	 */
	private boolean is_post = false;
	// 监听
	private OnExamDetailListener listener;
	private String encoding = "utf-8";
	/**
	 * Stays -1 until OnChangeSelectLayoutListener supplies a position for the previous/next links.
	 */
	private int tempIndex = -1;

	/**
	 * Packs the arguments into a Bundle; onCreate reads them back by the same keys.
	 */
	public static ExamFragment newInstance(int index, int size,
			ExamDetailInfo info)
	{
		ExamFragment mExamFragment = new ExamFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putInt("size", size);
		bundle.putSerializable("info", info);
		mExamFragment.setArguments(bundle);
		return mExamFragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		if (getActivity() instanceof OnExamDetailListener)
			listener = (OnExamDetailListener) getActivity();
		serials = getActivity().getResources().getStringArray(
				R.array.exam_serial);
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		index = bundle.getInt("index");
		size = bundle.getInt("size");
		info = (ExamDetailInfo) bundle.getSerializable("info");
		// Parsed once here so IsCorrect can test each option without splitting again.
		answers = info.getAnswer().split(",");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_exam_select, container,
					false);
			((TextView) view.findViewById(R.id.tv_serial)).setText((index + 1)
					+ ".");
			MyWebView wv_content = (MyWebView) view.findViewById(R.id.wv_content);
			SetWebView(wv_content, true, info.getTitle(), getResources().getColor(R.color.black_08));
			list = (MyListView) view.findViewById(R.id.lv_list);
			adapter = new ExamSelectAdapter(getActivity(), info);
			list.setAdapter(adapter);
			list.setOnItemClickListener(this);
			btn_submit = (Button) view.findViewById(R.id.btn_submit);
			ll_tips = (LinearLayout) view.findViewById(R.id.ll_tips);
			TextView tv_parse = (TextView) view.findViewById(R.id.tv_parse);
			URLImageGetter imageGetter = new URLImageGetter(
					getActivity(), tv_parse);// 显示网络图片
			Spanned htmlSpan = Html.fromHtml(info.getAnalysis(), imageGetter,
					new URLTagHandler(getActivity()));
			tv_parse.setText(htmlSpan);
			ll_exam_select = (LinearLayout) view
					.findViewById(R.id.ll_exam_select);
			ll_up = (LinearLayout) view.findViewById(R.id.ll_up);
			ll_up.setOnClickListener(this);
			tv_blank = (TextView) view.findViewById(R.id.tv_blank);
			ll_down = (LinearLayout) view.findViewById(R.id.ll_down);
			ll_down.setOnClickListener(this);

			// 多选
			if (Integer.valueOf(info.getQu_type()) == 2)
			{
				btn_submit.setVisibility(View.VISIBLE);
				btn_submit.setOnClickListener(this);
			}
			// The first question hides "previous" and the divider, and the last hides "next" and
			// the divider; a single question hides all three.
			if (index == 0)
			{
				ll_up.setVisibility(View.GONE);
				tv_blank.setVisibility(View.GONE);
			}
			if ((index + 1) == size)
			{
				tv_blank.setVisibility(View.GONE);
				ll_down.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * When isFlag is true, configures the WebView settings before loading; otherwise it only
	 * reloads. In both cases the content is wrapped by WebViewUtils.GetWebViewHtml with the given
	 * colour and loaded with no base URL.
	 */
	private void SetWebView(WebView wv_content, boolean isFlag, String content, int color)
    {
	   	if(isFlag)
	   	{
	        WebSettings webSettings = wv_content.getSettings();
	        webSettings.setSavePassword(false);
	    	webSettings.setSaveFormData(false);
	    	webSettings.setJavaScriptEnabled(true);
	    	webSettings.setSupportZoom(false);
	    	webSettings.setLoadsImagesAutomatically(true);
	    	webSettings.setDefaultFontSize(20);
	    	webSettings.setDefaultTextEncodingName(encoding);
	    	wv_content.setWebChromeClient(new WebChromeClient());
	    	wv_content.setBackgroundColor(getResources().getColor(R.color.trans));
	    	wv_content.loadDataWithBaseURL(null, WebViewUtils.GetWebViewHtml(content,color), "text/html", encoding, null); 
	   	}else{
	   		wv_content.loadDataWithBaseURL(null, WebViewUtils.GetWebViewHtml(content,color), "text/html", encoding, null); 
	   	}
    }
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (view != null)
		{
			((ViewGroup) view.getParent()).removeView(view);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// 点击事件开关（公布答案后阻止再次选择）
		if (is_click)
		{
			ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
			ExamAnswerConstants mExamConstants = (ExamAnswerConstants) iv_img
					.getTag();
			switch (Integer.valueOf(info.getQu_type()))
			{
			// 多选
			case 2:
				if (mExamConstants == ExamAnswerConstants.UNSELECT)
				{
					iv_img.setTag(ExamAnswerConstants.SELECT);
					// Tapping position 2 stores serials[2] under key 2; tapping it again removes
					// that key.
					answer_list.put(position, serials[position]);
				} else if (mExamConstants == ExamAnswerConstants.SELECT)
				{
					iv_img.setTag(ExamAnswerConstants.UNSELECT);
					answer_list.remove(position);
				}
				break;
			// 单选、判断
			default:
				// A tap on the already-selected row does nothing here. A tap on another row moves
				// the selection, e.g. position 1 gives answer serials[1] + ",", answerIndex "1,"
				// and tempAnswerIndex "2,".
				if (mExamConstants == ExamAnswerConstants.UNSELECT)
				{
					iv_img.setTag(ExamAnswerConstants.SELECT);
					// 取消上次选中的选项
					if (tempView != null)
						tempView.setTag(ExamAnswerConstants.UNSELECT);
					tempView = iv_img;
					answer = serials[position] + ",";
					answerIndex = position + ",";
					// 存放答案的index从1开始
					tempAnswerIndex = (position + 1) + ",";
					// 提交答案
					JumpTitle(false);
				}
				break;
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 提交答案
	 * 
	 * @param isFlag 是否由多选选项重新拼接答案
	 */
	private void JumpTitle(boolean isFlag)
	{
		is_post = true;
		// 多选：根据当前选中的选项重新拼接答案
		if (isFlag)
		{
			answer = "";
			answerIndex = "";
			tempAnswerIndex = "";
			// Picks at positions 2 and 0, tapped in either order, give answerIndex "0,2," and
			// tempAnswerIndex "1,3,".
			for (int i = 0; i < answer_list.size(); i++)
			{
				answer += answer_list.valueAt(i) + ",";
				answerIndex += answer_list.keyAt(i) + ",";
				// 存放答案的index从1开始
				tempAnswerIndex += (answer_list.keyAt(i) + 1) + ",";
			}
		}

		// Mode 1 sends with flag true and no reveal. Other modes reveal first, then send with flag
		// false.
		if (mode == 1)
		{
			SendAnswer(true);
		} else
		{
			// 公布答案
			ChangeLayout();
			// 发送答案
			SendAnswer(false);
		}
	}

	/**
	 * 发送答案
	 */
	private void SendAnswer(boolean flag)
	{
		if (listener != null)
			listener.OnSelectAnawerListener(index, answer, tempAnswerIndex,
					flag);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 多选提交
		case R.id.btn_submit:
			JumpTitle(true);
			break;
		case R.id.ll_up:
			if (listener != null)
			{
				// Prefers the position set by OnChangeSelectLayoutListener and moves one step back
				// from it.
				if (tempIndex != -1)
					listener.OnJumpFragmentListener(tempIndex - 1);
				else
					listener.OnJumpFragmentListener(index - 1);
			}
			break;
		case R.id.ll_down:
			if (listener != null)
			{
				if (tempIndex != -1)
					listener.OnJumpFragmentListener(tempIndex + 1);
				else
					listener.OnJumpFragmentListener(index + 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnChangeLayoutListener()
	{
		ChangeLayout();
	}

	/**
	 * 公布答案界面布局
	 */
	private void ChangeLayout()
	{
		is_click = false;
		// Reads each row through list.getChildAt(i) for every i below getCount(). Correct rows
		// become CORRECT whether or not they were picked, a picked wrong row becomes ERROR, and an
		// unpicked wrong row keeps its tag.
		for (int i = 0; i < list.getCount(); i++)
		{
			ImageView iv_img = (ImageView) list.getChildAt(i).findViewById(
					R.id.iv_img);
			// 设置正确答案
			if (IsCorrect(i))
				iv_img.setTag(ExamAnswerConstants.CORRECT);
			// 设置错误答案
			else
			{
				if ((ExamAnswerConstants) iv_img.getTag() == ExamAnswerConstants.SELECT)
					iv_img.setTag(ExamAnswerConstants.ERROR);
			}
		}
		adapter.notifyDataSetChanged();
		String str = "";
		// Strips the trailing comma, e.g. "1,3," becomes "1,3", and then compares it with the
		// stored answer as plain strings. An unanswered question leaves str empty, so it also
		// counts as wrong and turns the tip red.
		if (!tempAnswerIndex.equals(""))
		{
			str = tempAnswerIndex.substring(0, tempAnswerIndex.length() - 1);
			System.out.println(str + "***************" + info.getAnswer());
		}
		if (!str.equals(info.getAnswer()))
			if (listener != null)
				listener.OnChangeTipsListener(index, R.color.exam_red);
		btn_submit.setVisibility(View.GONE);
		ll_tips.setVisibility(View.VISIBLE);
		ll_exam_select.setVisibility(View.VISIBLE);
	}

	/**
	 * 判断是否正确
	 * 
	 * @param index 选项位置（从0开始）
	 * @return 该选项是否为正确答案
	 */
	private boolean IsCorrect(int index)
	{
		for (String str : answers)
		{
			// Converts the one-based answer number to a row index, so "3" matches option index 2.
			if ((Integer.valueOf(str) - 1) == index)
				return true;
		}
		return false;
	}

	@Override
	public void OnChangeModeListener(int mode)
	{
		
		this.mode = mode;
		// Back to mode 1: re-enables taps, restores the picked marks from answerIndex, shows
		// submit for multi-choice, hides analysis and navigation, and resets the tip to gold. All
		// of this runs only when a listener is present.
		if (mode == 1)
		{
			is_click = true;
			if (listener != null)
			{
				UpdateListView();
				if (Integer.valueOf(info.getQu_type()) == 2)
					btn_submit.setVisibility(View.VISIBLE);
				ll_tips.setVisibility(View.GONE);
				ll_exam_select.setVisibility(View.GONE);
				listener.OnChangeTipsListener(index, R.color.exam_golden);
			}
		} else
		{
			// In other modes, a submitted question is re-marked from its saved picks and revealed;
			// an unsubmitted one only gets the gold tip.
			if (is_post)
			{
				is_click = false;
				UpdateListView();
				ChangeLayout();
			} else
			{
				if (listener != null)
					listener.OnChangeTipsListener(index, R.color.exam_golden);
			}
		}
	}

	/**
	 * 更新试题界面
	 */
	private void UpdateListView()
	{
		// "0,2," splits to {"0","2"}; an empty answerIndex splits to {""}, which matches no row,
		// so every row ends UNSELECT.
		String[] temp = answerIndex.split(",");
		for (int i = 0; i < list.getCount(); i++)
		{
			ImageView iv_img = (ImageView) list.getChildAt(i).findViewById(
					R.id.iv_img);
			iv_img.setTag(ExamAnswerConstants.UNSELECT);
			for (String str : temp)
			{
				if (str.equals(String.valueOf(i)))
					iv_img.setTag(ExamAnswerConstants.SELECT);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnRestartListener()
	{
		// Clears every pick, answer string and reveal flag, so the question behaves as if never
		// answered.
		is_click = true;
		is_post = false;
		for (int i = 0; i < list.getCount(); i++)
		{
			ImageView iv_img = (ImageView) list.getChildAt(i).findViewById(
					R.id.iv_img);
			iv_img.setTag(ExamAnswerConstants.UNSELECT);
		}
		adapter.notifyDataSetChanged();
		answer_list.clear();
		answer = "";
		answerIndex = "";
		tempAnswerIndex = "";
		// 多选
		if (Integer.valueOf(info.getQu_type()) == 2)
			btn_submit.setVisibility(View.VISIBLE);
		ll_tips.setVisibility(View.GONE);
		ll_exam_select.setVisibility(View.GONE);
	}

	@Override
	public void OnChangeSelectLayoutListener(int index, boolean upFlag,
			boolean downFlag)
	{
		// Updates both index and tempIndex. The links change only once the views exist, and the
		// divider shows only when both links are visible.
		this.index = index;
		tempIndex = index;
		if( (ll_up!=null)&&(ll_down!=null)&&(tv_blank!=null) ){
			if (upFlag)
				ll_up.setVisibility(View.VISIBLE);
			else
				ll_up.setVisibility(View.GONE);
			if (downFlag)
				ll_down.setVisibility(View.VISIBLE);
			else
				ll_down.setVisibility(View.GONE);
			if (upFlag && downFlag)
				tv_blank.setVisibility(View.VISIBLE);
			else
				tv_blank.setVisibility(View.GONE);
		}
	}
}
