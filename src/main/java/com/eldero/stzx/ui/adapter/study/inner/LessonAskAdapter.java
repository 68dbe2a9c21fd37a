/*
 * Binds LessonAsk items into item_lessonask rows showing the author's avatar, name, time, content
 * and answer count, plus a delete control shown only on the signed-in user's own entries. For the
 * avatar, getView first tries a head image stored locally under a name built from the avatar URL
 * and user id. If there is none, it tags the ImageView with the item and has the shared image
 * loader fetch the URL, with this adapter as the listener. The load callbacks read that tag back
 * to rebuild the file name, save fresh downloads locally, and otherwise fall back to the local
 * copy or default_head. Tapping delete posts message what 0 with the row position to the hosting
 * InnerClassInf's mHandler.
 */
package com.eldero.stzx.ui.adapter.study.inner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.dto.LessonAsk;
import com.eldero.stzx.ui.study.innerclass.InnerClassInf;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ImageManagerUtils;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class LessonAskAdapter extends BaseAdapter implements
		ImageLoadingListener {

	private ArrayList<LessonAsk> itemlist;
	private Context context;
	private LayoutInflater inflater;

	public LessonAskAdapter(Context context, ArrayList<LessonAsk> itemlist) {
		// The context is cast to Activity here, so constructing with any other Context throws
		// ClassCastException.
		inflater = (LayoutInflater) ((Activity) context)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.itemlist = itemlist;
	}

	@Override
	public int getCount() {
		// A null list is treated as an empty adapter rather than throwing.
		return itemlist != null ? itemlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemlist != null ? itemlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// Rows are inflated once and their child views cached in an ItemViewHolder tag, so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lessonask, null);
			holder = new ItemViewHolder();
			holder.user_icon = (ImageView) (convertView
					.findViewById(R.id.user_icon));
			holder.username = (TextView) (convertView
					.findViewById(R.id.username));
			holder.addTime = (TextView) (convertView.findViewById(R.id.addTime));
			holder.content = (TextView) (convertView.findViewById(R.id.content));
			holder.answerCount = (TextView) (convertView
					.findViewById(R.id.answerCount));
			holder.delete = (TextView) (convertView.findViewById(R.id.delete));
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		LessonAsk lessonAsk = (LessonAsk) this.getItem(position);
		if (lessonAsk != null) {
			String me = SiTuTools.getUserId();
			String who = lessonAsk.getUserid();
			// The delete control is shown only when the row's user id equals the current user id
			// from SiTuTools; INVISIBLE keeps its space, so row layout is the same either way.
			if (me.equals(who)) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.INVISIBLE);
			}
			String name = FileUtil.getHeadNameFromUrl(lessonAsk.getAvatar(),
					lessonAsk.getUserid());
			Bitmap bitmap = FileUtil.getHeadFromLocal(name);
			if (bitmap != null) {
				// A recycled ImageView may still have a download pending for an earlier row;
				// cancelling it stops that late result from replacing the local bitmap.
				ImageManagerUtils.imageLoader.cancelDisplayTask(holder.user_icon);
				holder.user_icon.setImageBitmap(bitmap);
			} else {
				// The callbacks receive only the URI and the view, so the item travels in the view
				// tag to supply the user id for the local file name.
				holder.user_icon.setTag(lessonAsk);
				ImageManagerUtils.imageLoader.displayImage(
						lessonAsk.getAvatar(), holder.user_icon, this);
			}

			holder.username.setText(lessonAsk.getUsername());
			holder.addTime.setText(lessonAsk.getAddTime());
			holder.content.setText(lessonAsk.getContent());
			// The count gets a fixed suffix, so 3 displays as "3个回答".
			holder.answerCount.setText(lessonAsk.getAnswerCount() + "个回答");
			// The listener is set again on every bind so that the captured position matches the
			// row this recycled view now shows.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The context must also be an InnerClassInf; the handler receives the position
					// in arg1 and resolves the item itself.
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = position;
					((InnerClassInf) context).mHandler.sendMessage(msg);
				}
			});
		}

		return convertView;

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	/**
	 * name stays empty when the view or its tag is missing, and then the downloaded bitmap is
	 * shown but not saved.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		String name = "";
		if (view != null) {
			LessonAsk lessonAsk = (LessonAsk) view.getTag();
			if (lessonAsk != null) {
				name = FileUtil.getHeadNameFromUrl(imageUri,
						lessonAsk.getUserid());
			}
		}
		// A completed load with no bitmap falls back to the local copy, then to default_head.
		if (loadedImage != null) {
			((ImageView) view).setImageBitmap(loadedImage);
			if (!name.isEmpty()) {
				FileUtil.saveHeadToLacal(loadedImage, name);
			}
		} else {
			Bitmap bitmap = FileUtil.getHeadFromLocal(name);
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				((ImageView) view).setImageResource(R.drawable.default_head);
			}
		}

	}

	/**
	 * On failure the local copy is used if one exists under the rebuilt name; otherwise the
	 * default head is shown.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String name = "";
		if (view != null) {
			LessonAsk lessonAsk = (LessonAsk) view.getTag();
			if (lessonAsk != null) {
				name = FileUtil.getHeadNameFromUrl(imageUri,
						lessonAsk.getUserid());
			}
		}
		Bitmap bitmap = FileUtil.getHeadFromLocal(name);
		if (bitmap != null) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			((ImageView) view).setImageResource(R.drawable.default_head);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	protected class ItemViewHolder {
		public ImageView user_icon;
		public TextView username;
		public TextView addTime;
		public TextView content;
		public TextView answerCount;
		public TextView delete;
	}

}
