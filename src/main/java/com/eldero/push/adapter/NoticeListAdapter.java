package com.eldero.push.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.adapter.BaseListAdapter;
import com.eldero.stzx.ui.xdb.common.bean.NoticeBean;
import com.eldero.stzx.utils.MyBitmapUtils;
import com.eldero.stzx.utils.ViewHolder;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

//通知——列表适配器
public class NoticeListAdapter extends BaseListAdapter<NoticeBean> {

    public NoticeListAdapter(Context context, List<NoticeBean> list) {
        super(context, list);
    }

    /**
     * Every field is set on each call because a recycled row still holds the previous notice's
     * icon and texts.
     */
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recent_chart_item, parent, false);
        }
        SmartImageView icon = ViewHolder.get(convertView, R.id.new_icon);
        TextView new_title = ViewHolder.get(convertView, R.id.new_title);
        TextView new_date = ViewHolder.get(convertView, R.id.new_date);
        TextView new_content = ViewHolder.get(convertView, R.id.new_content);
        TextView paopao = ViewHolder.get(convertView, R.id.paopao);
        
		// Loads the type icon off the UI thread, with the default notice icon configured in the
		// display options. The default icon is shown unrounded; loaded icons are cropped round.
		ImageLoader.getInstance().displayImage(getList().get(position).getTypeIcon(), icon, MyBitmapUtils.getDisplayImageOptions(R.drawable.content_icon_xxtzh), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					((ImageView) view).setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
				}
			}
		});
		
        new_title.setText(getList().get(position).getTypeName());
        new_date.setText(getList().get(position).getLastPublishTime());
        new_content.setText(getList().get(position).getLastTitle());

        paopao.setText(getList().get(position).getUnreadCount());

        return convertView;
    }
}
