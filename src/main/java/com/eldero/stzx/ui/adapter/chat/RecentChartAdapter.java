package com.eldero.stzx.ui.adapter.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.eldero.push.NotificationListInf;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.IMAsyncTask;
import com.eldero.stzx.asynctask.UserAsyncTask;
import com.eldero.stzx.asynctask.UserTaskListener;
import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.GetFlockInfoResult;
import com.eldero.stzx.dto.result.GetGroupChatResult;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.util.GroupChatDBUtils;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ImageFactory;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.XmppUtils;
import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.widget.DownloadInfo;
import com.loopj.android.image.widget.ImageLoaderWithCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RecentChartAdapter extends BaseAdapter implements UserTaskListener {

	private List<ChartHisBean> inviteUsers = new ArrayList<ChartHisBean>();
	private LayoutInflater mInflater;
	private Context context;
	private View.OnClickListener contacterOnClick;
	private View.OnCreateContextMenuListener contacterLongOnClick;
	private ListView listview;

	public RecentChartAdapter(Context context, List<ChartHisBean> inviteUsers,
			ListView listview) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.inviteUsers = inviteUsers;
		this.listview = listview;
		this.sortData();
	}

	/**
	 * Unlike refreshList, this neither sorts nor calls notifyDataSetChanged, so the list shows the
	 * new data only on the next redraw.
	 */
	public void setNoticeList(List<ChartHisBean> inviteUsers) {
		this.inviteUsers = inviteUsers;
	}

	public void refreshList(List<ChartHisBean> inviteUsers) {
		this.inviteUsers = inviteUsers;
		this.sortData();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked for an item.
		return (inviteUsers == null || inviteUsers.size() <= 0) ? 0
				: inviteUsers.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the position is past the end, and getView then binds nothing.
		return inviteUsers != null && inviteUsers.size() > position ? inviteUsers
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChartHisBean notice = (ChartHisBean) getItem(position);
		if (notice != null) {
			Integer ppCount = notice.getNoticeSum();
			String isGroupChat = notice.getMessageType();
			ViewHolderx holder;
			if (convertView == null) {
				holder = new ViewHolderx();
				convertView = mInflater.inflate(
						R.layout.item_recent_chart_item, null);
				holder.newTitle = (TextView) convertView
						.findViewById(R.id.new_title);
				holder.itemIcon = (SmartImageView) convertView
						.findViewById(R.id.new_icon);
				holder.newContent = (TextView) convertView
						.findViewById(R.id.new_content);
				holder.newDate = (TextView) convertView
						.findViewById(R.id.new_date);
				holder.paopao = (TextView) convertView
						.findViewById(R.id.paopao);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderx) convertView.getTag();
				// A reused view may come from a notification row, where the content line was
				// hidden. It is shown again before this row decides.
				holder.newContent.setVisibility(android.view.View.VISIBLE);
			}
			// Tags are built from the jid so that background threads and async callbacks can find
			// this row later through listview.findViewWithTag. A recycled view is re-tagged on
			// every bind. A result that arrives after its row scrolled away finds no view and is
			// dropped instead of painting another contact's row.
			holder.itemIcon.setTag(notice.getFrom() + "ImageView");// 以jid做为标识
			holder.newTitle.setTag(notice.getFrom() + "TextView");// 以jid做为标识

			User user;
			if ("3".equals(isGroupChat)) { // 单聊
				final String user_jid = notice.getFrom();
				// The placeholder is set before any async load, so a recycled view never keeps the
				// previous contact's avatar while this one loads.
				holder.itemIcon.setImageResource(R.drawable.bitboy);
				// 默认显示图
				final SingleChatDBUtils singleChatDBUtils = SingleChatDBUtils
						.getInstance(context);
				String name = notice.getMsg_name();
				holder.newTitle.setText(name);
				// A jid whose local part is "1" gets a fixed title and the bundled app icon, with
				// no database or server lookup.
				if ("1".equals(user_jid.split("@")[0])) {
					holder.newTitle.setText("小微");
					holder.itemIcon
							.setImageBitmap(ImgHelper
									.toRoundBitmap(BitmapFactory
											.decodeResource(
													context.getResources(),
													R.drawable.icon)));
				} else {
					SingleChatBean singleChatBean = singleChatDBUtils
							.queryARecord(user_jid);
					if (!StringUtil.empty(singleChatBean)) {
						final String avatarUrl = singleChatBean.getHeadIcon();
						if (!StringUtil.empty(avatarUrl)) { // 数据库中已有头像路径
							final String imageName = FileUtil
									.getHeadNameFromUrl(avatarUrl,
											StringUtil._getUserNameByJid(user_jid));
							if (FileUtil.isExistHeadInSD(imageName)) {
								new Thread() {
									public void run() {
										Bitmap bitmap = FileUtil
												.getHeadFromLocal(imageName);
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("jid", user_jid);
										map.put("bigBitmap",
												ImgHelper.toRoundBitmap(bitmap));// 圆角
										Message msg = handler.obtainMessage();
										msg.obj = map;
										handler.sendMessage(msg);
									};
								}.start();
							} else { // 否则就是本地没有头像
								ChatImageLoadingListener listener = new ChatImageLoadingListener(
										user_jid);
								ImageLoader.getInstance().displayImage(
										avatarUrl, holder.itemIcon, listener);
							}
						} else {
							// 从服务器请求头像、昵称
							new UserAsyncTask(context, this, Operation.PerInfo,
								holder.itemIcon, holder.newTitle, user_jid, -1,
								null, null, null, notice).execute(ParamsTools
								.getPerInfoParam(StringUtil
										.getUserNameByJid(user_jid)));
						}
						// The stored nickname or real name replaces the message name, and the User
						// built below carries it.
						name = SiTuTools.getShowUserName(
								singleChatBean.getNickName(),
								singleChatBean.getRealName());
						holder.newTitle.setText(name);
					} else {
						// 从服务器请求头像、昵称
						new UserAsyncTask(context, this, Operation.PerInfo,
								holder.itemIcon, holder.newTitle, user_jid, -1,
								null, null, null, notice).execute(ParamsTools
								.getPerInfoParam(StringUtil
										.getUserNameByJid(user_jid)));
					}
				}
				user = new User();
				user.setIsGroup("singlechat");
				user.setJID(user_jid);
				user.setName(name);
			} else if ("4".equals(isGroupChat)) { // 群聊
				final String user_jid = notice.getFrom();
				holder.itemIcon.setImageResource(R.drawable.default_group);
				
				// 优先从本地查找群组成员头像，如果没有再去下载新的群组成员头像关联创建新群组
				GroupChatDBUtils groupChatDBUtils = GroupChatDBUtils
						.getInstance();
				GroupChatBean groupChatBean = groupChatDBUtils
						.queryARecord(user_jid);
				if (groupChatBean != null) { // 本地有群组记录
					// 群组成员头像urls
					String[] urls = StringUtil
							.splitGroupChatIcons(groupChatBean
									.getGroupMembersHeadIcons());
					if (urls != null) { // 本地有群组头像urls
						_getbitMap(urls, groupChatBean, holder.itemIcon,
								holder.newTitle, position, notice);
					} else {
						// 去下载新的群组成员头像关联创建新群组
						getFlockSaveDB(holder, notice);
					}
					holder.newTitle.setText(groupChatBean.getGroupName());
				} else { // 本地无群组记录
					// 去下载新的群组成员头像关联创建新群组
					getFlockSaveDB(holder, notice);
					holder.newTitle.setText(notice.getRoomdescription());
				}
				user = new User();
				user.setJID(user_jid);
				user.setName(StringUtil.notEmpty(notice.getRoomdescription()) ? notice
						.getRoomdescription() : user_jid);
				user.setIsGroup("groupchat");
			} else {
				user = new User();
				user.setFrom("消息通知");
				user.setJID(notice.getFrom());
			}

			String recentContent;

			if (Msg.Type.record.toString().equals(notice.getFileType())) {
				recentContent = "[语音]";
			} else if (Msg.Type.photo.toString().equals(notice.getFileType())) {
				recentContent = "[图片]";

			} else if (Msg.Type.file.toString().equals(notice.getFileType())) {
				recentContent = "[文件]";

			} else if (Msg.Type.vedio.toString().equals(notice.getFileType())) {
				recentContent = "[视频]";
			} else {
				recentContent = notice.getContent();
			}
			holder.newContent.setText(XmppUtils.getExpression(context,
					recentContent));
			System.out.println("RecentChartAdapter中的内容\ufffd? +  XmppUtils.getExpression(context, recentContent)-----getViewCOntent:"
					+ holder.newContent.getText());

			// The User is rebuilt on every bind, so a recycled row never keeps the previous row's
			// target.
			holder.newContent.setTag(user);
			// substring(5, 16) turns "yyyy-MM-dd HH:mm:ss" into "MM-dd HH:mm". A non-null time
			// shorter than 16 characters throws StringIndexOutOfBoundsException.
			holder.newDate
					.setText(notice.getNoticeTime() == null ? "" : notice
							.getNoticeTime().substring(5, 16));
			// The badge is capped: 150 unread shows "99+" and 42 shows "42". A count of zero or
			// null hides it.
			if (ppCount != null && ppCount > 0) {
				if (ppCount > 99) {
					ppCount = 99;
					holder.paopao.setText(ppCount + "+");
				} else {
					holder.paopao.setText(ppCount + "");
				}
				holder.paopao.setVisibility(android.view.View.VISIBLE);
			} else {
				holder.paopao.setVisibility(android.view.View.GONE);
			}
			// Notification rows override the title, icon and click handler set above. Every other
			// row sets contacterOnClick again, so a reused view does not keep a notification
			// click.
			if ("消息通知".equals(notice.getFrom())) {
				holder.newContent.setVisibility(android.view.View.GONE);
				holder.newTitle.setText(notice.getFrom());
				holder.itemIcon.setImageResource(R.drawable.content_icon_xxtzh);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent schoolIntent = new Intent(context,
								NotificationListInf.class);
						schoolIntent.putExtra("noticeType",
								"0");
						context.startActivity(schoolIntent);
					}
				});
			} else if ("作业通知".equals(notice.getFrom())) {
				holder.newContent.setVisibility(android.view.View.GONE);
				holder.newTitle.setText(notice.getFrom());
				holder.itemIcon.setImageResource(R.drawable.content_icon_zytz);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Toast.makeText(context, "功能未实现", Toast.LENGTH_SHORT)
								.show();
					}
				});
			} else {
				if ("4".equals(isGroupChat)) {
					// 群聊
					convertView.setOnClickListener(contacterOnClick);
				} else {
					// 单聊
					convertView.setOnClickListener(contacterOnClick);
				}
			}

			convertView.setOnCreateContextMenuListener(contacterLongOnClick);

			System.out.println("RecentChartAdapter中的内容\ufffd? + XmppUtils.getExpression(context, recentContent)-----getViewCOntent:"
					+ holder.newContent.getText());
		}

		return convertView;
	}

	/**
	 * 合成bitmap
	 * */
	private Bitmap getbitMap(List<User> users, SmartImageView itemIcon) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		int size = users.size();
		if (size > 4) {
			size = 4;
		}
		for (int i = 0; i < size; i++) {
			DownloadInfo _dli;
			Bitmap bitmap2 = null;
			if (users.get(i).getvCard() != null) {
				_dli = new DownloadInfo("" + users.get(i).getvCard().getHeadUrl(),
						itemIcon);
				_dli.setCircle(false);
				_dli.setSize(false);
				_dli.setBitmapWH(80, 80);
				_dli.setDropShadow(true);
				_dli.setRoundImage(true);
				bitmap2 = ImageLoaderWithCache.loadBitmapDrawble(_dli);
			}
			if (bitmap2 == null)
				bitmap2 = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.bitboy);
			bitmaps.add(bitmap2);
			bitmaps = ImageFactory.tominImage(context, bitmaps, 30);
		}

		return ImageFactory.toRoundCorner(ImageFactory.toConformBitmap(context,
				bitmaps, 30), 35);

	}

	/**
	 * 在子线程中合成群组头像（最多取前4个成员），本地没有的成员头像再去服务器请求
	 * @param groupChatBean
	 * */
	private void _getbitMap(final String[] urls, final GroupChatBean groupChatBean, final SmartImageView itemIcon, final TextView textView, final int position, final ChartHisBean notice) {
		new Thread() {
			public void run() {
				List<Bitmap> bitmaps = new ArrayList<Bitmap>();
				// 默认显示图
				Bitmap tempBitmap;
				tempBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.bitboy);
				for (int i = 0; i < 4; i++) {
					bitmaps.add(tempBitmap);
				}
				
				String jid_db = groupChatBean.getFriendJids();
				final String[]jids = jid_db.split(",");
				int size=urls.length;
				if (size > 4) {
					size = 4;
				}
				for ( int i = 0; i < size; i++) {
					String url = urls[i];
					if (StringUtil.empty(url)) {
						new UserAsyncTask(context, RecentChartAdapter.this,
								Operation.PerInfo, itemIcon, textView, jids[i],
								i, groupChatBean, bitmaps, urls, notice)
								.execute(ParamsTools.getPerInfoParam(StringUtil
										.getUserNameByJid(jids[i])));
					} else {
						String imageName = FileUtil.getHeadNameFromUrl(url,
								StringUtil._getUserNameByJid(jids[i]));
						Bitmap localBitmap = FileUtil
								.getHeadFromLocal(imageName);
						if (localBitmap != null) {
							bitmaps.set(i, localBitmap);
						} else {
							new UserAsyncTask(context, RecentChartAdapter.this,
									Operation.PerInfo, itemIcon, textView,
									jids[i], i, groupChatBean, bitmaps, urls, notice).execute(ParamsTools
									.getPerInfoParam(StringUtil
											.getUserNameByJid(jids[i])));
						}
					}
				}
				
				// The composite is posted right away with whatever was found locally. Missing
				// members replace their placeholder when their replies arrive.
				bitmaps = ImageFactory.tominImage(context, bitmaps, 30);
				Bitmap bitmap;
				bitmap = ImageFactory.toRoundCorner(ImageFactory
							.toConformBitmap(context, bitmaps, 30), 30);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("jid", notice.getFrom());
				map.put("bigBitmap", bitmap);// 圆角
				Message msg = handler.obtainMessage();
				msg.obj = map;
				handler.sendMessage(msg);
			};
		}.start();
	}

	public void setOnClickListener(View.OnClickListener contacterOnClick) {
		this.contacterOnClick = contacterOnClick;
	}

	public void setOnCreateContextMenuListener(
			View.OnCreateContextMenuListener CreateContextMenuOnClick) {
		this.contacterLongOnClick = CreateContextMenuOnClick;
	}

	/**
	 * 排序
	 */
	private void sortData() {
		try {
			Collections.sort(inviteUsers, new Comparator<ChartHisBean>() {
				@Override
				public int compare(ChartHisBean lhs, ChartHisBean rhs) {
					// Stripping '-', ' ' and ':' turns "yyyy-MM-dd HH:mm:ss" into the 14-digit
					// number yyyyMMddHHmmss, so numeric order matches time order. Larger values
					// sort first, giving newest first. Entries with an empty time sort last.
					int result = 1;
					String date1 = lhs.getNoticeTime();
					if (StringUtil.notEmpty(date1)) {
						long time1 = Long.parseLong(date1.replace("-", "")
								.replace(" ", "").replace(":", ""));

						String date2 = rhs.getNoticeTime();
						if (StringUtil.notEmpty(date2)) {
							long time2 = Long.parseLong(date2.replace("-", "")
									.replace(" ", "").replace(":", ""));
							if (time1 > time2) { // 比较时间大小
								result = -1;
							} else if (time1 < time2) {
								result = 1;
							} else {
								result = 0;
							}
						} else {
							result = -1;
						}
					} else if (!StringUtil.notEmpty(rhs.getNoticeTime())) {
						result = 0;
					}
					return result;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			if (map != null) {
				String jid = (String) map.get("jid");
				Bitmap bigBitmap = (Bitmap) map.get("bigBitmap");
				if (jid != null && bigBitmap != null) {
					ImageView showImageView = (ImageView) listview
							.findViewWithTag(jid + "ImageView");
					if (showImageView != null) {
						showImageView.setImageBitmap(bigBitmap);
					}
				}
			}
		}

	};

	private class ChatImageLoadingListener implements ImageLoadingListener {
		private String jid;

		public ChatImageLoadingListener(String jid) {
			this.jid = jid;
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			showDefaultImage(arg0, arg1);
		}

		/**
		 * When the image arrives it is shown rounded and saved to the SD card on a separate
		 * thread. The next bind then finds it through isExistHeadInSD and skips the network.
		 */
		@Override
		public void onLoadingComplete(String arg0, View arg1, final Bitmap bit) {
			ImageView showImageView = (ImageView) listview
					.findViewWithTag(jid + "ImageView");
			final String name = FileUtil.getHeadNameFromUrl(arg0,
					StringUtil._getUserNameByJid(jid));
			if (bit != null) {
				if (showImageView != null) {
					showImageView.setImageBitmap(ImgHelper.toRoundBitmap(bit));
				}
				if (!StringUtil.empty(name)) {
					new Thread() {
						public void run() {
							FileUtil.saveHeadToLacal(bit, name);
						};
					}.start();

				}
			} else {
				if (showImageView != null) {
					// 显示本地图片
					Bitmap bitmap = FileUtil.getHeadFromLocal(name);
					if (bitmap != null) {
						showImageView
								.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
					} else {
						// 图片为空，使用系统默认图片
						showImageView
								.setImageResource(R.drawable.default_head);
					}
				}
			}
		}

		/**
		 * If the network load fails, the row falls back to the head already on the SD card, and
		 * then to default_head.
		 */
		private void showDefaultImage(String arg0, View arg1) {
			ImageView showImageView = (ImageView) listview
					.findViewWithTag(jid + "ImageView");
			if (showImageView != null) {
				String name = FileUtil.getHeadNameFromUrl(arg0,
						StringUtil._getUserNameByJid(jid));
				Bitmap bitmap = FileUtil.getHeadFromLocal(name);
				if (bitmap != null) {
					Bitmap roundBitmap = ImgHelper.toRoundBitmap(bitmap);
					showImageView.setImageBitmap(roundBitmap);
				} else {
					// 图片为空，使用系统默认图片
					showImageView.setImageResource(R.drawable.default_head);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}
	}

	public class ViewHolderx {
		public TextView newTitle;
		public TextView newContent;
		public TextView newDate;
		public SmartImageView itemIcon;
		public TextView paopao;
	}

	/************************************群聊查照片头像并关联群聊列表********************** ***/
	private void getFlockSaveDB(final ViewHolderx holder,
			final ChartHisBean notice) {
		String currentUserJid = StringUtil
				.getJidByName(MyApp.current_Activity.getLoginConfig()
						.getUsername());
		final String jid = notice.getFrom();
		final String room_jid = StringUtil.getUserNameByJid(jid);
		new IMAsyncTask(MyApp.current_Activity.getContext(),
				new AsyncTaskListener() {
					@Override
					public void onFinsh(BaseDTO baseDTO, Operation operation) {
						GetGroupChatResult r = (GetGroupChatResult) baseDTO;
						List<GetGroupChatResult.Flock> flocks = r.getFlocks();
						for (GetGroupChatResult.Flock flock : flocks) {
							if (room_jid != null && flock != null
									&& room_jid.equals(flock.getFlockName())) {
								// 获取群组id，再获取群组信息
								new IMAsyncTask(MyApp.current_Activity
										.getContext(),
										new AsyncTaskListener() {
											@Override
											public void onFinsh(
													final BaseDTO baseDTO,
													Operation operation) {
												new Thread() {
													public void run() {
														GetFlockInfoResult getFlockInfoResult = (GetFlockInfoResult) baseDTO;
														GetFlockInfoResult.Flocks flocks = getFlockInfoResult
																.getFlocks();
														// The array is sized to the full member list, but
														// only the first four entries are filled, one by
														// each onFinsh reply.
														String[] urls = new String[flocks
																.getMembers().length];
														// 默认显示图，最多取前四个成员头像
														List<Bitmap> bitmaps = new ArrayList<Bitmap>();
														Bitmap tempBitmap;
														tempBitmap = BitmapFactory
																.decodeResource(
																		context.getResources(),
																		R.drawable.bitboy);
														for (int i = 0; i < 4; i++) {
															bitmaps.add(tempBitmap);
														}
														final GroupChatBean groupChatBean = new GroupChatBean();
														groupChatBean
																.setfId(flocks
																		.getId());
														groupChatBean
																.setFoo(StringUtil
																		.getRoomJidByName(flocks
																				.getFlockName()));
														groupChatBean
																.setGroupName(flocks
																		.getDescription());
														final String GroupChatJids = StringUtil
																.spliceGroupChatIcons(flocks
																		.getMembers());
														groupChatBean
																.setFriendJids(GroupChatJids);

														for (int i = 0; i < flocks
																.getMembers().length
																&& i < 4; i++) {
															final String userJid = flocks
																	.getMembers()[i];
															new UserAsyncTask(
																	context,
																	RecentChartAdapter.this,
																	Operation.PerInfo,
																	holder.itemIcon,
																	holder.newTitle,
																	userJid, i,
																	groupChatBean,
																	bitmaps,
																	urls,
																	notice)
																	.execute(ParamsTools
																			.getPerInfoParam(StringUtil
																					.getUserNameByJid(userJid)));
														}
													}

												}.start();
											}

											@Override
											public void onError(
													BaseDTO baseDTO,
													Operation operation) {
											}
										}, Operation.getFlockInfo).execute(
										ParamsTools.getFlockInfoParam(flock
												.getId()));
								// Only the first matching group is used.
								break;
							}
						}
					}

					@Override
					public void onError(BaseDTO baseDTO, Operation operation) {
					}
				}, Operation.getFlockList).execute(ParamsTools
				.getGroupChatParam(currentUserJid));
	}

	/**
	 * This is the callback for every UserAsyncTask started by this adapter. For group rows it
	 * fills slot index of the shared bitmaps list and urls array, recomposes the four-tile avatar
	 * and reposts it. Each member's reply redraws the group icon once more.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation,
			final ImageView imageView, final TextView textView,
			final String jid, final int index,
			final GroupChatBean groupChatBean, final List<Bitmap> bitmaps,
			final String[] urls, final ChartHisBean notice) {
		switch (operation) {
		case PerInfo:
			final PerInfoResult perInfoResult = (PerInfoResult) baseDTO;
			if ("4".equals(notice.getMessageType())) { // 群组头像
				new Thread() {
					public void run() {
						// This code reads the info list by position: 2 is the head image URL, 1
						// the nickname and 0 the real name. The same indexes are used in the
						// single-chat branch below.
						final String imageURL = perInfoResult.getInfoList()
								.get(2).getContent();

						if (imageURL != null) {
							synchronized (bitmaps) {
								if (urls != null) {
									urls[index] = imageURL;
								}
							}
							String name = FileUtil.getHeadNameFromUrl(imageURL,
									StringUtil._getUserNameByJid(jid));
							Bitmap localBitmap = FileUtil
									.getHeadFromLocal(name);
							
							Bitmap bitmap = localBitmap;
							if (localBitmap == null) {
								// 这里是个阻塞函数，会卡顿一会儿
								bitmap = ImageLoader.getInstance()
										.loadImageSync(imageURL);
							}

							final Bitmap smallBitmap = bitmap;
							synchronized (bitmaps) {
								if (bitmap != null) {
									bitmaps.set(index, bitmap);
								}

								List<Bitmap> sizeBitmaps = ImageFactory.tominImage(
										context, bitmaps, 30);
								Bitmap bigBitmap;
								bigBitmap = ImageFactory.toConformBitmap(context,
										sizeBitmaps, 30);
								bigBitmap = ImageFactory.toRoundCorner(bigBitmap,
										30);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("jid", notice.getFrom());
								map.put("bigBitmap", bigBitmap);// 圆角
								Message msg = handler.obtainMessage();
								msg.obj = map;
								handler.sendMessage(msg);
							}

							// 存储到本地
							FileUtil.saveHeadToLacal(smallBitmap, name);

							// Each member reply stores the whole group record with the urls joined
							// so far. A later getView then finds urls in the database and takes
							// the local _getbitMap path instead of calling the server again.
							synchronized (bitmaps) {
								groupChatBean.setGroupMembersHeadIcons(StringUtil
										.spliceGroupChatIcons(urls));
								// 保存群组成员头像urls到数据库
								GroupChatDBUtils.getInstance().insertRecord(
										groupChatBean);
							}
						}
					}
				}.start();
			} else { // 个人头像
				ImageView showImageView = (ImageView) listview
						.findViewWithTag(jid + "ImageView");
				if (showImageView != null) {
					ChatImageLoadingListener listener = new ChatImageLoadingListener(
							jid);
					ImageLoader.getInstance().displayImage(
							perInfoResult.getInfoList().get(2).getContent(),
							showImageView, listener);
				}
				TextView titleView = (TextView) listview.findViewWithTag(jid
						+ "TextView");
				if (titleView != null) {
					titleView.setText(SiTuTools.getShowUserName(perInfoResult
							.getInfoList().get(1).getContent(), perInfoResult
							.getInfoList().get(0).getContent()));
				}
				new Thread() {
					public void run() {
						SingleChatBean bean = new SingleChatBean();
						bean.setjId(jid);
						bean.setNickName(perInfoResult.getInfoList().get(1)
								.getContent());
						bean.setRealName(perInfoResult.getInfoList().get(0)
								.getContent());
						bean.setHeadIcon(perInfoResult.getInfoList().get(2)
								.getContent());
						// 将用户名和头像路径保存
						SingleChatDBUtils.getInstance(context).insertRecord(
								bean);
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation,
			ImageView imageView, TextView textView, String jid,
			int index, GroupChatBean groupChatBean, List<Bitmap> bitmaps,
			String[] urls, ChartHisBean notice) {
	}
}
