/*
 * Shows chat search results as rows of icon, display name, message text and date. Each row's user
 * is resolved in three steps. A special account whose user name is "1" gets a built-in icon and
 * the name "小微". Other users are read from the local single-chat table; if absent, a PerInfo
 * request runs, its result is shown, and it is handed to SingleChatThread. Requests and image
 * loads finish later, so getView tags each row's icon and name views with the JID, a type word and
 * the position. Late results then find their target through listView.findViewWithTag; if the row
 * has been rebound meanwhile, no view matches and the result is dropped.
 */
package com.eldero.stzx.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.UserAsyncTask;
import com.eldero.stzx.asynctask.UserTaskListener;
import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.thread.SingleChatThread;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.MyBitmapUtils;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryListAdapter1 extends BaseAdapter {

	private Context mContext;
	/**
	 * Searched by tag when asynchronous results arrive, so it must be the ListView this adapter is
	 * attached to.
	 */
	private ListView listView;
	private LayoutInflater mInflater;
	private ArrayList<IMMessage> mResultList;

	// 构造函数
	public SearchHistoryListAdapter1(Context context, ArrayList<IMMessage> resultList, ListView listView) {
		this.mContext = context;
		this.mResultList = resultList;
		this.listView = listView;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mResultList != null ? mResultList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mResultList != null ? mResultList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHistoryHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_resultitem, null);
			holder = new SearchHistoryHolder();
			holder.searchofusername = (TextView) convertView.findViewById(R.id.searchofusername);
			holder.searchoficon = (SmartImageView) convertView.findViewById(R.id.searchoficon);
			holder.searchofcontent = (TextView) convertView.findViewById(R.id.searchofcontent);
			holder.searchoftime = (TextView) convertView.findViewById(R.id.searchoftime);
			convertView.setTag(holder);
		}else{
			holder = (SearchHistoryHolder) convertView.getTag();
		}
		IMMessage imMessage = (IMMessage) getItem(position);
		if(imMessage != null){
			// Type 0 uses the message's to-JID; any other type uses the JID built from the
			// logged-in user id.
			String userJId;
			//如果为接收消息显示好友
			if (imMessage.getMsgType() == 0) {
				userJId = imMessage.getToSubJid();
			} else {
				userJId = StringUtil.getJidByUserId(SiTuTools.getUserId());
			}
			
			if("1".equals(StringUtil._getUserNameByJid(userJId))){
				// Tags are cleared so that a late result for a user who earlier owned this
				// recycled row can no longer match it.
				holder.searchoficon.setTag(null);
				holder.searchofusername.setTag(null);
				holder.searchoficon.setImageBitmap(ImgHelper.toRoundBitmap(BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.icon)));
				holder.searchofusername.setText("小微");
			}else{
				// For user JID J at position 3, the tags are J + "ImageView3" and J + "TextView3".
				// The same strings are rebuilt in onFinsh and in uiHandle to find these views.
				holder.searchoficon.setTag(userJId + "ImageView" + position);
				holder.searchofusername.setTag(userJId + "TextView" + position);
				SingleChatDBUtils singleUtils = SingleChatDBUtils.getInstance(mContext);
				SingleChatBean singleChatBean = singleUtils.queryARecord(userJId);
				// A cached record gives the name and icon at once, without a PerInfo request.
				if(singleChatBean != null){
					String url = singleChatBean.getHeadIcon();
					showImageByUrl(url, userJId, holder.searchoficon, position);
					String userName = SiTuTools.getShowUserName(singleChatBean.getNickName(), singleChatBean.getRealName());
					holder.searchofusername.setText(userName);
				}else{
					// The request is keyed by the user-name part of the JID. Its result fills the
					// row if the tagged views still exist, and the parsed fields are passed to
					// SingleChatThread.
					new UserAsyncTask(mContext, new UserTaskListener() {
						
						@Override
						public void onFinsh(BaseDTO baseDTO, Operation operation,
								ImageView headIcon, TextView userName, String userId,
								int index, GroupChatBean groupChatInfo,
								List<Bitmap> picList, String[] tips, ChartHisBean chartHis) {
							switch(operation){
							case PerInfo:
								PerInfoResult perInfoResult = (PerInfoResult)baseDTO;
								// The info list is read by index: 0 real name, 1 nick name, 2 head
								// URL, 3 sex, 4 signature, 5 location. It must hold at least six
								// entries.
								String url = perInfoResult.getInfoList().get(2).getContent();
								// The position captured here is the one the request was started
								// for. If the row now shows another position or user, the lookup
								// returns null and the update is skipped.
								ImageView showImageView = (ImageView)listView.findViewWithTag(userId + "ImageView" + position);
								if(showImageView != null){
									showImageByUrl(url, userId, showImageView, position);
								}
								String realName = perInfoResult.getInfoList().get(0).getContent();
								String nickName = perInfoResult.getInfoList().get(1).getContent();
								String sex = perInfoResult.getInfoList().get(3).getContent();
								String signature = perInfoResult.getInfoList().get(4).getContent();
								String location = perInfoResult.getInfoList().get(5).getContent();
								String showName = SiTuTools.getShowUserName(nickName, realName);
								TextView nameText = (TextView)listView.findViewWithTag(userId + "TextView" + position);
								if(nameText != null){
									nameText.setText(showName);
								}
								new SingleChatThread(mContext, userId, realName, nickName, url, sex, signature, location).start();
								break;
							}
							
						}
						
						// On error, nothing is changed and the row keeps its current views.
						@Override
						public void onError(BaseDTO baseDTO, Operation operation,
								ImageView headIcon, TextView userName, String userId,
								int index, GroupChatBean groupChatInfo,
								List<Bitmap> picList, String[] tips, ChartHisBean chartHis) {
						}
					},Operation.PerInfo,holder.searchoficon,holder.searchofusername,userJId,-1,null,null,null,null).execute(ParamsTools.getPerInfoParam(StringUtil._getUserNameByJid(userJId)));
				}
			}
			holder.searchofcontent.setText(imMessage.getContent());
			// The date must be at least ten characters long; only the first ten are shown.
			holder.searchoftime.setText(imMessage.getDate().substring(0, 10));
		}
		return convertView;
	}


	/**
	 * Caches the four child views of a row so that rebinding skips findViewById.
	 */
	private class SearchHistoryHolder{
		private SmartImageView searchoficon;
		private TextView searchofusername;
		private TextView searchofcontent;
		private TextView searchoftime;
	}
	
	/**
	 * An empty URL or a failed load shows the default icon. The 50x50 image is loaded on a
	 * worker thread and handed to uiHandle, which sets it on the row found by tag.
	 */
	private void showImageByUrl(String url, String jId, ImageView imageView, int position) {
		if (StringUtil.empty(url)) {
			imageView.setImageResource(R.drawable.bitboy);
			return;
		}
		// The default icon is set first so a recycled row does not keep another user's picture
		// while the load runs.
		imageView.setImageResource(R.drawable.bitboy);
		final String loadUrl = url;
		final String loadJid = jId;
		final int loadPosition = position;
		new Thread() {
			@Override
			public void run() {
				// loadImageSync blocks until the image is ready, which is why it runs on a new
				// thread. The bitmap is rounded before it is posted.
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(loadUrl, new ImageSize(50, 50), MyBitmapUtils.getDisplayImageOptions(R.drawable.bitboy));
				// 更新头像
				if (bitmap != null) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("jid", loadJid);
					map.put("bigBitmap", ImgHelper.toRoundBitmap(bitmap));
					map.put("position", loadPosition);
					// If loading returns null, nothing is posted and the default icon stays.
					uiHandle.obtainMessage(2000, map).sendToTarget();
				}
			}
		}.start();
	}
	
    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter. The
     * adapter must therefore be built on the main thread so that views can be changed here.
     */
    @SuppressLint("HandlerLeak")
	private Handler uiHandle = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // Only code 2000, the one showImageByUrl posts, is handled. The tag is rebuilt from
            // the jid and position in the message, and a row rebound since then has no match, so
            // its bitmap is discarded.
            if (2000 == msg.what) {
                HashMap<String,Object> map = (HashMap<String, Object>)msg.obj;
                if (map != null) {
                    String jid = (String)map.get("jid");
                    Bitmap bigBitmap = (Bitmap)map.get("bigBitmap");
                    int position = (Integer) map.get("position");
                    if (jid != null && bigBitmap != null) {
                        ImageView showImageView = (ImageView)listView.findViewWithTag(jid + "ImageView" + position);
                        if (showImageView != null) {
                            showImageView.setImageBitmap(bigBitmap);
                        }
                    }
                }
            }
        }
    };

}
