/*
 * Shows one question's header and a paged list of answers, each with nested follow-up lines, and
 * lets the user post replies. The header (name, title, time, avatar) comes from the fragment
 * arguments. The list comes from StudyAsyncTask requests that report back through onFinsh or
 * onError, keyed by Operation. Tapping a row icon or a nested line stores the reply target in the
 * shared fields answerid, replyid, replyuserid and isPublic and opens the input form.
 * sendContentMes posts with those fields, and a finished post triggers a reload of the list.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.CourseDiscussionInfoResult;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.fragment.study.gongan.bean.TraceInfo;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.cache.ImageCache;
import com.eldero.stzx.utils.cache.ImageDownload;
import com.eldero.stzx.utils.cache.StringUtils;
import com.eldero.stzx.utils.cache.callback.ImageCallbackListener;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 问题详情（讨论）
 */
public class GonganQuestionDiscussionFragment extends SiTuBaseFragment implements
		AsyncTaskListener {

	/**
	 * Kept from onCreateView because the adapter inflates rows and nested lines with it long after
	 * that call returns.
	 */
	private LayoutInflater inflater;
	private TextView sendBut;
	private ImageView backBut;
	private TextView cancel;
	private String isPublic = "0";// 0公开 ，-1私有
	private String sendContent;
	private EditText sendEText;
	private LinearLayout contentLayout;
	private TextView publishBut;
	private ImageView bottomLine;
	private TextView hint_course;
	private View loading_view;
	private XListView listview;
	private MyAdapter adapter;
	private CourseDiscussionInfoResult result;
	private String teacherid;
	private String askid;
	/**
	 * These three name the target of the next reply; row and line taps set them, and both sending
	 * and clearData reset them to empty strings.
	 */
	private String answerid;
	private String replyid;
	private String replyuserid;
	private String title;
	private String addTime;
	private String userid;
	private String username;
	private String avatar;
	/**
	 * Starts at 1 and only grows, once per allowed load-more; each fetch asks for pageCount times
	 * this many rows in one request.
	 */
	private int currentPage = 1;
	private int pageCount = 20;
	/**
	 * Delays pull-to-refresh and load-more work by one second; onDestroyView drops whatever is
	 * still queued.
	 */
	private Handler mHandler = new Handler();
	private RelativeLayout bottomLayout;
	private TextView teacherName;
	private String curUserId;
	/**
	 * Rows the adapter draws; onFinsh replaces its whole content with each non-empty server
	 * result.
	 */
	private List<CourseDiscussionInfoResult.Follow> list = new ArrayList<CourseDiscussionInfoResult.Follow>();
	private ImageView userIcon;
	private TextView publishQuestion;
	private TextView publishTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return this.inflater.inflate(R.layout.gongan_question_discussion, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before initData, which writes into the header views and registers a
		// watcher on the text field found there.
		initView();
		initData();
		// The callback scans only the rows currently attached to the list and updates those whose
		// avatar view has a tag equal to obj. getView tags each avatar with its URL, so a download
		// for a row that has scrolled away changes nothing.
		adapter = new MyAdapter(new ImageCallbackListener() {
			@Override
			public void imageLoaded(Bitmap bitmap, Object obj) {

				for (int i = 0; i < listview.getChildCount(); i++) {
					ImageView imageView = (ImageView) listview.getChildAt(i)
							.findViewById(R.id.gongan_question_discussion_img);
					if (imageView != null && obj != null
							&& obj.equals(imageView.getTag())) {
						imageView.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
					}
				}
			}
		});
		listview.setAdapter(adapter);
		// Stays visible until onFinsh or onError hides it.
		loading_view.setVisibility(View.VISIBLE);
		initEvent();
		getDocCourseByTeacher();// 获取讨论数据
	}

	private void initEvent() {
		sendBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sendContentMes();
			}
		});
		// 发表回复点击事件
		publishBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Opens the add screen with an empty answerid, unlike the row taps, which fill it
				// from the tapped answer.
				Bundle bundle = new Bundle();
				bundle.putString("askid", askid);
				bundle.putString("answerid", "");
				loadFragment(GonganDiscussionAddFragment.class, bundle);
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	/**
	 * 回复内容消息
	 */
	private void sendContentMes() {
		// sendContent is kept in step with the field by the TextWatcher in initData, so this
		// checks the field's current text.
		if (!StringUtil.empty(sendContent)) {
			new StudyAsyncTask(getActivity(), this,
					Operation.traceDocDiscussion)
					.execute(ParamsTools.traceDocDiscussion(askid, answerid,
							replyid, replyuserid, isPublic, sendContent));
			// The form closes and the target resets as soon as the task starts, not when it ends.
			// isPublic is not reset here and keeps its value until clearData or the next tap.
			contentLayout.setVisibility(View.GONE);
			publishBut.setVisibility(View.VISIBLE);
			answerid = "";
			replyid = "";
			replyuserid = "";
			sendContent = "";
			sendEText.setText("");
			// Reapplies the teacher rule, so a teacher who opened the bar from a row loses it
			// again after sending.
			controlBottomLayout();
			SiTuTools.hideKeyBoard(sendEText);

		} else {
			Toast.makeText(getActivity(), "发送内容不能为空", Toast.LENGTH_LONG).show();
		}
	}

	private void initData() {
		// A missing key reads as null; with a null teacherid the equals check in
		// controlBottomLayout is false and the bar stays visible.
		teacherid = getArguments().getString("teacherid");
		askid = getArguments().getString("askid");
		title = getArguments().getString("title");
		userid = getArguments().getString("userid");
		username = getArguments().getString("username");
		addTime = getArguments().getString("addTime");
		avatar = getArguments().getString("avatar");
		curUserId = MyApp.getInstance().readString("userId", "");

		teacherName.setText(username);
		publishQuestion.setText(title);
		publishTime.setText(addTime);
		if (!StringUtil.empty(avatar)) {
			// The header avatar is only read from the image cache; when it is not cached, no
			// download starts and the icon keeps its layout image.
			Bitmap bitmap = ImageCache.getInstance().get(avatar);
			if (bitmap != null) {
				userIcon.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
				if (bitmap.isRecycled() && bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		// 编辑回复内容
		sendEText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Mirrors every edit into sendContent, including the clearing done by setText("").
				sendContent = arg0.toString();
			}
		});
		controlBottomLayout();
	}

	/**
	 * Hides the reply bar when the signed-in user is the question's teacher and shows it
	 * otherwise; a teacher reaches the input through the private icon on each row.
	 */
	private void controlBottomLayout() {
		if (curUserId.equals(teacherid)) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		teacherName = (TextView) findViewById(R.id.question_discussion_name);
		contentLayout = (LinearLayout) findViewById(R.id.question_discussion_function_layout);
		bottomLayout = (RelativeLayout) findViewById(R.id.question_discussion_bottom_layout);
		bottomLine = (ImageView) findViewById(R.id.bottom_line_img);
		sendBut = (TextView) findViewById(R.id.question_discussion_send);
		sendEText = (EditText) findViewById(R.id.question_discussion_content);
		hint_course = (TextView) findViewById(R.id.question_discussion_hint_course);
		loading_view = findViewById(R.id.question_discussion_loading_view);

		backBut = (ImageView) findViewById(R.id.question_discussion_back_button);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});

		cancel = (TextView) findViewById(R.id.question_discussion_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});

		listview = (XListView) findViewById(R.id.question_discussion_Listview);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Refresh keeps currentPage, so every page loaded so far comes back in one
						// request. onLoad stops the indicators at once, not when the request ends.
						getDocCourseByTeacher();
						onLoad();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// result is null before the first response and again after each load-more,
						// so a second load-more during a fetch only stops the indicators.
						if (result == null) {
							onLoad();
							return;
						}
						// "0" means no further page and "1" means more; any other value leaves the
						// indicators running.
						if (result.getLastPage().equals("0")) {
							Toast.makeText(getActivity(), "当前已为最后一页！！",
									Toast.LENGTH_SHORT).show();
							onLoad();
						} else if (result.getLastPage().equals("1")) {
							// For example, going from page 1 to 2 makes the next request ask for
							// 40 rows.
							currentPage++;
							result = null;
							getDocCourseByTeacher();
							onLoad();
						}
					}
				}, 1000);
			}

			private void onLoad() {
				listview.stopRefresh();
				listview.stopLoadMore();
				listview.setRefreshTime(new Date());
			}
		});

		userIcon = (ImageView) findViewById(R.id.question_discussion_img);
		publishQuestion = (TextView) findViewById(R.id.question_discussion_question);
		publishTime = (TextView) findViewById(R.id.question_discussion_time);
		publishBut = (TextView) findViewById(R.id.question_discussion_tv);
	}

	/**
	 * 获得讨论列表数据
	 */
	private void getDocCourseByTeacher() {
		// Requests page "1" and a total count of pageCount times currentPage, both as
		// strings; for example, page 3 with pageCount 20 sends "1" and "60".
		int totalCount = pageCount * currentPage;
		new StudyAsyncTask(getActivity(), this,
				Operation.getDocCourseDiscussionInfo).execute(ParamsTools
				.getDocCourseDiscussionInfo(askid, "1", totalCount
						+ ""));
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// StudyAsyncTask calls back with the operation it was created for.
		switch (operation) {
		case traceDocDiscussion:
			// A posted reply reloads the same number of rows, so the new line shows up without
			// changing the paging.
			getDocCourseByTeacher();
			break;
		// Every other operation is treated as the discussion list, and the cast assumes its DTO is
		// a CourseDiscussionInfoResult.
		default:
			loading_view.setVisibility(View.GONE);
			result = (CourseDiscussionInfoResult) baseDTO;
			if (result != null) {
				List<CourseDiscussionInfoResult.Follow> reslList = result
						.getFollowList();
				// An empty or missing follow list leaves the previous rows on screen, but result
				// is still replaced, which drives the lastPage checks in onLoadMore.
				if (reslList != null && !reslList.isEmpty()) {
					list.clear();
					list.addAll(reslList);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Hidden for every failed operation, whether list or reply.
		loading_view.setVisibility(View.GONE);
		// The list failure toast appears only when no rows are shown yet, so a failed refresh keeps
		// the old rows without a message.
		if (operation == Operation.traceDocDiscussion) {
			Toast.makeText(getActivity(), "回复发送失败，请稍后重试...",
					Toast.LENGTH_LONG).show();
		} else if (list.isEmpty()) {
			Toast.makeText(getActivity(), "获取讨论数据失败，请稍后重试...",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 清空数据
	 */
	private void clearData() {
		// Unlike the reset after sending, this also blanks isPublic. Every tap handler calls it
		// first and then sets the fields again.
		answerid = "";
		replyid = "";
		replyuserid = "";
		isPublic = "";
		sendContent = "";
		sendEText.setText("");
	}

	@Override
	public void onDestroyView() {
		// Drops queued refresh and load-more runnables, which would otherwise touch the list after
		// its view is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	protected boolean onBackPressed() {
		// While the reply form is open, Back only closes it and clears the target, returning true
		// so the fragment stays.
		if (contentLayout.getVisibility() == View.VISIBLE) {
			publishBut.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			clearData();
			return true;
		}
		return super.onBackPressed();
	}

	private class MyAdapter extends BaseAdapter {
		private boolean isShow = false;

		public MyAdapter(ImageCallbackListener callbackListener) {
			this.callbackListener = callbackListener;
		}

		private ImageCallbackListener callbackListener;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {

			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses the holder stored in the row's tag. Listeners are set again on each bind so that
		 * they capture the current position.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			ItemViewHolder holder = null;
			if (view == null) {
				view = inflater.inflate(
						R.layout.gongan_question_discussion_item, null);
				holder = new ItemViewHolder();
				holder.firstLine = (FrameLayout) view
						.findViewById(R.id.blue_tag_line_first);
				holder.otherLine = (ImageView) view
						.findViewById(R.id.blue_tag_line_other);
				holder.img = (ImageView) view
						.findViewById(R.id.gongan_question_discussion_img);
				holder.privateMes = (ImageView) view
						.findViewById(R.id.gongan_question_sx);
				holder.reply = (ImageView) view
						.findViewById(R.id.gongan_question_hf);
				holder.name = (TextView) view
						.findViewById(R.id.gongan_discussion_username);
				holder.time = (TextView) view
						.findViewById(R.id.gongan_discussion_time);
				holder.request = (TextView) view
						.findViewById(R.id.gongan_question_title);
				holder.answerChilds = (LinearLayout) view
						.findViewById(R.id.question_answer_layout);
				view.setTag(holder);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}

			// Only the first row shows the first-line marker; the others show the plain line.
			if (position == 0) {
				holder.firstLine.setVisibility(View.VISIBLE);
				holder.otherLine.setVisibility(View.GONE);
			} else {
				holder.firstLine.setVisibility(View.GONE);
				holder.otherLine.setVisibility(View.VISIBLE);
			}

			holder.name.setText(list.get(position).getUsername());
			holder.time.setText(list.get(position).getAddTime());
			holder.request.setText(list.get(position).getTitle());

			// The private icon appears only for the question's teacher.
			if (curUserId.equals(teacherid)) {
				holder.privateMes.setVisibility(View.VISIBLE);
				holder.privateMes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						clearData();
						// publishBut's visibility shows whether the form is closed. When it is
						// visible, the tap opens the form for this answer with isPublic "-1";
						// otherwise the same tap closes the form. clearData has already reset the
						// target either way.
						if (publishBut.getVisibility() == View.VISIBLE) {
							// 显示底部回复框和底部线
							bottomLayout.setVisibility(View.VISIBLE);
							bottomLine.setVisibility(View.VISIBLE);
							publishBut.setVisibility(View.GONE);
							contentLayout.setVisibility(View.VISIBLE);
							answerid = list.get(position).getAnswerid();
							replyuserid = list.get(position).getUserid();
							isPublic = "-1";
						} else {
							publishBut.setVisibility(View.VISIBLE);
							contentLayout.setVisibility(View.GONE);
						}
					}
				});
			} else {
				holder.privateMes.setVisibility(View.GONE);
			}
			// Same toggle as the private icon, open to every user, with isPublic "0".
			holder.reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearData();
					if (publishBut.getVisibility() == View.VISIBLE) {
						// 显示底部回复框和底部线
						bottomLayout.setVisibility(View.VISIBLE);
						bottomLine.setVisibility(View.VISIBLE);
						publishBut.setVisibility(View.GONE);
						contentLayout.setVisibility(View.VISIBLE);
						answerid = list.get(position).getAnswerid();
						replyuserid = list.get(position).getUserid();
						isPublic = "0";
					} else {
						publishBut.setVisibility(View.VISIBLE);
						contentLayout.setVisibility(View.GONE);
					}
				}
			});
			String avatarUrl = list.get(position).getAvatar();
			// When the avatar is not cached, a download starts and the adapter's callback fills
			// the image in later; the tag set first is what that callback matches against.
			if (StringUtils.isNotBlank(avatarUrl)) {
				holder.img.setTag(avatarUrl);
				Bitmap bitmap = ImageCache.getInstance().get(avatarUrl);
				if (bitmap != null) {
					holder.img.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
				} else {
					if (callbackListener != null) {
						new ImageDownload(callbackListener).execute(avatarUrl,
								avatarUrl, "LRU");
					}
				}

			} else {
				// Clearing the tag stops a late download for this recycled view's old URL from
				// replacing the default head.
				holder.img.setTag(null);
				holder.img.setImageResource(R.drawable.default_head);
			}

			final List<TraceInfo> traceList = list.get(position)
					.getTraceList();
			if (traceList != null && !traceList.isEmpty()) {
				holder.answerChilds.setVisibility(View.VISIBLE);
				if (holder.answerChilds != null) {
					// Nested lines are rebuilt from scratch on each bind, because a recycled row
					// still holds the previous row's lines.
					holder.answerChilds.removeAllViews();
				}
				int childSize = traceList.size();
				for (int i = 0; i < childSize; i++) {
					final TraceInfo traceInfo = traceList.get(i);
					View view2 = inflater.inflate(
							R.layout.gongan_request_child_item, null);
					// This holder is only local and is never stored on the view.
					ChildItemViewHolder childHolder = new ChildItemViewHolder();
					childHolder.childContent = (TextView) view2
							.findViewById(R.id.discussion_child_hfz);
					childHolder.childContent.setText(getFormatStr(traceInfo));

					holder.answerChilds.addView(view2);
					childHolder.childContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							clearData();
							// A line written by the current user cannot be answered. Otherwise the
							// reply targets that line's replyid and replyuserid and copies its
							// isPublic. Unlike the row icons, this tap always opens the form.
							if (curUserId.equals(traceInfo.getUserid())) {
								Toast.makeText(getActivity(), "不能给自己回复",
										Toast.LENGTH_LONG).show();
							} else {
								bottomLayout.setVisibility(View.VISIBLE);
								bottomLine.setVisibility(View.VISIBLE);
								publishBut.setVisibility(View.GONE);
								contentLayout.setVisibility(View.VISIBLE);
								answerid = list.get(position).getAnswerid();
								replyid = traceInfo.getReplyid();
								replyuserid = traceInfo.getReplyuserid();
								isPublic = traceInfo.getIsPublic();
							}
						}
					});
				}
			} else {
				holder.answerChilds.setVisibility(View.GONE);
			}
			return view;
		}

		/**
		 * Builds colored HTML for one nested line. For example, user "A" with content "hi" and no
		 * reply name gives "A: hi". With reply name "B" it gives "A回复B: hi", with both names in
		 * the first color.
		 */
		private Spanned getFormatStr(TraceInfo traceInfo) {
			String username = traceInfo.getUsername();
			String replyusername = traceInfo.getReplyusername();
			Spanned sp = null;
			if (replyusername == null || "".equals(replyusername)) {
				sp = Html.fromHtml("<font color='#408b90'>" + username
						+ "</font>" + "<font color='#929292'>: "
						+ traceInfo.getContent() + "</font>");
			} else {
				sp = Html.fromHtml("<font color='#408b90'>" + username
						+ "</font>" + "<font color='#929292'>"
						+ "回复</font><font color='#408b90'>" + replyusername
						+ "</font>" + "<font color='#929292'>: "
						+ traceInfo.getContent() + "</font>");
			}
			return sp;
		}

		protected class ItemViewHolder {
			public LinearLayout answerChilds;
			public FrameLayout firstLine;
			public ImageView otherLine;
			public ImageView img;
			public ImageView privateMes;
			public ImageView reply;
			public TextView request;
			public TextView name;
			public TextView time;
			public ImageView assist;
		}

		protected class ChildItemViewHolder {
			public TextView childContent;
		}
	}
}
