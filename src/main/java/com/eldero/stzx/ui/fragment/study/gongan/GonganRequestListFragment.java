/*
 * Shows the discussion questions of one course in a pull-to-refresh list, each question followed
 * by its replies. onActivityCreated reads teacherid, coid and courseName from the arguments,
 * builds the views and starts getDocCourseByTeacher, whose StudyAsyncTask answers through onFinsh
 * or onError. onFinsh replaces the shared list and notifies the inner Adapter, which starts avatar
 * downloads whose callback finds the target ImageView by its tag. Refresh and load-more requests
 * are posted through mHandler with a one-second delay, and onDestroyView drops any that are still
 * pending.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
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
import com.eldero.stzx.dto.result.CourseDiscussionChildResult;
import com.eldero.stzx.dto.result.CourseDiscussionParentResult;
import com.eldero.stzx.dto.result.CourseDiscussionResult;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.utils.cache.ImageCache;
import com.eldero.stzx.utils.cache.ImageDownload;
import com.eldero.stzx.utils.cache.StringUtils;
import com.eldero.stzx.utils.cache.callback.ImageCallbackListener;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类说明：公安问题讨论列表
 *
 */
public class GonganRequestListFragment extends SiTuBaseFragment implements
		AsyncTaskListener {

	private LayoutInflater inflater;
	private TextView backText;
	private ImageButton backBut;

	private View loading_view;
	private TextView hint_course;
	private XListView listview;

	/**
	 * Shared by the adapter and the item click handler; onFinsh replaces its whole content rather
	 * than appending.
	 */
	private List<CourseDiscussionParentResult> list = new ArrayList<CourseDiscussionParentResult>();
	private Adapter adapter;
	/**
	 * Last response, or null before the first answer and while a load-more request is pending;
	 * onLoadMore reads the paging flag from it.
	 */
	private CourseDiscussionResult result;
	private TextView courseTitle;

	private RelativeLayout publishQuestionLayout;
	private Handler mHandler = new Handler();
	/**
	 * The server is always asked for page "1" with pageCount * currentPage rows, so loading more
	 * widens one request instead of fetching the next slice.
	 */
	private int currentPage = 1;
	private int pageCount = 20;
	private String coid;
	private String teacherid;
	private String curUserId;
	private String courseName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Kept so the adapter can inflate row and reply layouts later.
		return inflater.inflate(R.layout.gongan_course_discussion, null);
	}

	// 如果是公安教师就可以回答问题，学生只能追问问题！
	private void controlPublishLayout() {
		// curUserId is set here and then sent with every list request, so initView has to run
		// before the first getDocCourseByTeacher call.
		curUserId = MyApp.getInstance().readString("userId", "");
		// Only the course's teacher sees the bar that opens PublishDocDiscussionFragment for this
		// coid; for anyone else it is hidden.
		if (curUserId.equals(teacherid)) {
			publishQuestionLayout.setVisibility(View.VISIBLE);
			publishQuestionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("coid", coid);
					loadFragment(PublishDocDiscussionFragment.class, bundle);
				}
			});
		} else {
			publishQuestionLayout.setVisibility(View.GONE);
		}
	}

	private void initView() {
		courseTitle = (TextView) findViewById(R.id.discussion_request_title);
		// A missing course name leaves just the suffix as the title.
		courseTitle.setText((courseName == null ? "" : courseName) + "课堂");

		publishQuestionLayout = (RelativeLayout) findViewById(R.id.discussion_bottom_layout);
		controlPublishLayout();

		backBut = (ImageButton) findViewById(R.id.discussion_request_back);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});
		backText = (TextView) findViewById(R.id.discussion_request_cancel);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFragment();
			}
		});

		hint_course = (TextView) findViewById(R.id.discussion_request_hint_course);
		loading_view = findViewById(R.id.discussion_request_loading_view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments are read before initView because controlPublishLayout compares the user
		// against teacherid.
		teacherid = getArguments().getString("teacherid");
		coid = getArguments().getString("coid");
		courseName = getArguments().getString("courseName");
		initView();
		listview = (XListView) findViewById(R.id.discussion_request_listview);
		// A finished download brings its tag; the view is looked up by that tag, so a row that was
		// recycled for another avatar finds no match and is left alone.
		adapter = new Adapter(new ImageCallbackListener() {
			@Override
			public void imageLoaded(Bitmap bitmap, Object tag) {
				ImageView imageView = (ImageView) listview
						.findViewWithTag(tag);
				if (imageView != null) {
					imageView.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
				}
			}
		});
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putString("teacherid", teacherid);
				// Row positions run one ahead of list indexes, so position 1 opens list.get(0).
				bundle.putString("userid", list.get(position - 1).getUserid());
				bundle.putString("askid", list.get(position - 1).getAskid());
				bundle.putString("title", list.get(position - 1).getTitle());
				bundle.putString("addTime", list.get(position - 1).getAddTime());
				bundle.putString("username", list.get(position - 1).getUsername());
				bundle.putString("avatar", list.get(position - 1).getAvatar());
				loadFragment(GonganQuestionDiscussionFragment.class, bundle);
			}
		});
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// Refresh keeps currentPage, so it reloads the same number of rows that is already
				// shown.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						getDocCourseByTeacher();
						onLoad();
					}
				}, 1000);
			}

			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						// A null result means no answer has arrived or a load-more is still
						// pending, so only the indicators are stopped.
						if (result == null) {
							onLoad();
						} else if (result.getLastPage().equals("0")) {
							// A lastPage of "0" means nothing more; a duration of 0 is
							// Toast.LENGTH_SHORT.
							Toast.makeText(getActivity(), "当前已为最后一页！！", 0)
									.show();
							onLoad();
						} else if (result.getLastPage().equals("1")) {
							// With pageCount 20, the second load-more raises currentPage to 3 and
							// asks for 60 rows.
							currentPage++;
							// Clearing result makes further load-more calls take the first branch
							// until onFinsh stores the new answer.
							result = null;
							getDocCourseByTeacher();
							onLoad();
						}
					}
				}, 1000);
			}

			// Stops both indicators right after the request is fired, without waiting for its
			// answer.
			private void onLoad() {
				listview.stopRefresh();
				listview.stopLoadMore();
				listview.setRefreshTime(new Date());
			}
		});
		loading_view.setVisibility(View.VISIBLE);
		getDocCourseByTeacher();
	}

	/**
	 * 方法说明：获取问题讨论列表
	 * 
	 */
	private void getDocCourseByTeacher() {
		int totalCount = pageCount * currentPage;
		new StudyAsyncTask(getActivity(), this,
				Operation.getDocCourseDiscussionList)
				.execute(ParamsTools.getDocCourseDiscussionList(coid,
						curUserId, "1", totalCount + ""));
	}

	@Override
	public void onDestroyView() {
		// Drops delayed refresh and load-more runnables so none of them touches the list after the
		// view is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		loading_view.setVisibility(View.GONE);
		result =  (CourseDiscussionResult) baseDTO;
		if (result != null) {
			List<CourseDiscussionParentResult> infoList = result
					.getDiscussionList();
			// A null or empty list keeps the rows already on screen.
			if (infoList != null&&!infoList.isEmpty()) {
				list.clear();
				list.addAll(infoList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		loading_view.setVisibility(View.GONE);
		// The toast appears only while nothing is shown; a failed refresh keeps the old rows
		// silently.
		if (list.isEmpty()) {
			Toast.makeText(getActivity(), "获取公安问题讨论列表失败，请稍后重试...",
					Toast.LENGTH_LONG).show();
		}
	}

	private class Adapter extends BaseAdapter {
		private ImageCallbackListener callbackListener;

		public Adapter(ImageCallbackListener callbackListener) {
			this.callbackListener = callbackListener;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// New rows are inflated with their holder stored as the tag; recycled rows reuse that
			// holder.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.gongan_course_discussion_item, null);
				holder = new ItemViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.gongan_course_discussion_img);
				holder.name = (TextView) convertView
						.findViewById(R.id.gongan_discussion_username);
				holder.time = (TextView) convertView
						.findViewById(R.id.gongan_discussion_time);
				holder.question = (TextView) convertView
						.findViewById(R.id.gongan_course_discussion_question);
				holder.gongan_course_layout = (LinearLayout) convertView
						.findViewById(R.id.gongan_course_layout);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getUsername());
			holder.time.setText(list.get(position).getAddTime());
			holder.question.setText(list.get(position).getTitle());

			String avatarUrl = list.get(position).getAvatar();
			// The avatar URL becomes the image tag so the download callback can find this view.
			if (StringUtils.isNotBlank(avatarUrl)) {
				holder.img.setTag(avatarUrl);
				Bitmap bitmap = ImageCache.getInstance().get(avatarUrl);
				if (bitmap != null) {
					holder.img.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
				} else if (callbackListener != null) {
					// The URL is passed both as the address and as the tag that the callback gets
					// back.
					new ImageDownload(callbackListener).execute(avatarUrl,
							avatarUrl, "LRU");
				}
			} else {
				// Clearing the tag and image keeps a recycled row from showing the avatar of the
				// question it showed before.
				holder.img.setTag(null);
				holder.img.setImageDrawable(null);
			}
			
			if (holder.gongan_course_layout != null) {
				// A recycled row still holds the replies of its earlier question, so they are
				// removed before this question's replies are added.
				holder.gongan_course_layout.removeAllViews();  
			}
			
			if (list.get(position).getFollowList()!=null&&!list.get(position).getFollowList().isEmpty()) {
				int childSize = list.get(position).getFollowList().size();
				if (childSize > 0) {
					for (int i = 0; i < childSize; i++) {
						CourseDiscussionChildResult discussionChild = list.get(position).getFollowList().get(i);
						// Reply views are inflated anew for every getView call and are never
						// recycled.
						View childView = inflater.inflate(R.layout.gongan_course_discussion_content_item,null);
						ChildItemViewHolder childHolder = new ChildItemViewHolder();
						String childAvatarUrl = discussionChild.getAvatar();
						childHolder.childImg = (ImageView) childView.findViewById(R.id.gongan_discussion_child_img);
						// The reply index is appended to the tag so that equal avatars in one
						// question get distinct tags; a URL of a.png at index 2 gives a.png2.
						childHolder.childImg.setTag(childAvatarUrl+i);
						childHolder.childUserName = (TextView) childView.findViewById(R.id.gongan_discussion_child_username);
						childHolder.childContent = (TextView) childView.findViewById(R.id.gongan_discussion_child_content);
						childHolder.childTime = (TextView) childView.findViewById(R.id.gongan_discussion_child_time);

						childView.setTag(childHolder);
						childHolder.childUserName.setText(discussionChild.getUsername());
						childHolder.childContent.setText(discussionChild.getTitle());
						childHolder.childTime.setText(discussionChild.getAddTime());

						// The cache is read with the same URL-plus-index key under which the
						// download below is saved.
						Bitmap childBitmap = ImageCache.getInstance().get(childAvatarUrl+i);
						if (childBitmap != null) {
							childHolder.childImg.setImageBitmap(ImgHelper.toRoundBitmap(childBitmap));
						} else if (callbackListener != null) {
							new ImageDownload(callbackListener).execute(childAvatarUrl, childAvatarUrl+i, "LRU");
						}
						holder.gongan_course_layout.addView(childView);
					}
				}
			}
			return convertView;
		}

		protected class ItemViewHolder {
			public ImageView img;
			public TextView name;
			public TextView time;
			public TextView question;
			public LinearLayout gongan_course_layout;
		}

		protected class ChildItemViewHolder {
			public TextView childContent;
			public ImageView childImg;
			public TextView childTime;
			public TextView childUserName;
		}
	}

}
