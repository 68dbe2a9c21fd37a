/*
 * Fills a GridView with InnerClassBeanTemp entries, each cell showing an icon and a name. Entries
 * whose isFolder is "1" show a folder drawable taken from the first freshly inflated cell. All
 * other entries load their image URL through the shared image loader, using options that show
 * file_icon while loading, for an empty URI and on failure. Each getView call also sets the grid's
 * item-click listener: folder entries open InnerClassList with the folder name and id, and other
 * entries open InnerClassInf with the file name, id and type.
 */
package com.eldero.stzx.ui.adapter.study.inner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.result.InnerClassListResult;
import com.eldero.stzx.ui.study.innerclass.InnerClassInf;
import com.eldero.stzx.ui.study.innerclass.InnerClassList;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class StudyFragmentInnerClassViewLayoutGVAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<InnerClassListResult.InnerClassBeanTemp> classDatas = null;
	private GridView study_fragment_inner_class_view_layout_gv = null;
	private Drawable folderIcon = null;
	/**
	 * The grid is kept so that getView can attach the item-click listener to it.
	 */
	public StudyFragmentInnerClassViewLayoutGVAdapter(Context mContext,
			ArrayList<InnerClassListResult.InnerClassBeanTemp> classDatas,
			GridView study_fragment_inner_class_view_layout_gv) {
		super();
		this.mContext = mContext;
		this.classDatas = classDatas;
		this.study_fragment_inner_class_view_layout_gv = study_fragment_inner_class_view_layout_gv;
	}

	@Override
	public int getCount() {
		// classDatas is used without a null check, so a list must be supplied.
		return classDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// The click listener reads classDatas directly rather than going through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with parent and false applies the grid's layout params without attaching
			// the view, which the adapter must leave to the grid.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.study_fragment_inner_class_view_layout_gv_item,
					parent, false);
			// The icon is captured only from a freshly inflated cell, before any image load has
			// replaced it; a recycled cell could already hold a loaded bitmap.
			if (folderIcon == null) {
				folderIcon = ((ImageView) convertView.findViewById(
						R.id.study_fragment_inner_class_view_layout_gv_item_iv)).getDrawable();
			}
		}
		ImageView study_fragment_inner_class_view_layout_gv_item_iv = ViewHolder
				.get(convertView,
						R.id.study_fragment_inner_class_view_layout_gv_item_iv);
		study_fragment_inner_class_view_layout_gv_item_iv.setTag("xxx");
		if (!classDatas.get(position).getIsFolder().equals("1")) {
			ImageManagerUtils.imageLoader.displayImage(classDatas.get(position).getImage(),
					study_fragment_inner_class_view_layout_gv_item_iv, getFileImageOptions());
		} else {
			// A recycled cell may still have a file image download pending; cancelling it stops
			// that image from later overwriting the folder icon.
			ImageManagerUtils.imageLoader.cancelDisplayTask(study_fragment_inner_class_view_layout_gv_item_iv);
			study_fragment_inner_class_view_layout_gv_item_iv.setImageDrawable(folderIcon);
		}
		TextView study_fragment_inner_class_view_layout_gv_item_tv = ViewHolder
				.get(convertView,
						R.id.study_fragment_inner_class_view_layout_gv_item_tv);
		study_fragment_inner_class_view_layout_gv_item_tv
				.setText(classDatas.get(position).getName());

		/*
		 * 跳转到点击的文件夹或文件
		 */
		study_fragment_inner_class_view_layout_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// This position parameter shadows the outer one, so the clicked cell's own
					// entry is used, not the last one bound.
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						//判断当前是文件还是文件夹，如果是文件，则进入文件处理逻辑
						if (classDatas.get(position).getIsFolder().equals("1")){
							// Folders open another InnerClassList keyed by "folderId", which
							// allows nested folders to be browsed.
							Intent intent = new Intent(mContext, InnerClassList.class);
							intent.putExtra("foldername", classDatas.get(position).getName());
							intent.putExtra("folderId", classDatas.get(position).getId());
							mContext.startActivity(intent);
						} else {
							// Files open InnerClassInf; "coid" carries the entry id and "type" its
							// type.
							Intent intent = new Intent(mContext, InnerClassInf.class);
							intent.putExtra("fileName", classDatas.get(position).getName());
							intent.putExtra("coid", classDatas.get(position).getId());
							intent.putExtra("type", classDatas.get(position).getType());
							mContext.startActivity(intent);
						}
					}

				});
		return convertView;
	}

	/**
	 * A new options object is built on each call; it decodes to exact view size in RGB_565 (2
	 * bytes per pixel, versus 4 for ARGB_8888), caches in memory and on disk, and fades images in
	 * over 300 ms.
	 */
	private DisplayImageOptions getFileImageOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.file_icon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.file_icon) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.file_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.resetViewBeforeLoading(true)
				// 设置图片在加载前是否重置、复位
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.considerExifParams(true)
				// 设置图片可以EXIF参数。
				.displayer(new FadeInBitmapDisplayer(300))
				// 是否图片加载好后渐入的动画时间
				.build();// 创建配置过得DisplayImageOption对象
		return options;
	}

}
