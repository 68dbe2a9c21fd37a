/*
 * Fills a grid with one cell per group member, each showing an avatar and a display name. getView
 * resolves each member in this order: a special-cased user, then the single-chat record, then this
 * room's member record, then the same user's record from another room, and finally a server
 * request through UserAsyncTask. Avatars come from the shared ImageCache or, on a miss, from
 * showImageByUrl, whose worker threads notify the supplied handler. Cells are found again later by
 * their "<jid>TextView" and "<jid>ImageView" tags. Members resolved outside this room's records
 * are saved for the room by saveMemberInDB on a background thread.
 */
package com.dorvivo.iq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.UserAsyncTask;
import com.eldero.stzx.asynctask.UserTaskListener;
import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatMsgBean;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.thread.SingleChatThread;
import com.eldero.stzx.ui.xdb.common.util.GroupChatMsgDBUtils;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.cache.ImageCache;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorvivo.iq.bean.ObtainGroupInfoBean;
import com.dorvivo.iq.util.UrlToBitmap;

import java.util.HashMap;
import java.util.List;

/**
 * 群组信息界面成员Adapter
 */
public class GroupInfoDetailAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holder of the cell being bound right now; getView reassigns it on every call, so the async
	 * request below receives this call's views as constructor arguments.
	 */
	private ViewHolder viewHolder;
	private List<ObtainGroupInfoBean> userList;
	/**
	 * Counts how often position 0 has been requested. After the first request, a cell that already
	 * shows the first member is handed back without binding it again.
	 */
	public int num;
	private static final User ViewHolder = null;
	private GridView gridView;
	private String roomId;
	/**
	 * Receives the messages with what 2000 that sendMessage posts from worker threads.
	 */
	private Handler handler;
	/**
	 * Keyed by avatar url; filled by the showImageByUrl threads and checked by getView before any
	 * load starts.
	 */
	private ImageCache imageCache = ImageCache.getInstance();   // 头像缓存读取器
	public GroupInfoDetailAdapter(Context mContext,
			List<ObtainGroupInfoBean> li,GridView gridView,String roomId,Handler handler) {
		this.mContext = mContext;
		this.userList = li;
		this.gridView = gridView;
		this.roomId = roomId;
		this.handler = handler;
		System.out.println("群组成员数量======================》"+li);
	}

	@Override
	public int getCount() {
		// Zero for a null or empty list, so getView only runs when the list has members.
		return (null != userList && userList.size() > 0) ? userList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; otherwise an out-of-range position throws from List.get.
		return (null != userList && userList.size() > 0) ? userList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ObtainGroupInfoBean user = userList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.friend_detail_item, null);
			viewHolder.headView = (SmartImageView) convertView
					.findViewById(R.id.icon);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.user_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Read before retagging so the check below can tell whether this recycled cell was last
		// bound to the same member.
		Object shownTag = viewHolder.nameText.getTag();
		// These tags let async code find the cell through gridView.findViewWithTag after getView
		// has returned; once the cell is rebound to another member, a lookup for the old jid no
		// longer finds it.
		viewHolder.nameText.setTag(user.getJid()+"TextView");
		viewHolder.headView.setTag(user.getJid()+"ImageView");
		// Example: on the first request for position 0, num becomes 1 and the cell binds. On a
		// later pass num becomes 2, and a cell whose tag still reads jid + "TextView" is returned
		// unchanged.
		if(position == 0) {
			num++;
		}
		//位置0的格子已显示该成员时不再绑定
		if(position == 0 && num != 1 && (user.getJid()+"TextView").equals(shownTag)) {
			return convertView;
		}
		// The placeholder goes in first so a recycled cell doesn't keep the previous member's
		// avatar while a load is pending.
		viewHolder.headView.setImageResource(R.drawable.bitboy);
		String userId = user.getJid();
		// A member whose user name from the jid is "1" gets the bundled icon and a fixed name,
		// with no lookup or save.
		if(userId!=null&&"1".equals(StringUtil._getUserNameByJid(userId))) {//小微用户
			viewHolder.headView.setImageBitmap(ImgHelper.toRoundBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon)));
			viewHolder.nameText.setText("小微");
			return convertView;
		}
		GroupChatMsgDBUtils dbUtil = GroupChatMsgDBUtils.getInstance(mContext);
		// 获得用户头像
		SingleChatDBUtils singleUtils = SingleChatDBUtils.getInstance(mContext);
		final SingleChatBean singleChatBean  = singleUtils.queryARecord(StringUtil.getJidByUserId(userId));
		if(singleChatBean != null) {
			String url = singleChatBean.getHeadIcon();
			Bitmap cacheBitmap = imageCache.get(url);
			if(cacheBitmap != null){
				viewHolder.headView.setImageBitmap(ImgHelper.toRoundBitmap(cacheBitmap));
			} else {
				// On a cache miss the placeholder stays until a worker thread posts the bitmap
				// through the handler.
				showImageByUrl(url,userId);
			}
			String userName = SiTuTools.getShowUserName(singleChatBean.getNickName(),singleChatBean.getRealName());
			viewHolder.nameText.setText(userName);
			// Saves only when this room has no row for the member, so rebinding the same cell
			// doesn't insert it again.
			if(!dbUtil.queryIsExit(roomId, userId)) {
				saveMemberInDB(userName,url, userId,dbUtil);
			}
			return convertView;
		}
		// Reached only without a single-chat record; nothing is saved here because the row already
		// belongs to this room.
		GroupChatMsgBean groupBean = dbUtil.queryARecord(roomId, userId);
		if(groupBean != null) {//数据库中已经有该用户头像
			String url = groupBean.getUserUrl();
			Bitmap cacheBitmap = imageCache.get(url);
			if(cacheBitmap != null){
				viewHolder.headView.setImageBitmap(ImgHelper.toRoundBitmap(cacheBitmap));
			} else {
				showImageByUrl(url,userId);
			}
			String userName = groupBean.getUserName();
			viewHolder.nameText.setText(userName);
		}else {
			//可能在别的群组中出现过该用户，因此可以从其他的群组数据中查到该用户
			GroupChatMsgBean otherGroupBean = dbUtil.getUserIconFromUserJid(userId);
			if(otherGroupBean != null) {
				String url = otherGroupBean.getUserUrl();
				Bitmap cacheBitmap = imageCache.get(url);
				if(cacheBitmap != null){
					viewHolder.headView.setImageBitmap(ImgHelper.toRoundBitmap(cacheBitmap));
				} else {
					showImageByUrl(url,userId);
				}
				String userName = otherGroupBean.getUserName();
				viewHolder.nameText.setText(userName);
				
				// Copying the record into this room means the next bind takes the room-record
				// branch above.
				saveMemberInDB(userName,url, userId,dbUtil);
			}else {//其他地方也没有，从服务器请求用户信息
				// Last resort: the result arrives in onFinsh with adapterRefId set to the jid
				// passed below.
				new UserAsyncTask(mContext, new UserTaskListener() {
					@Override
					public void onFinsh(BaseDTO result, Operation op, ImageView imageview,
							TextView textview, String adapterRefId, int position,GroupChatBean groupChatBean,
							List<Bitmap> BitmapList, String[] uriList,ChartHisBean beanC) {
						switch (op) {		
							case PerInfo:
								PerInfoResult perInfoResult = (PerInfoResult)result;
								// The info list is read by fixed index (0 real name, 1 nickname, 2
								// avatar url, 3 sex, 4 signature, 5 location), so it must hold at
								// least six entries.
								String url = perInfoResult.getInfoList().get(2).getContent();
								showImageByUrl(url,adapterRefId);
								String realName = perInfoResult.getInfoList().get(0).getContent();
								String nickName = perInfoResult.getInfoList().get(1).getContent();
	                            String imageUrl = perInfoResult.getInfoList().get(2).getContent();
	                            String sex = perInfoResult.getInfoList().get(3).getContent();
	                            String signature = perInfoResult.getInfoList().get(4).getContent();
	                            String location = perInfoResult.getInfoList().get(5).getContent();

	                            String userName = SiTuTools.getShowUserName(nickName,realName);
	                            // The cell is looked up by tag, not through viewHolder, which may
	                            // now hold another member's views; if the cell was rebound, only
	                            // the saves below happen.
	                            TextView nameText = (TextView) gridView.findViewWithTag(adapterRefId+ "TextView");
	                            if (nameText != null) {
	                            	nameText.setText(userName);
	                            }
	                            
								// After both saves, the next bind resolves this member from its
								// single-chat record.
								saveMemberInDB(userName,url, adapterRefId,dbUtil);
	                            //保存该用户的个人信息
	                            new SingleChatThread(mContext, StringUtil.getJidByUserId(adapterRefId), 
	                            		realName, nickName, imageUrl, sex, signature, location).start();
								break;
								default:
								    break;
						}
					}
					// On error the cell keeps the placeholder and the empty name.
					@Override 
					    public void onError(BaseDTO result, Operation op, ImageView imageview,
								TextView textview, String adapterRefId, int position,GroupChatBean groupChatBean,
								List<Bitmap> BitmapList, String[] uriList,ChartHisBean beanC) {
						
					}
				}, Operation.PerInfo, viewHolder.headView, viewHolder.nameText,user.getJid(), -1, null, null, null, null)
				.execute(ParamsTools.getPerInfoParam(StringUtil._getUserNameByJid(user.getJid())));
			}
		}
		return convertView;
	}

	/**
	 * Packs the jid under "jid" and a rounded copy of the bitmap under "bigBitmap" into a map and
	 * posts it with what 2000. It touches no view itself, because it runs on the worker threads of
	 * showImageByUrl.
	 */
	private void sendMessage(String jid, Bitmap bitmap) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("jid", jid);
		map.put("bigBitmap", ImgHelper.toRoundBitmap(bitmap));

		Message msg = handler.obtainMessage();
		msg.what = 2000;
		msg.obj = map;
		handler.sendMessage(msg);
	}

	/**
	 * A saved file is read, or else the url downloaded, on a new thread and delivered through the
	 * handler to the view tagged "<userId>ImageView". An empty url only resets that view, if one is
	 * found.
	 */
	private void showImageByUrl(final String url, final String userId) {
		if (!StringUtil.empty(url)) {
		//优先从SD卡读取头像
	        final String imageName = FileUtil.getHeadNameFromUrl(url, userId);
	        // The file name comes from the url and user id; a saved file is preferred over a
	        // download.
	        if (FileUtil.isExistHeadInSD(imageName)) {
	        	new Thread() {
	        		public void run() {
	        			Bitmap bitmap = FileUtil.getHeadFromLocal(imageName);
	        			imageCache.put(url, bitmap);
	        			sendMessage(userId, bitmap);
	        		}
	        	}.start();
	        } 
	        //SD卡没有相关图片则从网络下载，并加到头像缓存
			else {
				new Thread() {
					public void run() {
						Bitmap downloadedBitmap = UrlToBitmap.returnBitMap(url);
						// A failed download posts nothing, so the cell keeps its placeholder.
						if (downloadedBitmap != null) {
							imageCache.put(url, downloadedBitmap);
							sendMessage(userId, downloadedBitmap);
						}
					}
				}.start();
			}
		}
		else {
            // The cell is looked up by tag; if it has scrolled away or been rebound, nothing is
            // reset.
            ImageView showImageView = (ImageView) gridView.findViewWithTag(userId + "ImageView");
            if (showImageView != null) {
            	showImageView.setImageResource(R.drawable.bitboy);
            }
		}
	}
	
	/**
	 * Image-loader listener bound to one member. On completion it shows the rounded bitmap in that
	 * member's tagged cell, caches it by uri and saves it to a file on a new thread. With no
	 * bitmap, or on failure, it falls back to the saved file and then to default_head.
	 */
	private class ChatImageLoadingListener implements ImageLoadingListener {
        private String userId;

        public ChatImageLoadingListener(String userId){
            this.userId = userId;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,final Bitmap bit) {
            // Acts only while a cell tagged with this member's jid is still in the grid.
            ImageView showImageView = (ImageView) gridView.findViewWithTag(userId + "ImageView");
            if (showImageView != null) {
                final String name = FileUtil.getHeadNameFromUrl(imageUri, userId);
                if (bit != null) {
                    showImageView.setImageBitmap(ImgHelper.toRoundBitmap(bit));
                	imageCache.put(imageUri, bit);
                    // Saving needs a non-empty file name derived from the uri.
                    if (!StringUtil.empty(name)) {
                        new Thread() {
                            public void run() {
                            	FileUtil.saveHeadToLacal(bit,name);
                            }
                        }.start();
                    }
                } else {
                	// A completed load without a bitmap is handled like a failure, except that a
                	// local file found here is also cached.
                	Bitmap bitmap = FileUtil.getHeadFromLocal(name);
                	if(bitmap != null) {
                		imageCache.put(imageUri, bitmap);
                		showImageView.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
                	}
                	else {
                	    showImageView.setImageResource(R.drawable.default_head);
	                }
               }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            showDefaultImage(imageUri, view);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        /**
         * The local file is read on the calling thread; default_head shows when no file is found.
         */
        private void showDefaultImage(String imageUri, View view) {
            ImageView showImageView = (ImageView) gridView.findViewWithTag(userId + "ImageView");
            if (showImageView != null) {
                String name = FileUtil.getHeadNameFromUrl(imageUri, userId);

                Bitmap bitmap = FileUtil.getHeadFromLocal(name);
                if (bitmap != null){
                	showImageView.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
                } else {
                	showImageView.setImageResource(R.drawable.default_head);
                }
            }
        }
    }
	
	/**
	 * Each call starts a thread that inserts a row for roomId; it checks nothing itself, so the
	 * callers decide when a row is missing.
	 */
	private void saveMemberInDB(final String userName,final String url, final String userId,final GroupChatMsgDBUtils dbUtil) {
		new Thread() {
            public void run() {
                GroupChatMsgBean bean = new GroupChatMsgBean();
                bean.setGroup_id(roomId);
                bean.setUserName(userName);
                bean.setUserUrl(url);
                bean.setUserJid(userId);
                dbUtil.insertRecord(bean);
            }
        }.start();
	}

	/**
	 * Holds the inflated cell's avatar and name views so a recycled cell skips findViewById.
	 */
	static class ViewHolder {
		SmartImageView headView;
		TextView nameText;
	}
}
