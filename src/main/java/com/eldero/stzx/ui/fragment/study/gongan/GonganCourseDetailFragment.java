/*
 * Shows the details of one course, identified by the "coid" argument, and opens its attachments,
 * links and recordings. onActivityCreated runs initView, setListener and initData in that order.
 * initData starts a StudyAsyncTask whose result arrives in onFinsh, which fills the text views and
 * the three shared lists (files, refers, recordfiles) that the adapters and click handlers read.
 * Tapping an attachment or the recording dispatches on its type: images go to ImageGeneralShow and
 * listed video extensions go to VideoPlayActivity. Any other type is looked up in a local download
 * record, downloaded if absent, and opened in MuPDFActivity.
 */
package com.eldero.stzx.ui.fragment.study.gongan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.DocCourseInfoResult;
import com.eldero.stzx.dto.result.DocCourseInfoResult.GonganFile;
import com.eldero.stzx.dto.result.DocCourseInfoResult.Recordfile;
import com.eldero.stzx.dto.result.DocCourseInfoResult.Refer;
import com.eldero.stzx.ui.fragment.SiTuBaseFragment;
import com.eldero.stzx.ui.video.VideoPlayActivity;
import com.eldero.stzx.ui.widget.CustomListView;
import com.eldero.stzx.ui.xdb.common.bean.GongAnInfo;
import com.eldero.stzx.ui.xdb.common.util.GongAnDBUtils;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.qycloud.android.app.ui.pdf.MuPDFActivity;

import java.io.File;
import java.util.ArrayList;

