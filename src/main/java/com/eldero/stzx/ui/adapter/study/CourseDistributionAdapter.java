/*
 * Binds a list of MyCourse items to rows showing a course name, a cover image, a note icon and a
 * line about study state. getView reuses rows through a tag holder and starts each cover load
 * through the shared ImageLoader, with this adapter as the loading listener. Before the load, the
 * cover ImageView is tagged with its image URL. The callbacks draw only while the view's tag still
 * equals the URL they report, so a recycled row does not show another row's cover. A successful
 * load is also saved locally on a new thread, and that local copy is the fallback when a load
 * fails or returns no bitmap.
 */
package com.eldero.stzx.ui.adapter.study;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.MyCourse;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.MyBitmapUtils;
import com.eldero.stzx.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @关键类： CourseDistributionAdapter
 * @类名: CourseDistributionAdapter
 * @包名： com.eldero.stzx.ui.adapter.study
 * @描述:已分配课程适配器
 */
public class CourseDistributionAdapter extends BaseAdapter implements ImageLoadingListener {

	private LayoutInflater inflater;

	/**
	 * Replaced by the list passed to the constructor or to setMyCourseList; getCount swaps a null
	 * list for an empty one.
	 */
	private List<MyCourse> myCourseList = new ArrayList<MyCourse>();
	
	private Context mContext;
	
	private ListView listview;
	

	public CourseDistributionAdapter(Context mContext,
			ArrayList<MyCourse> myCourseList, ListView listview) {
		this.mContext = mContext;
		this.myCourseList = myCourseList;
		this.listview = listview;
		this.inflater = LayoutInflater.from(mContext);
		
	}

	@Override
	public int getCount() {
		// A null list becomes an empty one, so the count is 0 rather than a failure, and the
		// adapter holds a usable list from then on.
		if(myCourseList==null){
			myCourseList = new ArrayList<MyCourse>();
		}
		return myCourseList.size();
	}

	@Override
	public Object getItem(int position) {
		return myCourseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CourseDistributionHolder courseDistributionHolder;
		// Only a new row is inflated and has its four views cached in a holder; a recycled row
		// gets its holder back from the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_distribution_item,
					null);
			courseDistributionHolder = new CourseDistributionHolder();
			courseDistributionHolder.course_name_tv = (TextView) convertView.findViewById(R.id.course_name_tv);
			courseDistributionHolder.last_lesson_tv = (TextView) convertView.findViewById(R.id.last_lesson_tv);
			courseDistributionHolder.course_cover_image = (ImageView) convertView.findViewById(R.id.course_cover_image);
			courseDistributionHolder.course_note_image = (ImageView) convertView.findViewById(R.id.course_note_image);
			convertView.setTag(courseDistributionHolder);
		} else {
			courseDistributionHolder = (CourseDistributionHolder) convertView
					.getTag();
		}
		MyCourse myCourse = (MyCourse) getItem(position);
		String last_lesson_str;
		if(myCourse!=null){
			courseDistributionHolder.course_name_tv.setText(myCourse.getName());
			
			// The loading callbacks compare against this URL tag, so it has to be set before
			// displayImage starts the load.
			courseDistributionHolder.course_cover_image.setTag(myCourse.getImage());
			ImageLoader.getInstance().displayImage(myCourse.getImage(), courseDistributionHolder.course_cover_image, MyBitmapUtils.getDisplayImageOptions(R.drawable.acti_content_picture_default), this);
			
			courseDistributionHolder.course_note_image.setImageResource(R.drawable.course_note_image);
			// With no last lesson name, the text depends on progress: "0.00" reads not started,
			// "100" reads finished, and anything else, such as "45.50", reads not finished.
			if(myCourse.getLastLessonName()==null){
				if("0.00".equals(myCourse.getProgress())){
					last_lesson_str = mContext.getString(R.string.not_started_study);
				}else if("100".equals(myCourse.getProgress())){
					last_lesson_str = mContext.getString(R.string.finished_study);
				}else{
					last_lesson_str = mContext.getString(R.string.not_finish_study);
				}
			}else{
				String lessonName = myCourse.getLastLessonName();
				// The stored lesson name is passed through StringUtil.UrlToString before it goes
				// into the last_lesson format string.
				lessonName = StringUtil.UrlToString(lessonName);
				last_lesson_str = String.format(mContext.getString(R.string.last_lesson), lessonName);
			}
			
			courseDistributionHolder.last_lesson_tv.setText(last_lesson_str);
		}
		
		return convertView;
	}
	
	private class CourseDistributionHolder {
		private TextView course_name_tv;
		private TextView last_lesson_tv;
		
		private ImageView course_cover_image;
		private ImageView course_note_image;
	}

	public List<MyCourse> getMyCourseList() {
		return myCourseList;
	}

	public void setMyCourseList(List<MyCourse> myCourseList) {
		this.myCourseList = myCourseList;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUrl, View view, final Bitmap bitmap) {
		// The bitmap is drawn only if the view still carries this URL as its tag. It is still
		// saved locally under the name taken from the URL even if the row has moved on.
		if(imageUrl!=null){
			ImageView imageView = (ImageView) view;
			final String name = FileUtil.getCourseNameFromUrl(imageUrl);
			if(bitmap!=null){
				if(imageUrl.equals(view.getTag())){
					imageView.setImageBitmap(bitmap);
				}
				
				// cache the loaded cover locally in the background
				if(!StringUtil.empty(name)){
					// The save runs on a separate thread. The bitmap and name are final so that
					// the anonymous thread can capture them.
					new Thread(){
						
						@Override
						public void run() {
							FileUtil.saveCourseToLacal(bitmap, name);
						}
						
					}.start();
				}
				
			}else{
				// When no bitmap arrives, the copy saved by an earlier load is shown, or the
				// default picture if there is none.
				if(imageUrl.equals(view.getTag())){
					Bitmap bit = FileUtil.getCourseFromLocal(name);
					if (bit != null) {
						imageView.setImageBitmap(bit);
					}else{
						imageView.setImageResource(R.drawable.acti_content_picture_default);
					}
				}
				
			}
		}
		
	}

	@Override
	public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
		// Uses the same fallback as an empty load result: the local copy for the URL's name, or
		// else the default picture. It applies only while the view's tag still matches the URL.
		if(imageUrl!=null){
			if(imageUrl.equals(view.getTag())){
				ImageView imageView = (ImageView) view;
				String name = FileUtil.getCourseNameFromUrl(imageUrl);
				Bitmap bitmap = FileUtil.getCourseFromLocal(name);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}else{
					imageView.setImageResource(R.drawable.acti_content_picture_default);
				}
			}
			
		}
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

}
