/*
 * Binds inner-class entries, folders or files, to grid cells that show an image and a scrolling
 * name. Rows come from the base adapter's list. On each bind the grid passed to the constructor
 * gets a click listener that opens a folder's own listing or a file's detail screen.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.result.InnerClassListResult.InnerClassBeanTemp;
import com.eldero.stzx.ui.study.innerclass.InnerClassInf;
import com.eldero.stzx.ui.study.innerclass.InnerClassList;
import com.eldero.stzx.ui.view.AlwaysMarqueeTextView;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class InnerClassListAdapter extends BaseListAdapter<InnerClassBeanTemp> {

	/**
	 * The grid whose item clicks this adapter handles; its listener is replaced on every bindView.
	 */
	private GridView inner_class_list_layout_lv = null;
	private Context mContext = null;

	public InnerClassListAdapter(Context context, List<InnerClassBeanTemp> classDatas,
			GridView inner_class_list_layout_lv) {
		super(context, classDatas);
		this.inner_class_list_layout_lv = inner_class_list_layout_lv;
		this.mContext = context;

	}

	@Override
	public View bindView(final int position, View convertView,
			ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.study_fragment_inner_class_view_layout_gv_item,
					null);
			ImageView defaultIv = (ImageView) convertView
					.findViewById(R.id.study_fragment_inner_class_view_layout_gv_item_iv);
			// A freshly inflated cell tags its image view with the drawable from the layout.
			// Folder cells restore that drawable later, after the view may have shown a loaded
			// picture.
			defaultIv.setTag(defaultIv.getDrawable());
		}
		ImageView study_fragment_inner_class_view_layout_gv_item_iv = ViewHolder
				.get(convertView,
						R.id.study_fragment_inner_class_view_layout_gv_item_iv);
		AlwaysMarqueeTextView study_fragment_inner_class_view_layout_gv_item_tv = ViewHolder
				.get(convertView,
						R.id.study_fragment_inner_class_view_layout_gv_item_tv);
		InnerClassBeanTemp innerClassBeanTemp = getList().get(position);
		// isFolder "1" marks a folder; any other value loads the entry's image URL. A null
		// isFolder would throw here.
		if (!innerClassBeanTemp.getIsFolder().equals("1")) {// 不是文件夹,加载图片
			ImageManagerUtils.imageLoader.displayImage(getList().get(position)
					.getImage(), study_fragment_inner_class_view_layout_gv_item_iv,
					getFileImageOptions());
		} else {
			// Cancelling the display task stops a load started earlier for this recycled view from
			// replacing the folder image when it finishes.
			ImageManagerUtils.imageLoader
					.cancelDisplayTask(study_fragment_inner_class_view_layout_gv_item_iv);
			study_fragment_inner_class_view_layout_gv_item_iv
					.setImageDrawable((Drawable) study_fragment_inner_class_view_layout_gv_item_iv.getTag());
		}
		study_fragment_inner_class_view_layout_gv_item_tv.setText(innerClassBeanTemp
				.getName());

		inner_class_list_layout_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This position is the clicked grid position, which shadows the bound one, so the
				// tapped entry is read.
				if (getList().get(position).getIsFolder().equals("1")) {
					// 如果点击的是文件夹
					Intent intent = new Intent(mContext,
							InnerClassList.class);
					// Folders open another InnerClassList with the folder name and id. Files open
					// InnerClassInf with the name, the id as "coid", and the type.
					intent.putExtra("foldername", getList().get(position)
							.getName());
					intent.putExtra("folderId", getList().get(position)
							.getId());
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext,
							InnerClassInf.class);
					intent.putExtra("fileName", getList().get(position)
							.getName());
					intent.putExtra("coid", getList().get(position).getId());
					intent.putExtra("type", getList().get(position).getType());
					mContext.startActivity(intent);
				}
			}

		});
		return convertView;
	}

	/**
	 * 获取文件图片选项
	 * 
	 * @return
	 */
	private DisplayImageOptions getFileImageOptions() {

		DisplayImageOptions options;
		// A new options object is built on every call. file_icon shows while loading, for an empty
		// URI and on failure. Images are cached in memory and on disk, scaled exactly, decoded as
		// RGB_565 with EXIF orientation applied, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.file_icon)
				.showImageOnLoading(R.drawable.file_icon)
				.showImageOnFail(R.drawable.file_icon).cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		return options;
	}
}
