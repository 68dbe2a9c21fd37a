/*
 * Shows one question's details and the list of its answers. onActivityCreated starts an askDetail
 * request, and its result comes back through onFinsh or onError. Those fill the header text and
 * the inner adapter's list, show or hide the empty-list footer and hide the loading view. The
 * "dto" argument picks the mode: an Answer shows the bottom answer bar, hides the adopted badge
 * and changes what a row tap sends to AnswerFragment. Avatars come from ImageCache or from an
 * ImageDownload that calls back into imageLoaded, which finds the row's image view by the tag set
 * in getView.
 */
package com.eldero.stzx.ui.fragment.study;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Answer;
import com.eldero.stzx.dto.AnswerDetail;
import com.eldero.stzx.dto.AskDetail;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.Question;
import com.eldero.stzx.dto.result.AskDetailResult;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.cache.ImageCache;
import com.eldero.stzx.utils.cache.ImageDownload;
import com.eldero.stzx.utils.cache.StringUtils;
import com.eldero.stzx.utils.cache.callback.ImageCallbackListener;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的问题页面
 * 
 */
public class QuestionFragment extends SiTuBaseFragment implements
		View.OnClickListener, AsyncTaskListener, ImageCallbackListener {

	private View my_questions_content_layout;
	private TextView my_questions_title_tv;
	private TextView my_questions_content_tv;
	private TextView my_questions_time_tv;
	private TextView my_question_source_tv;
	/**
	 * 我的问题详情列表
	 */
	private ListView my_questions_listview;
	private View empty_view;
	private LinearLayout empty_view_layout;
	private TextView empty_title;
	private View loading_view;
	/**
	 * Kept from onCreateView because setEmptyView and the adapter's getView inflate layouts with
	 * it later.
	 */
	private LayoutInflater inflater;
	private View headline;
	/**
	 * 问题和答案数据源
	 */
	private MyQuestionsAdapter myQuestionsAdapter;
	private Question question;
	private AskDetail askDetail;
	private Button buttom_answer_button;
	private Button whistle_blowing_button;
	private View buttom_answer_layout;
	/**
	 * Holds "from_fragment" or "from_activity" and decides what the back button does; any other
	 * value makes that button do nothing.
	 */
	private String key_from;
	/**
	 * 是否是回答
	 */
	private boolean isFromAnswer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.my_question, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 取出提问对象
		Serializable serializable = getArguments().getSerializable("dto");
		key_from = getArguments().getString("key_from");

		// initUI must run first because the mode check below needs buttom_answer_layout to be
		// already found.
		initUI();

		if (serializable instanceof Answer) {
			isFromAnswer = true;
			buttom_answer_layout.setVisibility(View.VISIBLE);
		} else {
			isFromAnswer = false;
			buttom_answer_layout.setVisibility(View.GONE);
		}
		// Both argument kinds are treated as a Question from here on; only isFromAnswer remembers
		// which one came in.
		question = (Question) serializable;

		// The title is changed only when a username is present; otherwise the layout's own text
		// stays.
		if (question != null && !StringUtils.isEmpty(question.getUsername())) {
			my_questions_title_tv.setText(question.getUsername() + "的问题");
		}

		// The request is keyed by the question's askid; its result is delivered to onFinsh, or to
		// onError on failure.
		new StudyAsyncTask(getActivity(), QuestionFragment.this,
				Operation.askDetail)
				.execute(ParamsTools.getAskDetailParam(question.getAskid()));
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		findViewById(R.id.back_button).setOnClickListener(this);
		buttom_answer_layout = findViewById(R.id.buttom_answer_layout);
		headline = findViewById(R.id.headline);
		my_questions_content_layout = findViewById(R.id.my_questions_content_layout);
		my_questions_title_tv = (TextView) findViewById(R.id.my_questions_title_tv);
		my_questions_content_tv = (TextView) findViewById(R.id.my_questions_content_tv);
		my_questions_time_tv = (TextView) findViewById(R.id.my_questions_time_tv);
		my_question_source_tv = (TextView) findViewById(R.id.my_question_source_tv);
		buttom_answer_button = (Button) findViewById(R.id.buttom_answer_button);
		buttom_answer_button.setOnClickListener(this);

		whistle_blowing_button = (Button) findViewById(R.id.whistle_blowing_button);
		whistle_blowing_button.setOnClickListener(this);

		my_questions_listview = (ListView) findViewById(R.id.my_questions_listview);
		// The empty message starts as a non-selectable footer, and onFinsh later keeps it or
		// removes it depending on the result.
		setEmptyView();
		my_questions_listview.addFooterView(empty_view, null, false);
		loading_view = findViewById(R.id.loading_view);
		// The loading view is shown and the list hidden until onFinsh or onError swaps them back.
		loading_view.setVisibility(View.VISIBLE);
		my_questions_listview.setVisibility(View.GONE);
		myQuestionsAdapter = new MyQuestionsAdapter(QuestionFragment.this);
		my_questions_listview.setAdapter(myQuestionsAdapter);
		// 设置事件处理器
		my_questions_listview.setOnItemClickListener(myQuestionsAdapter);
	}

	private void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_view_layout = (LinearLayout) empty_view
				.findViewById(R.id.empty_view_layout);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		// The empty message block is given a fixed height of 480 pixels across the full width.
		empty_view_layout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 480));
		empty_title.setText(R.string.no_any_answer);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			if ("from_fragment".equals(key_from)) {
				backFragment();
			} else if ("from_activity".equals(key_from)) {
				getActivity().finish();
			}
			break;
		case R.id.buttom_answer_button:
			// The bottom button opens AnswerFragment as the signed-in user, with answer_type 2 and
			// the user id and name read from app storage.
			Bundle bundle = new Bundle();
			bundle.putSerializable("dto", question);
			bundle.putString("ask_id", question.getAskid());
			String user_id = SiTuTools.getUserId();
			bundle.putString("user_id", user_id);
			bundle.putString("user_name", MyApp.getInstance().readString(
					"UserName", ""));
			bundle.putInt("answer_type", 2);
			loadFragment(AnswerFragment.class, bundle);
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results arriving after the fragment's view is gone are dropped.
		if (getView() == null) {
			return;
		}
		switch (operation) {
		case askDetail:
			AskDetailResult askDetailResult = (AskDetailResult) baseDTO;
			if (askDetailResult != null) {
				// The whole list is replaced. A null answer list is tolerated because getCount
				// returns 0 for it, which makes isEmpty true.
				myQuestionsAdapter.askAnswerList = askDetailResult
						.getAnswerList();
				myQuestionsAdapter.notifyDataSetChanged();
				if (myQuestionsAdapter.isEmpty()) {
					// The footer counts are checked so empty_view is never added twice or removed
					// when absent; it is the only footer this list gets.
					if (my_questions_listview.getFooterViewsCount() == 0) {
						my_questions_listview.addFooterView(empty_view, null,
								false);
					}
				} else {
					if (my_questions_listview.getFooterViewsCount() > 0) {
						my_questions_listview.removeFooterView(empty_view);
					}
				}
				askDetail = askDetailResult.getAskDetail();
				my_questions_content_tv.setText(askDetail.getContent());
				my_questions_time_tv.setText(askDetail.getAddTime());
				my_question_source_tv.setText(askDetail.getFrom());
	
			}
			// The loading state ends even when the result is null, in which case the list shows
			// only the empty footer.
			loading_view.setVisibility(View.GONE);
			my_questions_listview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (getView() == null) {
			return;
		}
		switch (operation) {
		case askDetail:
			// On failure the list is revealed as it stands; the footer added in initUI is still
			// there, so the empty message shows.
			loading_view.setVisibility(View.GONE);
			my_questions_listview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private class QuestionHolder {
		private ImageView user_icon;
		private TextView answer_time_tv;
		private TextView user_name_tv;
		private TextView discuss_count_tv;
		private TextView answer_content_tv;
		private TextView adopt_orange_alert_tv;

	}

	/**
	 * This class is both the list's data source and its click handler; onFinsh replaces
	 * askAnswerList directly.
	 */
	private class MyQuestionsAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private List<AnswerDetail> askAnswerList = new ArrayList<AnswerDetail>();
		private ImageCallbackListener callbackListener;

		public MyQuestionsAdapter(ImageCallbackListener imageCallbackListener) {
			callbackListener = imageCallbackListener;
		}

		@Override
		public int getCount() {
			return askAnswerList != null ? askAnswerList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return askAnswerList != null ? askAnswerList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QuestionHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ask_answer_item, null);
				holder = new QuestionHolder();
				holder.user_icon = (ImageView) convertView
						.findViewById(R.id.user_icon);
				holder.answer_time_tv = (TextView) convertView
						.findViewById(R.id.answer_time_tv);
				holder.user_name_tv = (TextView) convertView
						.findViewById(R.id.user_name_tv);
				holder.discuss_count_tv = (TextView) convertView
						.findViewById(R.id.discuss_count_tv);
				holder.answer_content_tv = (TextView) convertView
						.findViewById(R.id.answer_content_tv);
				holder.adopt_orange_alert_tv = (TextView) convertView
						.findViewById(R.id.adopt_orange_alert_tv);
				convertView.setTag(holder);
			} else {
				holder = (QuestionHolder) convertView.getTag();
			}

			AnswerDetail answerDetail = (AnswerDetail) getItem(position);
			// The default avatar is decoded and set on every call, so a recycled row never keeps
			// the previous row's avatar while the real one loads.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.bitboy, null);
			holder.user_icon.setImageBitmap(ImgHelper.toRoundBitmap(bmp));
			holder.answer_time_tv.setText(answerDetail.getAddTime());
			holder.user_name_tv.setText(answerDetail.getUsername());
			holder.discuss_count_tv.setText(String.format(
					getString(R.string.answer_count),
					answerDetail.getAnswerCount()));
			holder.answer_content_tv.setText(answerDetail.getContent());
			// The adopted badge appears only when viewing one's own question and the answer's
			// isAdopt is "1".
			if (!isFromAnswer && "1".equals(answerDetail.getIsAdopt())) {
				holder.adopt_orange_alert_tv.setVisibility(View.VISIBLE);
			} else {
				holder.adopt_orange_alert_tv.setVisibility(View.GONE);
			}
			String partUrl = answerDetail.getAvatar();
			// The tag is the avatar path plus the position, for example "a.jpg" at row 3 gives
			// "a.jpg3". If the row is recycled its tag changes, and a late download then finds no
			// view.
			holder.user_icon.setTag(partUrl + position);
			// 先从缓存获取头像
			Bitmap bitmap = ImageCache.getInstance().get(partUrl);
			if (bitmap != null) {
				holder.user_icon.setImageBitmap(ImgHelper
						.toRoundBitmap(bitmap));
			} else {
				if (callbackListener != null) {
					// The download is given the same path-plus-position string used as the view
					// tag, which imageLoaded later searches for.
					new ImageDownload(callbackListener).execute(partUrl,
							partUrl + position, "LRU");
				}
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The list has no header views, so the position maps straight to the answer; the
			// footer was added as non-selectable.
			AnswerDetail answerDetail = (AnswerDetail) getItem(position);
			if (answerDetail != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("dto", question);
				bundle.putString("ask_id", answerDetail.getAskid());
				bundle.putString("user_id", answerDetail.getUserid());
				bundle.putString("user_name", answerDetail.getUsername());
				// When viewing an answer, answer_type 2 is set only if the tapped answer belongs
				// to the current user; otherwise the key is left out.
				if (isFromAnswer) {

					String user_id = SiTuTools.getUserId();
					if (user_id.equals(answerDetail.getUserid())) {
						bundle.putInt("answer_type", 2);
					}
				} else {
					bundle.putInt("answer_type", 1);
					String is_adopt = answerDetail.getIsAdopt();
					// 已有其他回答被采纳时标记为 -1
					if (!"1".equals(is_adopt)) {
						// For example, if the answers have isAdopt "0" and "1", tapping the first
						// sends "-1" and tapping the second sends "1". With no adopted answer, the
						// original value is sent.
						for (AnswerDetail answer : askAnswerList) {
							if ("1".equals(answer.getIsAdopt())) {
								is_adopt = "-1";
								break;
							}
						}
					}
					bundle.putString("is_adopt", is_adopt);
				}
				loadFragment(AnswerFragment.class, bundle);
			}
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, Object tag) {
		// The search covers only rows currently attached to the list, so a download for a
		// scrolled-away or recycled row finds nothing and is dropped.
		ImageView imageView = (ImageView) my_questions_listview.findViewWithTag(tag);
		if (imageView != null && bitmap != null) {
			bitmap = ImgHelper.toRoundBitmap(bitmap);
			imageView.setImageBitmap(bitmap);
		}

	}

}
