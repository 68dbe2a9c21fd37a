/*
 * Renders the options of one question as a list: the constructor takes the option strings and
 * serial labels, and getView sets each row's serial, HTML content and colors. A row's state is an
 * ExamAnswerConstants value kept as the tag of its ImageView; ChangeBackgroundOrColor maps that
 * state to a background drawable id or a text color, so changing the tag and rebinding the row
 * changes how it looks.
 */
package com.eldero.stzx.ui.study.exam.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.ExamDetailInfo;
import com.eldero.stzx.ui.study.exam.utils.ExamAnswerConstants;
import com.eldero.stzx.ui.study.exam.utils.URLImageGetter;
import com.eldero.stzx.ui.study.exam.utils.URLTagHandler;

/**
 * Description 考试--主界面ListView的Adapter
 */
public class ExamSelectAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * array holds the question's option strings and sets the row count; serials gives the label
	 * for each position.
	 */
	private String[] array = null, serials = null;
	private Resources res;
	private Context context;
	private ExamDetailInfo info;

	public class ViewHolder {
		ImageView Img;
		TextView Serial, Content;
	}

	public ExamSelectAdapter(Context context, ExamDetailInfo info) {
		mInflater = LayoutInflater.from(context);
		this.res = context.getResources();
		this.serials = this.res.getStringArray(R.array.exam_serial);
		this.context = context;
		this.info = info;
		this.array = info.getOptions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_exam_select, null);
			item = new ViewHolder();
			item.Img = (ImageView) convertView.findViewById(R.id.iv_img);
			item.Serial = (TextView) convertView.findViewById(R.id.tv_serial);
			item.Content = (TextView) convertView.findViewById(R.id.tv_content);
			// A freshly inflated row starts as UNSELECT; a recycled row keeps whatever state its
			// tag already holds.
			item.Img.setTag(ExamAnswerConstants.UNSELECT);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		ExamAnswerConstants mExamConstants = (ExamAnswerConstants) item.Img.getTag();
		item.Img.setBackgroundResource(this.ChangeBackgroundOrColor(true, mExamConstants));
		// 题型为3时不显示选项序号
		if (Integer.valueOf(info.getQu_type()) == 3) {
			item.Serial.setVisibility(View.GONE);
		} else {
			item.Serial.setText(serials[position] + ".");
		}
		this.ChangeContent(item.Content, String.valueOf(this.getItem(position)));
		// One state value gives both the serial and the content text color.
		int temp = this.ChangeBackgroundOrColor(false, mExamConstants);
		item.Serial.setTextColor(temp);
		item.Content.setTextColor(temp);
		return convertView;
	}

	/**
	 * 根据状态修改背景或字体颜色
	 * 
	 * @param flag
	 *            true为改变背景，false为改变字体颜色
	 * @param examConstants
	 * @return
	 */
	private int ChangeBackgroundOrColor(boolean flag, ExamAnswerConstants examConstants) {
		// Returns a drawable resource id when flag is true and a resolved color int when false; a
		// state matching no branch returns 0.
		int t = 0;
		if (examConstants == ExamAnswerConstants.UNSELECT) {
			if (flag) {
				t = R.drawable.exam_unselect_bg;
			} else {
				t = res.getColor(R.color.black_01);
			}
		} else if (examConstants == ExamAnswerConstants.SELECT) {
			if (flag) {
				t = R.drawable.exam_select_bg;
			} else {
				t = res.getColor(R.color.exam_green);
			}
		} else if (examConstants == ExamAnswerConstants.ERROR) {
			if (flag) {
				t = R.drawable.exam_error_bg;
			} else {
				t = res.getColor(R.color.exam_red);
			}
		} else if (examConstants == ExamAnswerConstants.CORRECT) {
			if (flag) {
				t = R.drawable.exam_correct_bg;
			} else {
				t = res.getColor(R.color.exam_green);
			}
		}
		return t;
	}

	/**
	 * 改变content内容，防止图片显示不出来
	 * 
	 * @param textView
	 * @param content
	 */
	@SuppressWarnings("deprecation")
	private void ChangeContent(TextView textView, String content) {
		// Parses the option as HTML, with a getter built for this TextView for img tags and
		// URLTagHandler for tags Html does not handle itself.
		URLImageGetter c = new URLImageGetter(context, textView);
		Spanned htmlSpan = Html.fromHtml(content, c, new URLTagHandler(context));
		textView.setText(htmlSpan);
	}

	@Override
	public int getCount() {
		// The row count is the number of option strings read in the constructor.
		return this.array.length;
	}

	@Override
	public Object getItem(int position) {
		return this.array[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