public class GonganCourseDetailFragment extends SiTuBaseFragment
		implements AsyncTaskListener {
	private TextView title;
	private TextView teacherNameText;
	private TextView classTime, classTimeContent;
	private ImageView courseResImg;
	private TextView courseIntroduction;
	private TextView description, courseLabel, courseLabelContent;
	private CustomListView fileListView = null;
	private CustomListView linkListView = null;
	private MyAdapter adapter;
	private LinkAdapter linkAdapter;
	private TextView enterClass;
	private String coid;
	private String teachername;
	private String teacherid;
	private String courseName;
	private LayoutInflater inflater;
	/**
	 * These three lists are shared with the adapters and click handlers. onFinsh refills them in
	 * place with clear and addAll, so the adapters keep reading the same list objects.
	 */
	private ArrayList<GonganFile> files = new ArrayList<GonganFile>();
	private ArrayList<Refer> refers = new ArrayList<Refer>();
	private ArrayList<Recordfile> recordfiles = new ArrayList<Recordfile>();
	/**
	 * 左上角返回
	 */
	private ImageButton backBut;
	/**
	 * 退出
	 */
	private TextView backText;
	/**
	 * Kept from onAttach and passed to GongAnDBUtils.getInstance when looking up earlier
	 * downloads.
	 */
	private Activity mActivity = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored so the two adapters can inflate their rows later with the same inflater.
		this.inflater = inflater;
		return inflater.inflate(R.layout.gongan_detail, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order matters: setListener attaches handlers to views that initView finds, and
		// initData comes last because its result is written into those views by onFinsh.
		initView();
		setListener();
		initData();

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		teacherNameText = (TextView) findViewById(R.id.teacherName);
		classTime = (TextView) findViewById(R.id.class_time);
		classTimeContent = (TextView) findViewById(R.id.class_time_content);
		courseLabel = (TextView) findViewById(R.id.course_label);
		courseLabelContent = (TextView) findViewById(R.id.course_label_content);
		enterClass = (TextView) findViewById(R.id.detail_bottom_content);
		courseIntroduction = (TextView) findViewById(R.id.course_introduction);
		courseResImg = (ImageView) findViewById(R.id.course_res_img);
		description = (TextView) findViewById(R.id.description);
		fileListView = (CustomListView) findViewById(R.id.fileListView);
		linkListView = (CustomListView) findViewById(R.id.linkListView);
		adapter = new MyAdapter();
		fileListView.setAdapter(adapter);
		linkAdapter = new LinkAdapter();
		linkListView.setAdapter(linkAdapter);


		backBut = (ImageButton) findViewById(R.id.gongan_detail_back);
		/** 设置按钮的功能 */
		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backFragment();
			}
		});

		backText = (TextView) findViewById(R.id.gongan_detail_cancel);
		backText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backFragment();
			}
		});
	}

	// 设置监听
	private void setListener() {
		enterClass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// teachername, teacherid and courseName stay null until onFinsh has run, so a tap
				// before the request finishes passes only coid with a real value.
				Bundle bd = new Bundle();
				bd.putString("coid", coid);
				bd.putString("courseName", courseName);
				bd.putString("teachername", teachername);
				bd.putString("teacherid", teacherid);

				loadFragment(GonganRequestListFragment.class, bd);

			}
		});

		// 相关链接
		linkListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long position) {
				// pos indexes refers directly. LinkAdapter draws one row per element of refers, so
				// positions line up.
				if (null != refers && !refers.isEmpty()) {
					Refer linkInfo = refers.get(pos);
					String linkUrl = linkInfo.getLink();
					Intent it = new Intent(getActivity(), LinkActivity.class);
					it.putExtra("linkUrl", linkUrl);
					it.putExtra("title", linkInfo.getTitle());
					// The intent is built regardless, but LinkActivity is started only when the
					// link is non-empty.
					if (!StringUtil.empty(linkUrl)) {
						getActivity().startActivity(it);
					}
				}

			}
		});

		// 课程附件
		fileListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// position matches files because MyAdapter.getCount returns files.size().
				GonganFile file = files.get(position);
				String type = file.getType();
				String url = file.getUrl();
				String name = file.getName();
				// Types are tested in order: image first, then an exact, case-sensitive match
				// against the video extensions, then "pdf". Anything else, for example "doc",
				// falls to the last branch, which fetches a PDF form of the file.
				if (FileUtil.judgeIsImage(type)) {
					Intent it = new Intent(getActivity(),
							ImageGeneralShow.class);
					it.putExtra("url", url);
					it.putExtra("name", name);
					getActivity().startActivity(it);

				} else if ("mp4".equals(type) || "wmv".equals(type) || "avi".equals(type) 
						|| "3gp".equals(type) || "rm".equals(type) || "flv".equals(type) 
						|| "mov".equals(type) || "mpg".equals(type) || "rmvb".equals(type) 
						|| "mkv".equals(type) || "f4v".equals(type)) {
					startPlayVideo(url, 1);
				} else if (type.equals("pdf")) {
					/** 在线阅读pdf */
					FileUtil.createFileDir("gongan_pdf");
					/**
					 * 先查询本地是否有已经打开的文件
					 * */
					GongAnInfo hasFileInfo = GongAnDBUtils.getInstance(mActivity)
							.queryHasDownload(url);
					// The lookup key is the same URL that downloadFile receives as its second
					// argument and stores on success. A second tap on the same attachment
					// therefore opens the saved copy instead of downloading again.
					if (hasFileInfo == null) {
						// The path is the file name without directories plus the current
						// milliseconds plus ".pdf". For name "docs/b.pdf" and a time of 1000 it
						// ends in "gongan_pdf/b.pdf1000.pdf".
						String savePath = FileUtil.SDPATH + "gongan_pdf/" + fileNameOf(name)
								+ System.currentTimeMillis() + ".pdf";
						if (!StringUtil.empty(savePath)) {
							downloadFile(url, url, savePath, file.getName());
						}

					} else {
						/**
						 * 存在文件,直接打开
						 */
						openFileMethodDirect(hasFileInfo.getSavePath(), hasFileInfo.getName());
					}
				
				} else {
					FileUtil.createFileDir("gongan_other_pdf");
					/**
					 * 先查询本地是否有已经打开的文件
					 * */
					GongAnInfo hasFileInfo = GongAnDBUtils.getInstance(mActivity)
							.queryHasDownload(FileUtil.replaceFileSuffixToPdf(url));
					if (hasFileInfo == null) {
						String savePath = FileUtil.SDPATH + "gongan_other_pdf/"
								+ fileNameOf(name)+System.currentTimeMillis() + ".pdf";
						downloadFile(url,
								FileUtil.replaceFileSuffixToPdf(url), savePath, name);// 文件名要替唤成pdf

					} else {
						/**
						 * 存在文件,直接打开
						 */
						openFileMethodDirect(hasFileInfo.getSavePath(), hasFileInfo.getName());

					}

				
				}
			}
		});
	}

	/**
	 * 播放视频 在线播放
	 * 
	 * @param type
	 */
	protected void startPlayVideo(String url, int type) {
		Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
		// 1 requests online play and 2 local play; any other value puts no videoType extra. The
		// URL is always sent as "onlinePlayUrl".
		if (1 == type) { // 在线播放
			intent.putExtra("videoType", 1);
		} 
		else if (2 == type) { // 本地播放
			intent.putExtra("videoType", 2);
		}
		intent.putExtra("onlinePlayUrl", url);
		startActivity(intent);
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param savePath
	 * @param name
	 */
	protected void downloadFile(String urlB, final String url,
			final String savePath, final String name) {
		// The second parameter is both the address fetched and the download URL written into the
		// GongAnInfo record. The saved record later lets onItemClick and showCourseRes skip the
		// download.
		HttpUtils http = new HttpUtils();

		final ProgressDialog dialog = new ProgressDialog(getActivity());
		// The download runs asynchronously; the dialog is dismissed in both onSuccess and
		// onFailure.
		dialog.setMessage("打开中,请稍后~");
		// Cancelling the dialog only hides it. The download keeps running and onSuccess still
		// opens the file, unless the fragment has left its screen by then.
		dialog.setCancelable(true);
		dialog.show();
		http.download(url, savePath,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						dialog.dismiss();

						GongAnInfo info = new GongAnInfo();
						info.setDownloadUrl(url);
						info.setName(name);
						info.setSavePath(savePath);
						try {
							// A database failure is only printed. The file is still opened, but no
							// record exists, so the next tap downloads it again to a new
							// timestamped path.
							MyApp.getInstance().xDb.save(info);
						} catch (DbException e) {
							e.printStackTrace();
						}
						// The callback can arrive after the fragment is detached, and
						// openFileMethodDirect needs getActivity, so the file is opened only while
						// an activity is present.
						if (getActivity() != null) {
							openFileMethodDirect(savePath, name);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						if (getActivity() != null) {
							ToastUtil.showMyToast("打开失败,请稍后再试!", getActivity());
						}
					}
				});
	}

	/**
	 * 用pdf阅读器打开本地文件。
	 */
	protected void openFileMethodDirect(String fileNamePath, String fileName) {
        // An explicit VIEW intent is aimed at MuPDFActivity, so no other PDF viewer is chosen. The
        // display name goes in the "filename" extra and the path goes in as a file URI.
        Intent intent = new Intent("android.intent.action.VIEW");  
        
        intent.setClassName(getActivity(), MuPDFActivity.class.getName());  
        
        intent.putExtra("filename", fileName);  
       
        intent.setDataAndType(Uri.parse("file:///" + fileNamePath), "application/pdf");  
        startActivity(intent);
	}

	private static String fileNameOf(String name) {
		// Strips directory parts, so "docs/b.pdf" becomes "b.pdf". A null name stays null, which
		// string concatenation in the save paths turns into the text "null".
		return name == null ? null : new File(name).getName();
	}

	// 初始化数据，网络请求。
	private void initData() {
		// 获取传过来的coid
		coid = getArguments().getString("coid");
		new StudyAsyncTask(getActivity(), this, Operation.getDocCourseInfo)
				.execute(ParamsTools.getDocCourseInfo(coid));

	}

	/**
	 * Binds one row per attachment in files, each row showing only its name.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			if (convertView == null) {
				// Rows are inflated once and recycled; the holder saved as the tag spares repeated
				// findViewById calls.
				convertView = inflater.inflate(R.layout.item_gongan_files, null);
				holder = new ItemViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.name.setText(files.get(position).getName());
			return convertView;
		}

		protected class ItemViewHolder {
			public TextView name;
		}
	}

	private class LinkAdapter extends BaseAdapter {

		public LinkAdapter() {
		}

		@Override
		public int getCount() {
			// Returns 0 when refers is null or empty, so an empty result shows no link rows.
			return null != refers && refers.size() > 0 ? refers.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null != refers && refers.size() > 0 ? refers.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder endeavorList_ItemViewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gongan_links, null);
				endeavorList_ItemViewHolder = new ItemViewHolder();
				endeavorList_ItemViewHolder.courseLink = (TextView) convertView
						.findViewById(R.id.detail_course_link);
				endeavorList_ItemViewHolder.courseImg = (ImageView) convertView
						.findViewById(R.id.detail_course_tag);
				convertView.setTag(endeavorList_ItemViewHolder);

			} else {
				endeavorList_ItemViewHolder = (ItemViewHolder) convertView
						.getTag();
			}
			endeavorList_ItemViewHolder.courseLink.setText(refers
					.get(position).getTitle());
			// Every link row shows the same icon; only the title differs.
			endeavorList_ItemViewHolder.courseImg
			.setImageResource(R.drawable.html_tag);
			return convertView;
		}

		protected class ItemViewHolder {
			public ImageView courseImg;
			public TextView courseLink;
		}
	}

	/**
	 * 显示课程资料录像
	 */
	private void showCourseRes() {
		// Only the first record file is ever opened. onFinsh calls this after filling recordfiles,
		// and each call replaces the image's previous click listener.
		if (null != recordfiles && !recordfiles.isEmpty()) {
			courseResImg.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					Recordfile file = recordfiles.get(0);
					String type = file.getType();
					String url = file.getUrl();
					String name = file.getName();
					// The same type dispatch as an attachment tap: image, video list, "pdf", then
					// everything else as a PDF form fetched through replaceFileSuffixToPdf.
					if (FileUtil.judgeIsImage(type)) {
						Intent it = new Intent(getActivity(),
								ImageGeneralShow.class);
						it.putExtra("url", url);
						it.putExtra("name", name);
						getActivity().startActivity(it);

					} else if ("mp4".equals(type) || "wmv".equals(type) || "avi".equals(type) 
							|| "3gp".equals(type) || "rm".equals(type) || "flv".equals(type) 
							|| "mov".equals(type) || "mpg".equals(type) || "rmvb".equals(type) 
							|| "mkv".equals(type) || "f4v".equals(type)) {// 录像在线播放
						startPlayVideo(url, 1);
					} else if (type.equals("pdf")) {
						/** 在线阅读pdf */
						FileUtil.createFileDir("gongan_pdf");
						/**
						 * 先查询本地是否有已经打开的文件
						 * */
						GongAnInfo hasFileInfo = GongAnDBUtils.getInstance(mActivity)
								.queryHasDownload(url);
						if (hasFileInfo == null) {
							String savePath = FileUtil.SDPATH + "gongan_pdf/" + fileNameOf(name)
									+ System.currentTimeMillis() + ".pdf";
							downloadFile(url, url, savePath, file.getName());

						} else {
							/**
							 * 存在文件,直接打开
							 */
							openFileMethodDirect(hasFileInfo.getSavePath(), hasFileInfo.getName());
						}
						
					} else {
						FileUtil.createFileDir("gongan_other_pdf");
						/**
						 * 先查询本地是否有已经打开的文件
						 * */
						GongAnInfo hasFileInfo = GongAnDBUtils.getInstance(mActivity)
								.queryHasDownload(FileUtil.replaceFileSuffixToPdf(url));
						if (hasFileInfo == null) {
							String savePath = FileUtil.SDPATH + "gongan_other_pdf/"
									+ fileNameOf(name)+System.currentTimeMillis() + ".pdf";
							downloadFile(url,
									FileUtil.replaceFileSuffixToPdf(url), savePath, name);// 文件名要替唤成pdf

						} else {
							/**
							 * 存在文件,直接打开
							 */
							openFileMethodDirect(hasFileInfo.getSavePath(), hasFileInfo.getName());

						}

					
					}
				
				}
			});

		}
	}

	// 获取请求的结果
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// The cast assumes the DTO belongs to getDocCourseInfo, the only operation this fragment
		// starts.
		DocCourseInfoResult result = (DocCourseInfoResult) baseDTO;
		if (result != null) {
			// 老师名字
			teacherid = result.getTeacherId();
			teachername = result.getTeacherName();
			teacherNameText.setText("授课导师：" + teachername);

			// 课程名字标题
			courseName = result.getCourseName();
			title.setText(courseName);

			// 课程简介
			courseIntroduction.setText("课程简介：");
			// The introduction and the tags are written only when non-empty, so otherwise those
			// views keep their layout text.
			if (!StringUtil.empty(result.getIntro())) {
				String descriptionContent = result.getIntro();
				descriptionContent = StringUtil.UrlToString(descriptionContent);
				description.setText(descriptionContent);
			}
			// 上课时间
			classTime.setText("上课时间：");
			// Start and end are joined with a dash; a missing value appears as "null", for example
			// "null-null".
			String timeStr = result.getStartTime() + "-" + result.getEndTime();
			classTimeContent.setText(timeStr);
			// 课程标签
			courseLabel.setText("课程标签：");
			if (!StringUtil.empty(result.getTags())) {
				courseLabelContent.setText(StringUtil.UrlToString(result.getTags()));
			}

			ArrayList<GonganFile> temp = result.getAttachment();
			ArrayList<Refer> temp1 = result.getRefer();
			ArrayList<Recordfile> temp2 = result.getRecordfile();
			// A null list from the server leaves the previous contents and rows unchanged. A
			// non-null list replaces them and refreshes its adapter.
			if (null != temp) {
				this.files.clear();
				this.files.addAll(temp);
				adapter.notifyDataSetChanged();
			}
			if (null != temp1) {
				this.refers.clear();
				this.refers.addAll(temp1);
				linkAdapter.notifyDataSetChanged();
			}
			// The recording image is made visible, and gets a click listener, only when at least
			// one record file arrives.
			if (null != temp2 && temp2.size() > 0) {
				recordfiles.clear();
				recordfiles.addAll(temp2);
				courseResImg.setVisibility(View.VISIBLE);
				showCourseRes();
			}
		}

	}

	/**
	 * Errors are ignored, so after a failed request the views keep their layout defaults and the
	 * lists stay empty.
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		
	}

}
