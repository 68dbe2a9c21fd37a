/*
 * Feeds a TreeView, through BaseTreeViewAdapter, from itemlist: each group is one lesson, with a
 * name, a video length and a video URL, and its children are that lesson's attachments. Group and
 * child rows show a download icon chosen by asking DownloadManager, keyed by coid and URL, whether
 * the file has already been downloaded. Clicking the icon either warns about a duplicate task,
 * shows a confirm dialog that queues a download into FileUtil's save directory, or, for a
 * downloaded group video, opens VideoPlayActivity on the saved file. Row views are reused, and
 * their GroupHolder or ChildHolder is cached in the view tag.
 */
package com.eldero.stzx.ui.adapter.expand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.ClassPeriodBean;
import com.eldero.stzx.ui.study.download.common.DownloadManager;
import com.eldero.stzx.ui.video.VideoPlayActivity;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ToastUtil;
import com.lidroid.xutils.exception.DbException;
import com.qycloud.android.app.ui.pdf.MuPDFActivity;

import java.util.ArrayList;

/**
 * 课时列表的TreeView适配器，分组为课时视频，子项目为附件。
 * 
 */
public class TreeViewAdapter extends BaseTreeViewAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;
	/**
	 * Held by reference and indexed directly by group and child positions, so changes to the
	 * caller's list appear on the next render and positions must be in range.
	 */
	private ArrayList<ClassPeriodBean.ClassPeriodBeanInner> itemlist = null;
	private DownloadManager downloadManager = null;
	/**
	 * Passed as the key, together with a URL, to every DownloadManager query and to
	 * FileUtil.getSaveDir.
	 */
	private String coid = null;
	private String fileFatherName;

	/**
	 * 构造TreeView适配器。
	 * 
	 * @param treeView
	 *            TreeView控件。
	 */
	public TreeViewAdapter(Context context,String fileFatherName, TreeView treeView,ArrayList<ClassPeriodBean.ClassPeriodBeanInner> list,DownloadManager downloadManager,String coid) {
		super(treeView);
		this.fileFatherName = fileFatherName;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.itemlist = list;
		this.downloadManager = downloadManager;
		this.coid = coid;
	}

	/**
	 * 得到指定组位置和项目位置的内容。
	 * 
	 * @param groupPosition
	 *            组位置。
	 * @param childPosition
	 *            下级项目的位置。
	 * @return 使用这个函数获得对象对应的内容。
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Assumes the group's attachment list is non-null, unlike getChildrenCount, which reports
		// a null list as zero children.
		return itemlist.get(groupPosition).getAttachment().get(childPosition);
	}

	/**
	 * 得到指定组位置和项目位置的内容ID。
	 * 
	 * @param groupPosition
	 *            组位置。
	 * @param childPosition
	 *            下级项目的位置。
	 * @return 使用这个函数获得对象对应的内容ID。
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so with hasStableIds returning true, the expand state the
		// TreeView keeps by id follows the position, not the item, if itemlist is reordered.
		return childPosition;
	}

	/**
	 * 通过组的位置获取其包含子项目的数量。
	 * 
	 * @return 返回组中子项目的数量。
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty itemlist gives 0, a null or empty attachment list gives 0, otherwise the list
		// size is used; a group with 3 attachments yields 3.
		return itemlist.size()==0?0:(itemlist.get(groupPosition).getAttachment()==null||itemlist.get(groupPosition).getAttachment().size()==0?0:itemlist.get(groupPosition).getAttachment().size());
	}

	/**
	 * 得到指定组的内容。
	 * 
	 * @param groupPosition
	 *            组位置。
	 * @return 使用这个函数获得对象对应的内容。
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return itemlist.get(groupPosition);
	}

	/**
	 * 获取组项目的数量。
	 * 
	 * @return 返回组的数量。
	 */
	@Override
	public int getGroupCount() {
		return itemlist.size();
	}

	/**
	 * 得到组的ID。
	 * 
	 * @param groupPosition
	 *            组位置。
	 * @return 使用这个函数得到组ID。
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 通过组的位置获取其包含的子项目是否能被选择，默认下级项目是可以被选择的。
	 * 
	 * @return 如果组中的下级项目内容可以选择，则返回<code>true</code>，否则返回
	 *         <code>false</code>。
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 返回仅仅有一个单独 ID 的标志，表示指定的组和 ID 是否永远引用相同的对象。TreeView 会根据 ID
	 * 维护显示状态。因此如果这个函数返回 <code>true</code> ，要注意根据实际状况处理好 ID 。
	 * 
	 * @return 默认返回<code>true</code>。
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 获取用于显示指定位置的组中的项目的 View 。这个View能重复使用优化显示速度。
	 * 
	 * @param groupPosition
	 *            组位置。
	 * @param childPosition
	 *            下级项目的位置。
	 * @param isLastChild
	 *            表示这个项目是否是组中最后一个子项目。
	 * @param convertView
	 *            旧视图，如果没有就创建新视图，有就可以使用。
	 * @return 返回最终显示的子项目内容。
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 创建一个子项目的view
			convertView = mInflater.inflate(R.layout.expandlistview_item_view, null);
		}

		ChildHolder holder = getChildHolder(convertView);
		holder.item_name.setText(itemlist.get(groupPosition).getAttachment().get(childPosition).getName());
		final int temp_group = groupPosition;
		final int temp_item = childPosition;
		// The save path is computed from the attachment URL, coid and attachment id at bind time
		// and captured for the confirm handler below.
		final String fileSavePath = FileUtil.getSaveDir(itemlist.get(temp_group).getAttachment().get(temp_item).getUrl(), coid, itemlist.get(temp_group).getAttachment().get(temp_item).getId());
		// Checked only when the row is bound; the icon shows the "open" image for a finished
		// download and the download image otherwise.
		final boolean hasDowned = downloadManager.queryIsSuccess(coid, itemlist.get(temp_group).getAttachment().get(temp_item).getUrl());
		if(hasDowned){
			holder.item_download_icon.setImageResource(R.drawable.class_download_open);
		}else{
			holder.item_download_icon.setImageResource(R.drawable.class_download_icon);
		}
		holder.item_download_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-queried at click time: if a task already exists for this URL, only a toast is
				// shown and no dialog opens.
				boolean hasDownedTemp = downloadManager.queryIsAddDownloadTask(coid, itemlist.get(temp_group).getAttachment().get(temp_item).getUrl());
				if(hasDownedTemp){
					ToastUtil.showMyToast("请不要重复进行下载~",mContext);
				}else{
					final AlertButtonDialog dialog = new AlertButtonDialog(mContext, "下载", "确定要下载这个附件吗?", false);
					dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
							ToastUtil.showMyToast("成功添加到下载队列中~",mContext);
							try {
								// Type 1 marks an attachment, while groups pass 0. The success
								// toast is shown before this call, so it still appears if a
								// DbException is thrown, which is only printed.
								downloadManager.addNewDownload(fileFatherName,1, coid, itemlist.get(temp_group).getAttachment().get(temp_item).getUrl(), itemlist.get(temp_group).getAttachment().get(temp_item).getName(), fileSavePath,true,false,null);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					});
					dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		return convertView;
	}

	private ChildHolder getChildHolder(View view) {
		// The first time a view is seen, its tag is empty, so a holder is built once and stored;
		// later binds of the reused view skip the findViewById calls.
		ChildHolder holder = (ChildHolder) view.getTag();
		if (holder == null) {
			holder = new ChildHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	/**
	 * 获取显示指定组的 View 对象。这个View能重复使用优化显示速度。
	 * 
	 * @param groupPosition
	 *            组位置。
	 * @param isExpanded
	 *            指定组是否被展开。
	 * @param convertView
	 *            重用已有的视图(View)对象。
	 * @return 返回一个视图(View)对象。
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 创建一个分组的view
			convertView = mInflater.inflate(R.layout.expandlistview_group_view, null);
		}
		GroupHolder holder = getGroupHolder(convertView);
		holder.group_class_name.setText(itemlist.get(groupPosition).getName());
		holder.group_class_time.setText(itemlist.get(groupPosition).getVideoLength());
		final int temp_group = groupPosition;
		// Uses the lesson's video URL and leid, not an attachment id, to derive the save path.
		final String fileSavePath = FileUtil.getSaveDir(itemlist.get(temp_group).getVideoUrl(), coid, itemlist.get(temp_group).getLeid());
		// Captured at bind time and read later by the click handler, so it reflects the state when
		// the row was last rendered.
		final boolean hasDowned = downloadManager.queryIsSuccess(coid, itemlist.get(temp_group).getVideoUrl());
		if(hasDowned){
			holder.group_download_icon.setImageResource(R.drawable.class_download_play);
		}else{
			holder.group_download_icon.setImageResource(R.drawable.class_download_icon);
		}
		holder.group_download_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There are three cases: a task exists and the download succeeded at bind time, so
				// the video plays; a task exists but had not succeeded, so a duplicate warning is
				// shown; no task exists, so the confirm dialog opens. A download that finishes
				// after binding still gets the warning until the row is rebound.
				boolean hasDownedTemp = downloadManager.queryIsAddDownloadTask(coid, itemlist.get(temp_group).getVideoUrl());
				if(hasDownedTemp&&hasDowned){
					// Plays the locally saved file path looked up by coid and URL, which assumes
					// the lookup returns a record.
					startPlayVideo(downloadManager.queryByClassIdAndUrl(coid,itemlist.get(temp_group).getVideoUrl()).getFileSavePath());
				}else{
					if(hasDownedTemp&&!hasDowned){
						ToastUtil.showMyToast("请不要重复进行下载~",mContext);
					}else{
						final AlertButtonDialog dialog = new AlertButtonDialog(mContext, "下载", "确定要下载这个附件吗?", false);
						dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
							@Override
							public void onClick() {
								dialog.dismiss();
								ToastUtil.showMyToast("成功添加到下载队列中~",mContext);
								try {
									// Type 0 marks a lesson video; the group's name is used as the
									// download title.
									downloadManager.addNewDownload(fileFatherName,0, coid, itemlist.get(temp_group).getVideoUrl(), itemlist.get(temp_group).getName(), fileSavePath,true,false,null);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						});
						dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
							@Override
							public void onClick() {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
			}
		});
		// Swaps the indicator image on each bind, because a reused view may carry the other state.
		if (isExpanded) {
			holder.indicator
					.setImageResource(R.drawable.expandlistview_indicator_expanded);
		} else {
			holder.indicator
					.setImageResource(R.drawable.expandlistview_indicator_unexpanded);
		}
		return convertView;
	}

	private GroupHolder getGroupHolder(View view) {
		GroupHolder holder = (GroupHolder) view.getTag();
		if (holder == null) {
			holder = new GroupHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	/**
	 * 更新组的头显示的内容。此适配器不做处理。
	 * 
	 * @param header
	 *            组头显示元素。
	 * @param groupPosition
	 *            组位置。
	 * @param childPosition
	 *            下级项目的位置。
	 * @param alpha
	 *            透明度，设置组头显示元素的透明度。
	 */
	@Override
	public void updateHeader(View header, int groupPosition, int childPosition,
			int alpha) {
	}

	/**
	 * Always sends videoType 2; the only caller in this adapter passes a local save path as
	 * onlinePlayUrl.
	 */
	protected void startPlayVideo(String url) {
		Intent intent = new Intent(mContext,VideoPlayActivity.class) ;
		intent.putExtra("videoType", 2);
		intent.putExtra("onlinePlayUrl", url);
		mContext.startActivity(intent);
	}

	/**
	 * 用PDF阅读器打开已经下载好的文件
	 *
	 * @param fileNamePath
	 */
	protected void openFileMethodDirect(String fileNamePath,String fileName){
		// Targets MuPDFActivity by class name, with the display name in "filename".
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(mContext, MuPDFActivity.class.getName());
		intent.putExtra("filename",fileName);
		Uri uri = Uri.parse("file:///"+fileNamePath);
		intent.setDataAndType(uri,"application/pdf");
		mContext.startActivity(intent);
	}

	/**
	 * Looks up the four group-row widgets once per inflated view, so rebinding only sets their
	 * content.
	 */
	private class GroupHolder {
		public GroupHolder(View view) {
			this.indicator = (ImageView) view.findViewById(R.id.group_indicator);
			this.group_class_name = (TextView) view.findViewById(R.id.group_class_name);
			this.group_class_time = (TextView) view.findViewById(R.id.group_class_time);
			this.group_download_icon = (ImageView) view.findViewById(R.id.group_download_icon);
		}

		ImageView indicator;
		TextView group_class_name;
		TextView group_class_time;
		ImageView group_download_icon;
	}

	/**
	 * Looks up the child row's icon and name once per inflated view.
	 */
	private class ChildHolder {
		public ChildHolder(View view) {
			this.item_download_icon = (ImageView) view.findViewById(R.id.item_download_icon);
			this.item_name = (TextView) view.findViewById(R.id.item_name);
		}

		ImageView item_download_icon;
		TextView item_name;
	}
}
