/*
 * Shows one course's details on four swipeable pages: an intro web page, a tree of lessons with
 * attachments, course members with lesson questions, and lesson notes. A cursor image slides under
 * four tab labels to mark the current page. onCreate sizes the cursor and binds the header views,
 * then initData wires every listener, reads coid, mcid and type from the launching intent, and
 * fires three StudyAsyncTask requests whose results return through onFinsh or onError, switched on
 * the Operation. When the lesson list arrives, currentLessonIndex becomes 0, which triggers note
 * and question requests for that lesson and a video thumbnail. currentLessonIndex, lessionList and
 * the paging counters are shared by the pull listeners, dialogs, result handlers and the video
 * launch.
 */
package com.eldero.stzx.ui.study.innerclass;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.eventbus.EventRefreshDataEvent;
import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.ClassIntroBean;
import com.eldero.stzx.bean.ClassPeriodBean;
import com.eldero.stzx.dto.CourseMember;
import com.eldero.stzx.dto.LessonAsk;
import com.eldero.stzx.dto.Note;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.GetCourseMemberResult;
import com.eldero.stzx.dto.result.GetLessonAskResult;
import com.eldero.stzx.dto.result.NoteListResult;
import com.eldero.stzx.ui.adapter.CourseMemberAdapter;
import com.eldero.stzx.ui.adapter.expand.TreeView;
import com.eldero.stzx.ui.adapter.expand.TreeViewAdapter;
import com.eldero.stzx.ui.adapter.study.inner.LessonAskAdapter;
import com.eldero.stzx.ui.adapter.study.inner.NoteListAdapter;
import com.eldero.stzx.ui.common.XListView;
import com.eldero.stzx.ui.common.XListView.IXListViewListener;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.study.download.common.DownloadManager;
import com.eldero.stzx.ui.study.download.common.DownloadService;
import com.eldero.stzx.ui.study.test.TestActivity;
import com.eldero.stzx.ui.video.MyAsyncTask;
import com.eldero.stzx.ui.video.VideoHelper;
import com.eldero.stzx.ui.video.VideoPlayActivity;
import com.eldero.stzx.ui.view.MyViewPager;
import com.eldero.stzx.ui.view.StudyTitleBarView;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog.OnEnterClickListener;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.SystemSetting;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qycloud.android.app.ui.pdf.MuPDFActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 新课程详细信息
@SuppressLint("HandlerLeak")
public class InnerClassInf extends BaseActivity implements OnClickListener,
		AsyncTaskListener {

	/**
	 * Read from the "coid" intent extra in initData. It keys every download lookup, the course
	 * folder, and the intro, lesson list and addMyCourse requests.
	 */
	private String coid;// 课程id
	/**
	 * Sent with the course member request and passed on to the download manager screen and the
	 * video player.
	 */
	private String mcid;// course_member id;
	/**
	 * A value of "1" hides the pre-test button and its divider, and "2" shows them; any other
	 * value leaves them as the layout has them. It is also passed to the player as "courseType".
	 */
	private String couseType;// 新建课程的课程类型
	private ImageView inner_class_inf_layout_cursor = null;
	/**
	 * Set in initCursor to a quarter of the screen width. It is also the distance the cursor moves
	 * per page: on a 1080 px screen it is 270, so moving from page 0 to page 2 animates x from 0
	 * to 540.
	 */
	private int cursorWidth;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently sits under. onPageSelected animates from this value and then
	 * overwrites it with the new page.
	 */
	private int originalIndex = 0;// 记录前一个当前页
	private Animation animation = null;
	private TextView[] inner_class_inf_layout_tvs = null;
	private MyViewPager inner_class_inf_layout_vp = null;
	private List<View> views = null;// ViewPager的适配器里的内容视图
	private StudyTitleBarView inner_class_inf_layout_titlebar = null;
	private ClassPeriodBean classPeriodBean = null;
	private PullToRefreshWebView classIntro = null;// 课程简介详情
	private TreeView lessonListview = null;// 课程小节列表(树形列表)
	/**
	 * The same list instance is handed to TreeViewAdapter, so results clear and refill it in place
	 * and then notify the adapter, rather than assigning a new list.
	 */
	private ArrayList<ClassPeriodBean.ClassPeriodBeanInner> lessionList = new ArrayList<ClassPeriodBean.ClassPeriodBeanInner>();// 树形课程列表数据
	private TreeViewAdapter lessionAdapter = null;
	private Button addAskBtn;
	/**
	 * Shared with NoteListAdapter and refilled in place by noteList results. Positions carried by
	 * handler messages index into this list.
	 */
	private ArrayList<Note> notes = new ArrayList<Note>();// 课程小节笔记
	private EditText note_input_editText;// 输入课程小节笔记的输入框
	private ImageView submit_button;// 提交课程小节笔记按钮
	private Button pre_test;// 课前测试
	private ImageView verticalLine;// 竖线
	/**
	 * Request codes checked in onActivityResult. Any return under one of them reloads notes or
	 * questions for the current lesson, whatever the result code.
	 */
	public static final int REQUESTCODE_EDIT_NOTE = 1;
	public static final int REQUESTCODE_ADD_ASK = 2;
	public static final int REQUESTCODE_LESSON_ASK = 3;
	/**
	 * The what values mHandler dispatches; arg1 carries the list position to act on.
	 */
	public static final int MSG_DELETE_ASK = 0;
	public static final int MSG_DELETE_NOTE = 1;
	public static final int MSG_EDIT_NOTE = 2;

	private DownloadManager downloadManager = null;
	private NoteListAdapter noteAdapter;
	/**
	 * Stays -1 until the lesson list loads (then 0) or a lesson group is tapped. Many methods
	 * index lessionList with it to get the current leid, but only the pull-refresh runnables check
	 * for a negative value first.
	 */
	private int currentLessonIndex = -1;// 当前树形列表展开的lesson位置
	private XListView noteListview;// 课程小节笔记信息列表
	private ArrayList<CourseMember> courseMembers = new ArrayList<CourseMember>();
	private ArrayList<LessonAsk> lessonAsks = new ArrayList<LessonAsk>();
	private CourseMemberAdapter courseMemberAdapter;
	private Gallery courseMemberGallery;
	private XListView LessonAskListView;

	private LessonAskAdapter lessonAskAdapter;
	/**
	 * Last note page response. It is set to null while a load-more request is in flight, so
	 * further load-more pulls return early until the response arrives.
	 */
	private NoteListResult noteListResult;// 分页数据
	private GetLessonAskResult lessonAskResult;// 分页数据
	private View loading_view1;// loading补间动画
	private View loading_view2;// loading补间动画
	private View loading_view3;// loading补间动画
	private View loading_view4;// loading补间动画
	private TextView hint_intro;// 无简介的提示信息
	private TextView hint_lesson;// 无课时的提示信息
	private TextView hint_ask;// 无问答数据提示信息
	private TextView hint_note;// 无笔记数据提示信息

	/**
	 * An empty string means no video is known yet, and the play button shows the nolesson toast
	 * instead of playing.
	 */
	private String videoUri = "";// 当前视频地址
	/**
	 * Passed to VideoPlayActivity as "videoType". Tapping a lesson group resets it to 1, together
	 * with that lesson's online address.
	 */
	private int videoPathType = 1;// 播放视频类型
	private ProgressBar thumImgProgress;// 视频缩略图显示进度条
	private ImageView videoThumImg;// 视频缩略图
	/**
	 * The bitmap currently shown in videoThumImg, kept so it can be recycled when a newer
	 * thumbnail replaces it and in onDestroy.
	 */
	private Bitmap thumImg;// 视频缩略图
	private Button videoPalyButton;// 图片视频播放按钮

	private RelativeLayout submit_note_layout;// 提交笔记的布局

	// 请求参数
	private int note_currentPage = 1;
	/**
	 * Page size. Requests always ask for page "1" with pageCount × currentPage rows, so each load
	 * more refetches every row so far: after two load-mores, notes ask for 30 rows.
	 */
	private int note_pageCount = 10;
	private int ask_currentPage = 1;
	private int ask_pageCount = 10;

	/**
	 * Created in initHandler. The pull listeners post 1-second delayed runnables on it, and
	 * onPause drops everything still queued.
	 */
	public Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the steps below matters: initCursor and initView find the cursor,
		// ViewPager, title bar and pre_test button that initData then configures. mHandler is
		// created last because it is only used later, from listeners and posted messages.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_class_inf_layout);
		// Subscribes this activity so onEventMainThread receives EventRefreshDataEvent. The
		// matching unregister call is in onDestroy.
		EventBus.getDefault().register(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initCursor(3);
		initView();
		initData();
		initHandler();

	}
	
	/**
	 * Delivered on the main thread. The addMyCourse success branch posts a refresh event with
	 * true, which also redraws this screen's lesson tree.
	 */
	public void onEventMainThread(EventRefreshDataEvent event) {
		if (event.isRefresh()) {
			lessionAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("NewApi")
	private void initHandler() {
		// Created on the main thread in onCreate, so messages and posted runnables run on the UI
		// thread. For the three MSG_ codes, arg1 is a position in lessonAsks or notes.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				int position;
				switch (msg.what) {
				case MSG_DELETE_ASK:
					position = msg.arg1;
					deleteAsk(position);
					break;
				case MSG_DELETE_NOTE:
					position = msg.arg1;
					deleteNote(position);
					break;
				case MSG_EDIT_NOTE:
					position = msg.arg1;
					editNote(position);
					break;
                // A message with what 23 carries a Bitmap in obj, which is set as the thumbnail
                // view's background.
                case 23:
                    videoThumImg.setBackground(new BitmapDrawable((Bitmap) msg.obj));
                    break;
				}
			}
		};
	}

	/**
	 * Opens EditNoteActivity with the Note as an extra. Returning under REQUESTCODE_EDIT_NOTE
	 * reloads the current lesson's notes.
	 */
	protected void editNote(int position) {
		Note note = notes.get(position);
		Intent i = new Intent();
		i.putExtra("note", note);
		i.setClass(this, EditNoteActivity.class);
		startActivityForResult(i, REQUESTCODE_EDIT_NOTE);
	}

	/**
	 * Shows a confirmation dialog. Only the delete button sends the delNote request, and onFinsh
	 * then reloads the notes for the current lesson.
	 */
	protected void deleteNote(final int position) {
		final Dialog dialog = new Dialog(this, R.style.popupDialog);
		dialog.setContentView(R.layout.dialog_delete);
		dialog.show();
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		Button delete = (Button) dialog.findViewById(R.id.delete);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The note is looked up when delete is tapped, so position must still point at the
				// same entry then.
				Note note = notes.get(position);
				new StudyAsyncTask(getActivity(), InnerClassInf.this,
						Operation.delNote).execute(ParamsTools.getDelNoteParam(note.getNoId()));
			}
		});
	}

	private void initData() {
		// Fetched first because the child-click handler, the lesson tree adapter and the lesson
		// list result all query download state through it.
		downloadManager = DownloadService.getDownloadManager(getApplicationContext());
		thumImgProgress = (ProgressBar) this.findViewById(R.id.inner_course_video_thum_progress);
		videoThumImg = (ImageView) this.findViewById(R.id.inner_course_video_thum);
		videoPalyButton = (Button) this.findViewById(R.id.inner_course_video_play_but);
		videoPalyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty videoUri means no lesson video has been set yet.
				if (TextUtils.equals("", videoUri)) {
					ToastUtil.showMyToast(getString(R.string.nolesson),
							getApplicationContext());
				} else {
					startPlayVideo(videoUri, videoPathType);
				}
			}
		});

		// 关于，内容，互动，笔记详细信息
		views = new ArrayList<View>();

		// 关于
		View view = LayoutInflater.from(this).inflate(R.layout.inner_class_inf_vp_view1, null);
		classIntro = (PullToRefreshWebView) view.findViewById(R.id.classIntro);
		classIntro.getRefreshableView().getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		classIntro.getRefreshableView().getSettings().setJavaScriptEnabled(true);
		// 设置自动加载图片
		classIntro.getRefreshableView().getSettings().setLoadsImagesAutomatically(true);
		classIntro.getRefreshableView().getSettings().setBuiltInZoomControls(false);
		// Link clicks load inside this same WebView instead of leaving the app, and onPageFinished
		// stops the pull-to-refresh spinner after a reload.
		classIntro.getRefreshableView().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				classIntro.onRefreshComplete();
			}
		});
		// Pulling down on the intro page sends the intro request again.
		classIntro.setOnRefreshListener(new MyOnRefreshListener());
		hint_intro = (TextView) view.findViewById(R.id.hint_intro);
		loading_view1 = view.findViewById(R.id.loading_view1);
		views.add(view);

		// 内容
		view = LayoutInflater.from(this).inflate(R.layout.inner_class_inf_vp_view2, null);
		views.add(view);
		hint_lesson = (TextView) view.findViewById(R.id.hint_lesson);
		loading_view2 = view.findViewById(R.id.loading_view2);

		lessonListview = (TreeView) view.findViewById(R.id.lessonListview);
		// Acts only when a different lesson is tapped. It loads that lesson's notes and questions,
		// switches videoUri back to the lesson's online address with type 1, and rebuilds the
		// thumbnail. It returns false so the list still expands or collapses the group.
		lessonListview.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
				if (currentLessonIndex != groupPosition) {
					currentLessonIndex = groupPosition;
					String currentLeid = lessionList.get(groupPosition).getLeid();
					getLessonNote(currentLeid);
					getLessonAsk(currentLeid);
					//视频播放地址并创建视频快照
					videoUri = lessionList.get(groupPosition).getVideoUrl();
					videoPathType = 1;
					createThumbnail();
				}
				return false;
			}
		});

		// Opens a downloaded attachment in the PDF viewer. A pdf file opens directly. Any other
		// type is opened through a PDF copy at the path FileUtil.replaceFileSuffixToPdf derives,
		// which is fetched from the matching server address the first time it is needed.
		lessonListview.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition,
					long id) {
				final String fileName = lessionList.get(groupPosition).getAttachment().get(childPosition).getName();
				final String fileDownUrl = lessionList.get(groupPosition).getAttachment().get(childPosition).getUrl();
				// Only attachments whose download succeeded for this course can be opened;
				// otherwise the "not downloaded" toast below is shown.
				boolean isDownloadSucess = downloadManager.queryIsSuccess(coid, fileDownUrl);
				if (isDownloadSucess) {
					String fileSaveUrl = downloadManager.queryByClassIdAndUrl(coid, fileDownUrl).getFileSavePath();
					final String fileSavePath = fileSaveUrl;

					String fileType = FileUtil.getFileSuffix(fileName);
					if (TextUtils.equals("pdf", fileType)) {
						openFileMethodDirect(fileSavePath, lessionList.get(groupPosition).getAttachment()
								.get(childPosition).getName());
					} else {
						final String fileSaveOtherPath = FileUtil.replaceFileSuffixToPdf(fileSavePath);
						boolean isExit = FileUtil.JudgeFileIsExist(fileSaveOtherPath);

						if (isExit) {
							openFileMethodDirect(fileSaveOtherPath, fileName);
						} else {
							final ProgressDialog pd = new ProgressDialog(InnerClassInf.this);
							pd.setCancelable(true);
							pd.setMessage("打开中,请稍后...");
							pd.show();
							HttpUtils http = new HttpUtils();
							// Resume is on and auto-rename is off, so the file keeps the derived
							// path that the existence check above looks for.
							http.download(FileUtil.replaceFileSuffixToPdf(fileDownUrl), fileSaveOtherPath, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
									false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
									new RequestCallBack<File>() {
										@Override
										public void onSuccess(ResponseInfo<File> responseInfo) {
											pd.dismiss();
											openFileMethodDirect(fileSaveOtherPath, fileName);
										}

										@Override
										public void onFailure(HttpException error, String msg) {
											pd.dismiss();
											// Removes the partial file so the existence check does
											// not treat it as ready; the next tap downloads it
											// again.
											FileUtil.deleteFile(fileSaveOtherPath);
											ToastUtil.showMyToast("文件打开失败,请稍后再试!", InnerClassInf.this);
										}
									});

						}
					}

				} else {
					ToastUtil.showMyToast("文件未下载,请先下载~", getApplicationContext());
				}
				// Returning false leaves the click unconsumed by this listener.
				return false;
			}

		});

		// 互动
		view = LayoutInflater.from(this).inflate(R.layout.inner_class_inf_vp_view3, null);
		views.add(view);

		// Member gallery backed by courseMembers; tapping a member opens CourseMemberActivity.
		courseMemberGallery = (Gallery) view.findViewById(R.id.courseMemberGallery);
		courseMemberAdapter = new CourseMemberAdapter(this, courseMembers);
		courseMemberGallery.setAdapter(courseMemberAdapter);

		courseMemberGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showMemberDetail(position);
			}
		});

		hint_ask = (TextView) view.findViewById(R.id.hint_ask);
		loading_view3 = view.findViewById(R.id.loading_view3);
		// 这里的加载条已经在库中封装好了

		addAskBtn = (Button) view.findViewById(R.id.addAsk);
		addAskBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addAsk();
			}
		});

		LessonAskListView = (XListView) view.findViewById(R.id.courseLessonAskListView);
		LessonAskListView.setOnScrollListener(ImageManagerUtils.pauseScrollListener);
		lessonAskAdapter = new LessonAskAdapter(this, lessonAsks);
		LessonAskListView.setAdapter(lessonAskAdapter);
		LessonAskListView.setPullLoadEnable(true);
		// Both pulls wait one second on mHandler before requesting. onLoad runs right after the
		// request is issued, so the spinner stops before the response arrives.
		LessonAskListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (currentLessonIndex < 0) {
							onLoad();
							return;
						}
						String currentLeid = lessionList.get(currentLessonIndex).getLeid();
						getLessonAsk(currentLeid);
						onLoad();
					}
				}, 1000);

			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (lessonAskResult == null) {
							onLoad();
							return;
						}
						// getLastPage "0" means there are no more pages. "1" moves to the next
						// page by growing the requested row count.
						if (lessonAskResult.getLastPage().equals("0")) {
							Toast.makeText(InnerClassInf.this, "当前已为最后一页！！", Toast.LENGTH_SHORT).show();
							onLoad();
						} else if (lessonAskResult.getLastPage().equals("1")) {
							ask_currentPage++;

							// Clearing the result makes any pull before the response arrives
							// return early at the null check above.
							lessonAskResult = null;
							String currentLeid = lessionList.get(currentLessonIndex).getLeid();
							getLessonAsk(currentLeid);
							onLoad();
						}

					}
				}, 1000);
			}

			// Stops both the header and the footer animation and stamps the refresh time.
			private void onLoad() {
				LessonAskListView.stopRefresh();
				LessonAskListView.stopLoadMore();
				LessonAskListView.setRefreshTime(new Date());
			}

		});
		LessonAskListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The raw list position is passed on; showQuestionAnswerList shifts it by one.
				showQuestionAnswerList(position);
			}
		});

		// 笔记
		view = LayoutInflater.from(this).inflate(R.layout.inner_class_inf_vp_view4, null);
		views.add(view);
		hint_note = (TextView) view.findViewById(R.id.hint_note);
		submit_note_layout = (RelativeLayout) view.findViewById(R.id.submit_note_layout);
		loading_view4 = view.findViewById(R.id.loading_view4);

		// Notes list with the same delayed refresh and load-more scheme as the question list,
		// using note_currentPage and noteListResult.
		noteListview = (XListView) view.findViewById(R.id.noteListview);
		noteAdapter = new NoteListAdapter(this, notes);
		noteListview.setAdapter(noteAdapter);
		noteListview.setPullLoadEnable(true);
		noteListview.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (currentLessonIndex < 0) {
							onLoad();
							return;
						}
						String currentLeid = lessionList.get(currentLessonIndex).getLeid();
						getLessonNote(currentLeid);
						onLoad();
					}
				}, 1000);

			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (noteListResult == null) {
							onLoad();
							return;
						}
						if (noteListResult.getLastPage().equals("0")) {
							ToastUtil.showMyToast("当前已为最后一页！！", InnerClassInf.this);
							onLoad();
						} else if (noteListResult.getLastPage().equals("1")) {
							note_currentPage++;
							noteListResult = null;
							String currentLeid = lessionList.get(currentLessonIndex).getLeid();
							getLessonNote(currentLeid);
							onLoad();
						}

					}
				}, 1000);
			}

			private void onLoad() {
				noteListview.stopRefresh();
				noteListview.stopLoadMore();
				noteListview.setRefreshTime(new Date());
			}

		});

		// 笔记的输入框
		submit_button = (ImageView) view.findViewById(R.id.submit_button);
		note_input_editText = (EditText) view.findViewById(R.id.note_input_editText);

		// 填充ViewPager的数据适配器
		inner_class_inf_layout_vp.setAdapter(new MyPagerAdapter(views));
		inner_class_inf_layout_vp.setOnPageChangeListener(new MyOnPageChangeListener());

		submit_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addOneNote();
			}
		});

		// Like the back key, this starts MainActivity with isFromVideo set to true.
		inner_class_inf_layout_titlebar.setBtnLeftOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InnerClassInf.this, MainActivity.class);
				intent.putExtra("isFromVideo", true);
				startActivity(intent);
			}
		});
		// Adds this course to the user's courses. Success posts a refresh event, and any error is
		// reported as "already added".
		inner_class_inf_layout_titlebar.setBtnRight1OnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new StudyAsyncTask(getActivity(), InnerClassInf.this, Operation.addMyCourse)
						.execute(ParamsTools.getClassPeroidParam(coid));
			}
		});
		inner_class_inf_layout_titlebar.setCommonVisiable(View.VISIBLE, View.GONE, View.VISIBLE);
		inner_class_inf_layout_titlebar.setBtnRight2OnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Opens the download manager screen only after the lesson list response has set
		// classPeriodBean. The current lesson's leid is passed only when lessons exist.
		inner_class_inf_layout_titlebar.setBtnRight3OnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (classPeriodBean != null) {
					Intent intent = new Intent(InnerClassInf.this, DownloadClassItemManage.class);
					intent.putExtra("coid", coid);
					if (lessionList != null && !lessionList.isEmpty()) {
						intent.putExtra("leid", lessionList.get(currentLessonIndex).getLeid());
					}
					intent.putExtra("mcid", mcid);

					startActivity(intent);
				} else {
					ToastUtil.showMyToast("请先选择文件再试!", getApplicationContext());
				}

			}
		});

		// 传递进来的当前课程名称
		String fileName = getIntent().getStringExtra("fileName");
		// The course name arrives in the "fileName" extra, is converted through
		// StringUtil.UrlToString for the title, and is also given to the tree adapter.
		inner_class_inf_layout_titlebar.setLeftText(StringUtil.UrlToString(fileName));

		// coid
		coid = getIntent().getStringExtra("coid");
		// 课程成员id
		mcid = getIntent().getStringExtra("mcid");
		// 课程类型
		couseType = getIntent().getStringExtra("type");
		// 课前测试
		if ("1".equals(couseType)) {
			pre_test.setVisibility(View.GONE);
			verticalLine.setVisibility(View.GONE);
		} else if ("2".equals(couseType)) {
			pre_test.setVisibility(View.VISIBLE);
			verticalLine.setVisibility(View.VISIBLE);
		}

		// The course folder is created and the download records are synced with the files before
		// the tree adapter, which receives downloadManager and coid, is built.
		FileUtil.createFileDir(coid);
		// 同步本地数据库与文件
		downloadManager.syncDBAndFile(coid);

		lessionAdapter = new TreeViewAdapter(this, fileName, lessonListview, lessionList, downloadManager, coid);
		lessonListview.setAdapter(lessionAdapter);

		// All four page spinners start visible. Each is hidden when its response arrives or fails,
		// and the spinners for notes and questions are also hidden when no lessons come back.
		loading_view1.setVisibility(View.VISIBLE);
		loading_view2.setVisibility(View.VISIBLE);
		loading_view3.setVisibility(View.VISIBLE);
		loading_view4.setVisibility(View.VISIBLE);

		// 获取课程详情数据
		new StudyAsyncTask(getActivity(), this, Operation.getClassPeroid).execute(ParamsTools.getClassPeroidParam(coid));
		new StudyAsyncTask(getActivity(), this, Operation.getClassIntro).execute(ParamsTools.getClassIntroParam(coid));
		new StudyAsyncTask(getActivity(), this, Operation.getCourseMember).execute(ParamsTools.getCourseMemberParam(mcid));

		/**
		 * 设置与现在的时间一致
		 */
		LessonAskListView.setRefreshTime(new Date());
		noteListview.setRefreshTime(new Date());

	}

	protected void groupChat() {

	}

	protected void showQuestionAnswerList(int index) {
		// Positions from the list's item click are one higher than the data index: position 1
		// opens lessonAsks.get(0).
		index--;
		LessonAsk ask = lessonAsks.get(index);

		Intent i = new Intent();
		// The course name travels as "from".
		i.putExtra("from", getIntent().getStringExtra("fileName"));
		i.setClass(InnerClassInf.this, QuestionActivity.class);
		i.putExtra("ask", ask);
		startActivityForResult(i, REQUESTCODE_LESSON_ASK);
	}

	/**
	 * Does nothing until lessons are loaded. It passes the current lesson's leid, and returning
	 * under REQUESTCODE_ADD_ASK reloads the questions.
	 */
	protected void addAsk() {
		if (lessionList != null && lessionList.size() > 0) {
			String currentLeid = lessionList.get(currentLessonIndex).getLeid();
			Intent i = new Intent();
			i.setClass(this, AddAskActivity.class);
			i.putExtra("leid", currentLeid);
			startActivityForResult(i, REQUESTCODE_ADD_ASK);
		}
	}

	/**
	 * Passes only the member's user id to CourseMemberActivity.
	 */
	protected void showMemberDetail(int position) {
		CourseMember member = courseMembers.get(position);
		Intent i = new Intent();
		i.setClass(this, CourseMemberActivity.class);
		System.out.println("jump userid = " + member.getUserid());
		i.putExtra("userId", member.getUserid());
		startActivity(i);
	}

	/**
	 * whoseNote is "0". Always requests page "1" with page size × page count rows, for example 10
	 * × 2 = 20 after one load more, and onFinsh replaces the whole notes list with the result.
	 */
	private void getLessonNote(String currentLeid) {
		String whoseNote = "0";
		int totalCount = (note_pageCount) * note_currentPage;
		new StudyAsyncTask(getActivity(), this, Operation.noteList).execute(ParamsTools.getNoteListParam(whoseNote,
				currentLeid, "1", totalCount + ""));
	}

	private void getLessonAsk(String currentLeid) {
		// Same scheme as notes: with ask_currentPage 3, "30" rows are requested from page "1".
		int totalCount = (ask_pageCount) * ask_currentPage;
		new StudyAsyncTask(getActivity(), this, Operation.getCourseLessonAskList).execute(ParamsTools
				.getCourseLessonAskListParam(currentLeid, "1", totalCount + ""));
	}

	protected void learnLesson(int position) {

		System.out.println("learnLesson position = " + position);
		ClassPeriodBean.ClassPeriodBeanInner inner = lessionList.get(position);

	}

	/**
	 * Empty input shows "please enter content", and an empty lesson list shows "cannot submit
	 * yet". Otherwise the note is sent for the current leid with "0" as its third parameter. On
	 * success the input is cleared and the notes are reloaded.
	 */
	protected void addOneNote() {

		String content = note_input_editText.getText().toString();
		if (content != null && !"".equals(content)) {
			if (lessionList != null && lessionList.size() > 0) {
				String currentLeid = lessionList.get(currentLessonIndex).getLeid();
				new StudyAsyncTask(getActivity(), this, Operation.addNote).execute(ParamsTools.getAddNoteParam(
						currentLeid, content, "0"));
			} else {
				ToastUtil.showMyToast("暂时不能提交!", getApplicationContext());
			}
		} else {
			ToastUtil.showMyToast("请输入内容", getApplicationContext());

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_EDIT_NOTE) {
			// 笔记刷新
			String currentLeid = lessionList.get(currentLessonIndex).getLeid();
			getLessonNote(currentLeid);

		} else if (requestCode == REQUESTCODE_ADD_ASK || requestCode == REQUESTCODE_LESSON_ASK) {
			// 问答刷新
			String currentLeid = lessionList.get(currentLessonIndex).getLeid();
			getLessonAsk(currentLeid);
		}
	}

	// 初始化动画图片
	public void initCursor(int tagNum) {
		inner_class_inf_layout_cursor = (ImageView) this.findViewById(R.id.inner_class_inf_layout_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A quarter of the width because there are four tabs. The cursor is resized through its
		// LinearLayout params.
		cursorWidth = dm.widthPixels / 4;

		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) inner_class_inf_layout_cursor.getLayoutParams();
		param.width = cursorWidth;
		inner_class_inf_layout_cursor.setLayoutParams(param);

	}

	private void initView() {
		this.inner_class_inf_layout_titlebar = (StudyTitleBarView) this.findViewById(R.id.inner_class_inf_layout_titlebar);
		inner_class_inf_layout_vp = (MyViewPager) this.findViewById(R.id.inner_class_inf_layout_vp);
		// A limit of 4 keeps all four pages instantiated rather than destroyed when they go off
		// screen.
		inner_class_inf_layout_vp.setOffscreenPageLimit(4);
		inner_class_inf_layout_tvs = new TextView[4];
		inner_class_inf_layout_tvs[0] = (TextView) this.findViewById(R.id.inner_class_inf_layout_tv_about);
		inner_class_inf_layout_tvs[1] = (TextView) this.findViewById(R.id.inner_class_inf_layout_tv_content);
		inner_class_inf_layout_tvs[2] = (TextView) this.findViewById(R.id.inner_class_inf_layout_tv_interact);
		inner_class_inf_layout_tvs[3] = (TextView) this.findViewById(R.id.inner_class_inf_layout_tv_note);

		inner_class_inf_layout_tvs[0].setOnClickListener(this);
		inner_class_inf_layout_tvs[1].setOnClickListener(this);
		inner_class_inf_layout_tvs[2].setOnClickListener(this);
		inner_class_inf_layout_tvs[3].setOnClickListener(this);
		// The intro tab starts selected, matching the pager's first page.
		changeTextColorMethod(0);
		pre_test = (Button) this.findViewById(R.id.pre_test);
		verticalLine = (ImageView) this.findViewById(R.id.verticalLine);

		pre_test.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Needs at least one lesson. It opens TestActivity for the current lesson with type "1"
		// and the total lesson count.
		case R.id.pre_test:
			if (lessionList.size() > 0) {
				Intent i = new Intent();
				i.setClass(this, TestActivity.class);

				i.putExtra("courseName", getIntent().getStringExtra("fileName"));
				i.putExtra("leid", lessionList.get(currentLessonIndex).getLeid());
				i.putExtra("lessonCount", lessionList.size());
				i.putExtra("type", "1");
				i.putExtra("lessonName", lessionList.get(currentLessonIndex).getName());
				startActivity(i);
			} else {
				ToastUtil.showMyToast(getString(R.string.nolesson), getApplicationContext());
			}

			break;
		case R.id.inner_class_inf_layout_tv_about:

			// Tapping a tab label moves the pager; onPageSelected then also updates the labels and
			// animates the cursor.
			inner_class_inf_layout_vp.setCurrentItem(0);
			changeTextColorMethod(0);

			break;
		case R.id.inner_class_inf_layout_tv_content:
			inner_class_inf_layout_vp.setCurrentItem(1);
			changeTextColorMethod(1);
			break;
		case R.id.inner_class_inf_layout_tv_interact:
			inner_class_inf_layout_vp.setCurrentItem(2);
			changeTextColorMethod(2);
			break;
		case R.id.inner_class_inf_layout_tv_note:
			inner_class_inf_layout_vp.setCurrentItem(3);
			changeTextColorMethod(3);
			break;

		default:
			break;
		}
	}

	private void changeTextColorMethod(int selectedIndex) {
		// Clears the selected state on all four labels, then sets it on one; selectedIndex must be
		// between 0 and 3.
		inner_class_inf_layout_tvs[0].setSelected(false);
		inner_class_inf_layout_tvs[1].setSelected(false);
		inner_class_inf_layout_tvs[2].setSelected(false);
		inner_class_inf_layout_tvs[3].setSelected(false);
		inner_class_inf_layout_tvs[selectedIndex].setSelected(true);
	}

	// 重写onKeyDown方法，监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听用户按下返回键的事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key opens MainActivity with isFromVideo set to true. The method returns
			// false for every key, reporting none as consumed.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("isFromVideo", true);
			startActivity(intent);
		}
		return false;
	}

	private void createThumbnail() {
		// Captures the address at start. If videoUri changes while the frame is being built, for
		// example because another lesson is tapped, the stale bitmap is recycled instead of shown.
		final String uri = videoUri;
		new MyAsyncTask() {
			private Bitmap bitmap;

			@Override
			public void onPreExecute() {
				thumImgProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void doInBackground() {

				// The thumbnail is the full system width wide and half of that tall.
				bitmap = VideoHelper.createVideoThumbnail(uri,
						SystemSetting.system_wide, (SystemSetting.system_wide)/2);

			}

			@Override
			public void onPostExecute() {

				thumImgProgress.setVisibility(View.GONE);
				if (bitmap != null) {
					if (TextUtils.equals(uri, videoUri)) {
						// The previous bitmap is recycled only after the new one is set, and only
						// if it differs and is not already recycled.
						Bitmap old = thumImg;
						videoThumImg.setImageBitmap(bitmap);
						thumImg = bitmap;
						if (old != null && old != bitmap && !old.isRecycled()) {
							old.recycle();
						}
					} else {
						bitmap.recycle();
					}
				}
                removeMessage();
			}
		}.execute();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Dispatches each finished request on its Operation; the DTO is cast to the result type
		// for that operation.
		switch (operation) {
		case getClassIntro:
			loading_view1.setVisibility(View.GONE);
			ClassIntroBean classIntroBean = (ClassIntroBean) baseDTO;
			// A null intro result hides the web view and shows the "no intro" hint.
			if (classIntroBean == null) {
				hint_intro.setText("该课程沒有简介");
				hint_intro.setVisibility(View.VISIBLE);
				classIntro.setVisibility(View.GONE);
			} else {
				classIntro.getRefreshableView().loadUrl(classIntroBean.getUrl());
			}
			break;
		case getClassPeroid:
			loading_view2.setVisibility(View.GONE);
			classPeriodBean = (ClassPeriodBean) baseDTO;
			// With no lessons, no note or question request will follow, so those pages show their
			// hints, their inputs and lists are hidden, and their spinners are stopped here.
			if (classPeriodBean == null || classPeriodBean.getLessonList() == null
					|| classPeriodBean.getLessonList().size() <= 0) {
				hint_lesson.setVisibility(View.VISIBLE);
				hint_lesson.setText("该课程下没有课时");
				noteListview.setVisibility(View.GONE);
				submit_note_layout.setVisibility(View.GONE);
				hint_note.setText("没有笔记数据");
				hint_note.setVisibility(View.VISIBLE);
				loading_view3.setVisibility(View.GONE);
				LessonAskListView.setVisibility(View.GONE);
				addAskBtn.setVisibility(View.GONE);
				hint_ask.setText("没有问答数据");
				hint_ask.setVisibility(View.VISIBLE);
				loading_view4.setVisibility(View.GONE);
			} else {
				ArrayList<ClassPeriodBean.ClassPeriodBeanInner> lessons = classPeriodBean.getLessonList();
				if (lessons != null && lessons.size() > 0) {
					if (downloadManager.queryIsSuccess(coid, lessons.get(0).getVideoUrl())) {
						videoPathType = 2;
						videoUri = downloadManager.getDownloadInfo(0).getFileSavePath();
					}
				}
				if (lessons != null) {
					videoUri = lessons.get(0).getVideoUrl();
				}
				// When the video has been downloaded, playback switches to a local file
				// (videoPathType 2), with the path taken from that video's download record.
				// Otherwise videoUri stays the first lesson's online address.
				if(downloadManager.queryIsSuccess(coid, videoUri)) {
					videoPathType = 2;
					videoUri = downloadManager.queryByClassIdAndUrl(coid, videoUri).getFileSavePath();
				}
				// Refilled in place because the tree adapter holds this same list.
				lessionList.clear();
				lessionList.addAll(lessons);
				lessionAdapter.notifyDataSetChanged();
				// Selects the first lesson, then loads its notes and questions.
				currentLessonIndex = 0;
				String currentLeid = lessons.get(currentLessonIndex).getLeid();
				getLessonNote(currentLeid);
				getLessonAsk(currentLeid);

				//显示缩略图
				if (videoUri != null && !"".equals(videoUri)) {
					createThumbnail();
				}
			}

			break;
		case addMyCourse:
			// Only response code "10000" counts as success here.
			if (TextUtils.equals(baseDTO.getResCode(), "10000")) {
				ToastUtil.showMyToast("加入成功!", getApplicationContext());
				EventBus.getDefault().post(new EventRefreshDataEvent(true));
			}
			break;
		case noteList:
			loading_view4.setVisibility(View.GONE);
			// A null result leaves the previous notes on screen.
			noteListResult = (NoteListResult) baseDTO;
			if (noteListResult != null) {
				ArrayList<Note> noteList = (ArrayList<Note>) noteListResult.getNoteList();
				notes.clear();
				if (noteList != null) {
					notes.addAll(noteList);
				}
				noteAdapter.notifyDataSetChanged();
			}
			break;
		case delNote:
			// After a delete, the current lesson's notes are reloaded, not removed locally.
			if (lessionList != null && !lessionList.isEmpty()) {
				String currentLeid = lessionList.get(currentLessonIndex).getLeid();
				getLessonNote(currentLeid);
				Toast.makeText(this, getString(R.string.success_delete_learning_note), Toast.LENGTH_SHORT).show();
			}

			break;
		case addNote:
			System.out.println("add note success , refresh");
			// After a successful submit, the notes are reloaded and the input box is cleared.
			String currentLeid = lessionList.get(currentLessonIndex).getLeid();
			getLessonNote(currentLeid);
			note_input_editText.setText("");
			Toast.makeText(this, R.string.success_submit_learning_note, Toast.LENGTH_SHORT).show();
			break;
		case getCourseMember:
			GetCourseMemberResult courseMemberResult = (GetCourseMemberResult) baseDTO;
			// A null member list leaves the gallery empty, since the list is cleared first.
			ArrayList<CourseMember> list = (ArrayList<CourseMember>) courseMemberResult.getMemberList();
			courseMembers.clear();
			System.out.println("getCourseMember success");
			if (list != null) {
				courseMembers.addAll(list);
			}

			courseMemberAdapter.notifyDataSetChanged();
			break;
		case getCourseLessonAskList:
			loading_view3.setVisibility(View.GONE);
			lessonAskResult = (GetLessonAskResult) baseDTO;
			// The questions list is replaced wholesale, just as notes are, because every request
			// asks for all rows from page 1.
			ArrayList<LessonAsk> list2 = (ArrayList<LessonAsk>) lessonAskResult.getAskList();
			lessonAsks.clear();
			if (list2 != null) {
				lessonAsks.addAll(list2);
			}
			lessonAskAdapter.notifyDataSetChanged();
			break;
		case delAsk:
			// After deleting a question, the current lesson's questions are reloaded.
			String leid = lessionList.get(currentLessonIndex).getLeid();
			getLessonAsk(leid);
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Failures show a hint or toast per operation. A lesson list failure hides the same
		// widgets as an empty lesson list.
		switch (operation) {
		case getClassIntro:
			loading_view1.setVisibility(View.GONE);
			hint_intro.setText("获取课程简介失败");
			hint_intro.setVisibility(View.VISIBLE);
			classIntro.setVisibility(View.GONE);
			break;
		case getClassPeroid:
			loading_view2.setVisibility(View.GONE);
			hint_lesson.setVisibility(View.VISIBLE);
			hint_lesson.setText("获取课时数据失败");
			noteListview.setVisibility(View.GONE);
			submit_note_layout.setVisibility(View.GONE);
			hint_note.setText("没有笔记数据");
			hint_note.setVisibility(View.VISIBLE);
			loading_view4.setVisibility(View.GONE);
			LessonAskListView.setVisibility(View.GONE);
			addAskBtn.setVisibility(View.GONE);
			hint_ask.setText("没有问答数据");
			hint_ask.setVisibility(View.VISIBLE);
			loading_view3.setVisibility(View.GONE);
			break;
		case addMyCourse:
			// Every addMyCourse failure shows the "already in my courses" message, whatever the
			// cause.
			ToastUtil.showMyToast("请不要重复添加,已经在我的课程中了!", getApplicationContext());
			break;
		case noteList:
			loading_view4.setVisibility(View.GONE);
			noteListview.setVisibility(View.GONE);
			submit_note_layout.setVisibility(View.GONE);
			hint_note.setText("获取笔记数据失败");
			hint_note.setVisibility(View.VISIBLE);
			break;
		case delNote:
			ToastUtil.showMyToast("删除课时笔记失败，请重新删除", getApplicationContext());
			break;
		case addNote:
			ToastUtil.showMyToast("添加课时笔记失败，请重新添加", getApplicationContext());
			break;
		case getCourseMember:
			// A failed member request hides the gallery.
			courseMemberGallery.setVisibility(View.GONE);
			break;
		case getCourseLessonAskList:
			LessonAskListView.setVisibility(View.GONE);
			addAskBtn.setVisibility(View.GONE);
			hint_ask.setText("获取问答数据失败");
			hint_ask.setVisibility(View.VISIBLE);
			loading_view3.setVisibility(View.GONE);
			break;
		case delAsk:
			ToastUtil.showMyToast("删除问答失败，请重新删除", getApplicationContext());
			break;
		default:
			break;
		}
	}

	// 滑动页监听事件
	class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * Trace: with cursorWidth 270, moving from page 1 to page 3 animates x from 270 to 810.
		 * setFillAfter keeps the cursor there, and originalIndex becomes 3 for the next move.
		 */
		@Override
		public void onPageSelected(int position) {
			changeTextColorMethod(position);
			// 移动CurrentItem的时候将动画图也移动到当前Item下
			System.out.println("cursorWidth 3= " + cursorWidth);
			int one = cursorWidth;// 两个相邻页面的偏移量
			animation = new TranslateAnimation(one * originalIndex, one * position, 0, 0);
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			inner_class_inf_layout_cursor.startAnimation(animation);
			originalIndex = position;
		}
	}

	// 页面填充数据适配器
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the four prebuilt page views. Each page view is also the key object returned by
		 * instantiateItem.
		 */
		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page belongs to a key only when both are the same view object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		/**
		 * Adds the prebuilt view for that index to the pager; destroyItem removes the same view.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1));
			return views.get(arg1);
		}

		public View getItemAtPosition(int position) {
			return views.get(position);
		}
	}

	// 课程简介下拉刷新
	class MyOnRefreshListener implements OnRefreshListener2<WebView> {

		public MyOnRefreshListener() {
		}

		/**
		 * Pull-down shows the current date and time as the last-updated label and requests the
		 * intro again; the spinner stops in onPageFinished.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			new StudyAsyncTask(getActivity(), InnerClassInf.this, Operation.getClassIntro)
					.execute(ParamsTools.getClassIntroParam(coid));

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
            // Drops queued delayed refreshes and handler messages, so a pull made just before the
            // pause sends no request. The pending toast is also cancelled.
            mHandler.removeCallbacksAndMessages(null);
        ToastUtil.cancelMyToast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the EventBus subscription from onCreate and recycles the current thumbnail if it
		// has not been recycled already.
		EventBus.getDefault().unregister(this);
		if (thumImg != null && !thumImg.isRecycled()) {
			thumImg.recycle();
			thumImg = null;
			System.gc();
		}
	}

	protected void deleteAsk(int position) {
		// The question is captured before the dialog opens. Confirming sends delAsk with its
		// askid, and onFinsh then reloads the questions.
		final LessonAsk question = lessonAsks.get(position);
		final AlertButtonDialog dialog = new AlertButtonDialog(InnerClassInf.this, getString(R.string.delete_problem));
		dialog.setEnterClickListener(new OnEnterClickListener() {
			@Override
			public void onClick() {
				// 确定删除
				dialog.dismiss();
				new StudyAsyncTask(getActivity(), InnerClassInf.this, Operation.delAsk).execute(ParamsTools
						.getAskDetailParam(question.getAskid()));
			}
		});
		dialog.show();
	}

	/**
	 * Explicitly launches MuPDFActivity with the file URI, the application/pdf type, and the file
	 * name as "filename".
	 */
	protected void openFileMethodDirect(String fileNamePath, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(this, MuPDFActivity.class.getName());
		intent.putExtra("filename", fileName);
		intent.setDataAndType(Uri.parse("file:///" + fileNamePath), "application/pdf");
		startActivity(intent);
	}

	/**
	 * 开始播放视频
	 */
	protected void startPlayVideo(String url, int type) {
		Intent intent = new Intent(this, VideoPlayActivity.class);
		if (1 == type) {
			intent.putExtra("videoType", 1);
		} else if (2 == type) {
			intent.putExtra("videoType", 2);
		}

		intent.putExtra("onlinePlayUrl", url);
		intent.putExtra("courseName", getIntent().getStringExtra("fileName"));
		intent.putExtra("leid", lessionList.get(currentLessonIndex).getLeid());
		intent.putExtra("coid", coid);
		intent.putExtra("mcid", mcid);
		intent.putExtra("lessonCount", lessionList.size());
		intent.putExtra("type", "1");
		intent.putExtra("lessonName", lessionList.get(currentLessonIndex).getName());
		intent.putExtra("courseType", couseType);
		startActivity(intent);
	}
}
