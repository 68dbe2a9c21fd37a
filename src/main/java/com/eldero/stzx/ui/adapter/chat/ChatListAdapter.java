/*
 * Binds a list of chat messages to ListView rows, using the incoming layout for msgType 0 and the
 * outgoing layout for every other value. Each getView call first resets the recycled ViewHolder
 * through newInflate, then fills the row only when the message's toSubJid matches this
 * conversation's JID. Filling a row means loading the avatar and name, either from the local
 * SingleChatDBUtils record or from a PerInfo UserAsyncTask. It then branches on file type and
 * status to set visibility, progress bars and click handlers that download, open, play, cancel or
 * resend files. Progress bars are registered in pbs by XMPP message id, and uiHandle is handed to
 * UploadOfflineFile, OffLineDownFile and AudioPlayer so they can report back. The owner sets the
 * long-click listener and the resend interface, and calls onDestory last, because that call drops
 * the context and inflater that binding needs.
 */
package com.eldero.stzx.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.UserAsyncTask;
import com.eldero.stzx.asynctask.UserTaskListener;
import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.ui.mianactivity.contacts.BaseChatActivity;
import com.eldero.stzx.ui.mianactivity.contacts.FriendInfoActivity;
import com.eldero.stzx.ui.mianactivity.contacts.ImageShowAcitivity;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.thread.SingleChatThread;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.CallOtherOpeanFile;
import com.eldero.stzx.utils.ConstValue;
import com.eldero.stzx.utils.ImageUtil;
import com.eldero.stzx.utils.MyBitmapUtils;
import com.eldero.stzx.utils.OpenUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.SystemSetting;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.gif.GifTextViewEx;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.video.VideoUtil;
import com.eldero.stzx.utils.xmpp.OffLineDownFile;
import com.eldero.stzx.utils.xmpp.UploadOfflineFile;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declares two view types, so ListView keeps recycled rows apart by type and a ViewHolder's
 * inflated layout always matches the message direction it is reused for.
 */
public class ChatListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference and replaced by refreshList and setAdapter; it may be null, in which case
	 * getCount reports 0 rows.
	 */
	private List<IMMessage> items;
	private Context context;
	/**
	 * Used to scroll with setSelection and to find row views by tag when profile data arrives
	 * late; onDestory sets it to null, so the async callback checks it first.
	 */
	private ListView adapterList;
	private onAdapterFileSendInterface adapterFileSendInterface;
	/**
	 * Passed to the upload, download and audio helpers and used for REQUEST_FILE_DOWNLOAD_START
	 * messages; it is null after onDestory.
	 */
	private Handler uiHandle;
	/**
	 * Applied to every row's contentLayout on each bind; it stays null until
	 * setOnLongClickListener is called.
	 */
	private View.OnLongClickListener onLongClickListener;
	private AnimationDrawable anim;
	/**
	 * Only messages whose toSubJid equals this value get their content, avatar and file views
	 * bound; other rows keep the blank state from newInflate.
	 */
	private String toUserJid;

	/**
	 * Receives one entry on every getView call, so a recycled holder can appear many times. Weak
	 * references let rows that are gone be collected, and onDestory walks whatever is still
	 * reachable.
	 */
	private List<WeakReference<ViewHolder>> gtves = new ArrayList<WeakReference<ViewHolder>>();

	/**
	 * The inflater is taken from the context's layout inflater service, and the list is kept as
	 * passed, not copied.
	 */
	public ChatListAdapter(Context context, List<IMMessage> items,
			ListView adapterList, Handler uiHandle, String toUserJid) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.adapterList = adapterList;
		this.uiHandle = uiHandle;
		this.toUserJid = toUserJid;
	}

	/**
	 * Must be the last call on the adapter, because getView needs the context, inflater and
	 * handler that are cleared here.
	 */
	public void onDestory() {
		for (WeakReference<ViewHolder> gtv : gtves) {
			ViewHolder vh = gtv.get();
			// A null entry means its holder was already collected, so there is no GIF view left to
			// destroy.
			if (null != vh) {
				vh.msgView.destroy();
			}
		}
		pbs.clear();
		UploadOfflineFile.removeAllRefer();
		uiHandle = null;
		adapterList = null;
		context = null;
		inflater = null;
	}

	/**
	 * Redraws with the new list, then refills the static AudioPlayer.audioList from
	 * AudioPlayer.getAudioList of that same list. This keeps the shared player's list in step with
	 * what the adapter shows.
	 */
	public void refreshList(List<IMMessage> list) {
		items = list;
		notifyDataSetChanged();
		AudioPlayer.audioList.clear();
		AudioPlayer.audioList.addAll(AudioPlayer.getAudioList(list));
	}

	/**
	 * Selects the last row; it does nothing when the ListView was released or the list is null or
	 * empty.
	 */
	public void setBottom() {
		if (adapterList != null && items != null && items.size() > 0) {
			adapterList.setSelection(items.size() - 1);
		}
	}

	/**
	 * Counts the position from the end: with 20 items and position 5 the row at index 15 is
	 * selected.
	 */
	public void setSelctPosition(int position) {
		if (adapterList != null && items != null && items.size() > 0) {
			adapterList.setSelection(items.size() - position);
		}
	}

	/**
	 * Does the same work as refreshList: it swaps the list, redraws and rebuilds the shared audio
	 * list.
	 */
	public void setAdapter(List<IMMessage> datalist) {
		this.items = datalist;
		notifyDataSetChanged();
		AudioPlayer.audioList.clear();
		AudioPlayer.audioList.addAll(AudioPlayer.getAudioList(datalist));
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	/**
	 * Maps msgType 0 to type 0 and any other value, such as 1, to type 1; the result must stay
	 * below getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		IMMessage message = items.get(position);
		return message.getMsgType() == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list is read without a null check, because ListView only asks for positions below
		// getCount.
		final IMMessage message = items.get(position);
		ViewHolder _vh = null;
		// A fresh row is inflated for this view type; loadInflate also records the message's
		// msgType in the holder, and newInflate puts every view in its default state.
		if (convertView == null) {
			_vh = new ViewHolder();
			int type = getItemViewType(position);
			convertView = loadInflate(message, _vh, type);
			newInflate(_vh);
			convertView.setTag(_vh);
		} else {
			// A recycled row still carries the last message's visibility, images, tags and
			// listeners, so it is reset before binding.
			_vh = (ViewHolder) convertView.getTag();
			newInflate(_vh);
		}

		gtves.add(new WeakReference<ViewHolder>(_vh));
		System.out.println("xmppid：" + message.getMessageXmppId() + "文件路径："
				+ message.getFileName()
				+ "文件状态:"
				+ message.getFileMessageStatus()
				+ "文字内容:"
				+ message.getContent());
		// Rows for other conversations skip all content binding but still get the position tag and
		// click listeners below.
		if (StringUtil.notEmpty(toUserJid)
				&& message != null
				&& toUserJid.equals(message.getToSubJid())){
			final String messageContent = message.getContent();
	
			// The avatar JID comes from toSubJid for an incoming single chat, and from fromSubJid
			// for an incoming group chat, whose sender name is also shown. Outgoing rows use the
			// JID built from the current user id. Any other incoming messageType leaves it null.
			String jid = null;
			if (0 == message.getMsgType()) {
				if ("singlechat".equals(message.getMessageType())) {
					jid = message.getToSubJid();
				} else if ("groupchat".equals(message.getMessageType())){
					jid = message.getFromSubJid();
					_vh.useridView.setVisibility(View.VISIBLE);
				}		
			} else {
				jid = StringUtil.getJidByUserId(SiTuTools.getUserId());
			}

			String userName = StringUtil._getUserNameByJid(jid);
			// When the user name derived from the JID is "1", the bundled icon drawable is shown
			// rounded and no profile lookup happens.
			if ("1".equals(userName)){
				_vh.icon.setImageBitmap(ImgHelper.toRoundBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)));
			} else {
				// Tags let the async result find this row's views again
				_vh.icon.setTag(jid+"ImageView"+position);
				// These tags also let showImageByUrl drop an image that arrives after this row is
				// rebound, because the next bind sets a different tag.
				_vh.useridView.setTag(jid+"TextView"+position);
				// A local record, when present, supplies the avatar URL and the display name right
				// away, with no network request.
				SingleChatDBUtils singleUtils = SingleChatDBUtils.getInstance(context);
				SingleChatBean singleChatBean = singleUtils.queryARecord(jid);
				if (singleChatBean != null){
					String url = singleChatBean.getHeadIcon();
					showImageByUrl(url, jid, _vh.icon, position);
					userName = SiTuTools.getShowUserName(singleChatBean.getNickName(), singleChatBean.getRealName());
					_vh.useridView.setText(userName);					
				} else {
					// With no local record, the profile is fetched in the background; TO_JID is a
					// final copy so the anonymous listener can use it.
					final String TO_JID = jid;
					new UserAsyncTask(this.context, new UserTaskListener() {
	
						@Override
						public void onError(BaseDTO object,
								Operation operation, ImageView userIcon,
								TextView userId, String userJid, int meetId, GroupChatBean groupChatBean, List<Bitmap> allPicBitmapList, String[] filePathArray, ChartHisBean friendNoti) {
							
						}
	
						@Override
						public void onFinsh(BaseDTO object,
								Operation operation, ImageView userIcon,
								TextView userId, String userJid, int meetId, GroupChatBean groupChatBean, List<Bitmap> allPicBitmapList, String[] filePathArray, ChartHisBean friendNoti) {
							// Only a PerInfo result is handled. It reads six entries by fixed
							// index, so a result with fewer than six entries throws
							// IndexOutOfBoundsException.
							switch (operation) {
							case PerInfo:
								PerInfoResult perInfoResult = (PerInfoResult) object;
								String realName = perInfoResult.getInfoList().get(0).getContent();//真名
								String nickName = perInfoResult.getInfoList().get(1).getContent();//昵称
								String url = perInfoResult.getInfoList().get(2).getContent();//HeadIcon，即头像URL
								String sex = perInfoResult.getInfoList().get(3).getContent();//性别
								String signature = perInfoResult.getInfoList().get(4).getContent();//个性签名
								String location = perInfoResult.getInfoList().get(5).getContent();//位置
								String userName = SiTuTools.getShowUserName(nickName, realName);
								// The views are found again by tag instead of being captured,
								// because the row may have been rebound while the request ran. If
								// the tag is gone, nothing is updated.
								if (adapterList != null){
									ImageView showImageView = (ImageView) adapterList.findViewWithTag(userJid+"ImageView"+position);
									if (showImageView != null){
										showImageByUrl(url, userJid, showImageView, position);
									}
									TextView nameText = (TextView) adapterList.findViewWithTag(userJid+"TextView"+position);
									if (nameText != null){
										nameText.setText(userName);
									}
								}
								// The fetched profile fields are passed to a SingleChatThread,
								// which is started whether or not the row views were still found.
								new SingleChatThread(context, userJid, realName, nickName, url, 
										sex, signature, location).start();
								break;
	
							default:
								break;
							}
						}
					}, Operation.PerInfo, _vh.icon, _vh.useridView, TO_JID, -1, 
							null, null, null, null).execute(ParamsTools.getPerInfoParam(StringUtil._getUserNameByJid(TO_JID)));
				}
			}

			// Keeps characters 5 to 15 of the date, which for a yyyy-MM-dd HH:mm:ss value is MM-dd
			// HH:mm. A string shorter than 16 characters throws StringIndexOutOfBoundsException.
			_vh.dateView.setText(message.getDate().substring(5, 16));

			// The text goes through insertGif so inline GIF content renders; null content skips
			// this step.
			if (messageContent != null) {
				_vh.msgView.insertGif(messageContent);
			}
			_vh.msgView.setVisibility(View.VISIBLE);

			// Stops any spinner left from the previous bind before the status icon is decided
			// again.
			_vh.audioStatusImg.clearAnimation();

			// Sets a default status for outgoing rows: fail shows the resend icon, while unload
			// and load show load_image_anim spinning at a constant rate through the linear
			// interpolator. Later file-type branches may override this.
			if (1 == message.getMsgType()
					&& Msg.Status.fail.toString().equals(
							message.getFileMessageStatus())) {
				_vh.audioStatusImg
						.setBackgroundResource(R.drawable.msg_state_fail_resend);
				_vh.audioStatusImg.setVisibility(View.VISIBLE);
			} else if (1 == message.getMsgType()
					&& (Msg.Status.unload.toString().equals(
							message.getFileMessageStatus()) || Msg.Status.load
							.toString().equals(
									message.getFileMessageStatus()))) {
				Animation loadImageAnimation = AnimationUtils
						.loadAnimation(context, R.anim.load_image_anim);
				LinearInterpolator lin = new LinearInterpolator();
				loadImageAnimation.setInterpolator(lin);
				_vh.audioStatusImg.startAnimation(loadImageAnimation);
				_vh.audioStatusImg.setVisibility(View.VISIBLE);
			} else {
				_vh.audioStatusImg.setVisibility(View.GONE);
			}

			// Plain text rows get no click action.
			if (Msg.Type.normal.toString().equals(message.getFileType())) {
				_vh.contentLayout.setOnClickListener(null);
			} else if (Msg.Type.photo.toString().equals(message.getFileType())) {
				// Registers this row's progress bar under the XMPP message id, replacing any
				// earlier entry for the same id.
				views v = new views();
				v.pb = _vh.fileProgress;
				pbs.put(message.getMessageXmppId(), v);
				_vh.msgView.setVisibility(View.GONE);
				String s = (_vh.msgView.getText().toString() + "\n 发送");
				_vh.picView.setVisibility(View.VISIBLE);
				_vh.messageInImgShow.setVisibility(View.GONE);
				try {
					Bitmap bm;
					// For a successful photo, an incoming row with isOnline "0" loads the image
					// from fileName into messageInImgShow with a placeholder. Every other case
					// decodes a local thumbnail at one eighth of the screen size, for example 135
					// x 240 on a 1080 x 1920 screen.
					if (Msg.Status.success.toString().equals(
							message.getFileMessageStatus())) {
						_vh.progressLayout.setVisibility(View.GONE);
						if ("0".equals(message.getIsOnline())) {
							if (message.getMsgType() == 0) {
								_vh.picView.setVisibility(View.GONE);
								_vh.messageInImgShow.setVisibility(View.VISIBLE);

								_vh.messageInImgShow.setImageUrlByLoading(
										message.getFileName(),
										R.drawable.pic_download);
								System.out.println("MessageAdapter中的图片路径"
										+ position + ":"
										+ message.getFileName());
							} else {
								System.out.println("xx3-path:"
										+ message.getFileName());

								bm = ImageUtil.getImageThumbnail(
										message.getFileName(),
										SystemSetting.system_wide / 8,
										SystemSetting.system_height / 8);

								// Clears the previous image first, so a failed decode falls to the
								// error drawable and never shows another message's picture.
								_vh.picView.setImageResource(0);
								if (bm != null) {
									_vh.picView.setImageBitmap(bm);
								} else {
									_vh.picView
											.setImageResource(R.drawable.url_image_failed);
								}
								System.out.println("MessageAdapter中的图片路径"
										+ position + ":"
										+ message.getFileName());
							}
						} else {
							if (message.getMsgType() == 0) {

							} else {

							}
							System.out.println("xx4-path:"
									+ message.getFileName());
							bm = ImageUtil.getImageThumbnail(
									message.getFileName(),
									SystemSetting.system_wide / 8,
									SystemSetting.system_height / 8);
							System.out.println("MessageAdapter中的图片路径"
									+ position + ":" + message.getFileName());

							_vh.picView.setImageResource(0);
							if (bm != null) {
								_vh.picView.setImageBitmap(bm);
							} else {
								_vh.picView
										.setImageResource(R.drawable.url_image_failed);
							}

						}
					} else if (Msg.Status.load.toString().equals(
							message.getFileMessageStatus())
							|| Msg.Status.unload.toString().equals(
									message.getFileMessageStatus())) {
						// While an outgoing photo is still uploading, the handler is attached
						// again and the bar is set to the upload's current progress. A rebound row
						// therefore resumes at the real percentage instead of 0.
						if (1 == message.getMsgType()) {

							UploadOfflineFile.setHandler(
									message.getMessageXmppId(), uiHandle);
							v.pb.setProgress(UploadOfflineFile
									.getProgress(message.getMessageXmppId()));
							System.out.println("xx5-path:"
									+ message.getFileName());
							bm = ImageUtil.getImageThumbnail(
									message.getFileName(),
									SystemSetting.system_wide / 8,
									SystemSetting.system_height / 8);

							_vh.picView.setImageResource(0);
							if (bm != null) {
								_vh.picView.setImageBitmap(bm);
							} else {
								_vh.picView
										.setImageResource(R.drawable.url_image_failed);
							}

							_vh.progressLayout.setVisibility(View.VISIBLE);

						} else {
							_vh.progressLayout.setVisibility(View.GONE);
						}
					} else {
						// Any other status counts as a failure: outgoing rows show the resend icon
						// and the progress area is hidden.
						if (1 == message.getMsgType()) {
							_vh.audioStatusImg.setVisibility(View.VISIBLE);
							_vh.audioStatusImg
									.setBackgroundResource(R.drawable.msg_state_fail_resend);
						} else {
							_vh.audioStatusImg.setVisibility(View.GONE);
						}
						_vh.progressLayout.setVisibility(View.GONE);
						if (message.getMsgType() == 0) {
						} else {
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				// Opens the image viewer only once the status is success. Before starting it for
				// result with request code 433, both refresh flags on BaseChatActivity are
				// cleared; if the context is any other type, the tap does nothing.
				_vh.contentLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (Msg.Status.success.toString().equals(
								message.getFileMessageStatus())) {
							Intent intent = new Intent(context,
									ImageShowAcitivity.class);
							String imgUrl = message.getFileName();
							intent.putExtra("imgshowUrl", imgUrl);
							intent.putExtra("imgInOrOut", message.getMsgType());
							intent.putExtra("isOffLine", "0");
							if (context instanceof BaseChatActivity) {
								BaseChatActivity _bca = (BaseChatActivity) context;
								_bca.isRefresh = false;
								_bca._isRefresh = false;
								_bca.startActivityForResult(intent, 433);
							}

						}
					}
				});

				// These listeners are set for this photo row, and the icon listener is set again
				// near the end of getView.
				cancleSendFile(message, _vh);

				reSendtoFile(message, _vh);

			} else if (Msg.Type.file.toString().equals(message.getFileType())) {

				// The file branch registers its progress bar in pbs the same way as the photo
				// branch.
				views v = new views();
				v.pb = _vh.fileProgress;
				pbs.put(message.getMessageXmppId(), v);

				_vh.filePicView.setVisibility(View.VISIBLE);
				// A successful file shows the sent icon whether it went online or offline.
				if (Msg.Status.success.toString().equals(
						message.getFileMessageStatus())) {
					_vh.progressLayout.setVisibility(View.GONE);
					if ("1".equals(message.getIsOnline())) {
						if (message.getMsgType() == 0) {
						} else {
						}
						_vh.filePicView
								.setImageResource(R.drawable.chatfile_sended);
					} else {
						if (message.getMsgType() == 0) {
						} else {
						}
						_vh.filePicView
								.setImageResource(R.drawable.chatfile_sended);
					}
				} else if (Msg.Status.unload.toString().equals(
						message.getFileMessageStatus())) {
					// An incoming file not yet downloaded shows the receiving icon with progress
					// 0. The progress area stays hidden until the user taps to start.
					if (message.getMsgType() == 0) {
						UploadOfflineFile.setHandler(message.getMessageXmppId(),
								uiHandle);
						_vh.filePicView
								.setImageResource(R.drawable.chatfile_receiving);
						v.pb.setProgress(0);
						_vh.progressLayout.setVisibility(View.GONE);
					}
				} else if (Msg.Status.load.toString().equals(
						message.getFileMessageStatus())) {
					// Outgoing files read progress from UploadOfflineFile and incoming files read
					// it from OffLineDownFile, each keyed by message id.
					if (1 == message.getMsgType()) {
						UploadOfflineFile.setHandler(
								message.getMessageXmppId(), uiHandle);
						v.pb.setProgress(UploadOfflineFile.getProgress(message
								.getMessageXmppId()));
						System.out.println("messagelist----uploadfile进度："
								+ UploadOfflineFile.getProgress(message
										.getMessageXmppId()));
						_vh.filePicView
								.setImageResource(R.drawable.chatfile_sending);
						_vh.progressLayout.setVisibility(View.VISIBLE);
					} else {
						_vh.progressLayout.setVisibility(View.VISIBLE);
						OffLineDownFile.setHandler(message.getMessageXmppId(),
								uiHandle);
						v.pb.setProgress(OffLineDownFile
								.getProgress(message.getMessageXmppId()));
						_vh.filePicView
								.setImageResource(R.drawable.chatfile_receiving);
						_vh.progressLayout.setVisibility(View.VISIBLE);
					}
					if (message.getMsgType() == 0) {
					} else {
					}
				} else {
					// For any other status, online files still show the sent icon, while offline
					// files show the failed icon and, when outgoing, the resend icon.
					_vh.progressLayout.setVisibility(View.GONE);
					if ("1".equals(message.getIsOnline())) {
						if (message.getMsgType() == 0) {
						} else {
						}
						_vh.filePicView
								.setImageResource(R.drawable.chatfile_sended);
					} else {
						if (1 == message.getMsgType()) {
							_vh.audioStatusImg.setVisibility(View.VISIBLE);
							_vh.audioStatusImg
									.setBackgroundResource(R.drawable.msg_state_fail_resend);
						} else {
							_vh.audioStatusImg.setVisibility(View.GONE);
						}
						if (message.getMsgType() == 0) {
						} else {
						}

						_vh.filePicView
								.setImageResource(R.drawable.chatfile_sended_failed);
					}

				}
				// A final copy of the holder lets the click listener show the progress area when a
				// download starts.
				final ViewHolder holder = _vh;

				_vh.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For unload or fail, an incoming file starts a download and an outgoing
						// file opens its local copy. A successful file opens, and a file still
						// transferring only logs.
						if (Msg.Status.unload.toString().equals(
								message.getFileMessageStatus())
								|| Msg.Status.fail.toString().equals(message
										.getFileMessageStatus())) {

							if (message.getMsgType() == 0) {
								holder.progressLayout.setVisibility(View.VISIBLE);
								Toast.makeText(context, "开始加载", Toast.LENGTH_LONG).show();
								OffLineDownFile.download(message,
										message.getFileName(),
										message.getMessageXmppId(), uiHandle,
										context, message.getMessageType());
							} else {
								System.out.println("发送消息点击");
								OpenUtil.openFile(message.getFileName(),
										context);
							}
						} else if (Msg.Status.success.toString().equals(
								message.getFileMessageStatus())) {
							OpenUtil.openFile(message.getFileName(), context);
						} else {
							System.out.println("上传中本地不能打开");
						}
					}

				});

				cancleSendFile(message, _vh);

				reSendtoFile(message, _vh);

				// For files, the message content is shown as the file name and the text view is
				// hidden.
				_vh.msgFileNameShow.setVisibility(View.VISIBLE);
				_vh.msgFileNameShow.setText(message.getContent());

				_vh.msgView.setVisibility(View.GONE);
			} else if (Msg.Type.record.toString().equals(message.getFileType())) {

				// Tags the play button with the audio path; the duration text comes from the
				// message content.
				_vh.audioPlayerBtn.setTag(message.getFileName());
				String time = null;
				if (StringUtil.notEmpty(message.getContent())) {
					time = message.getContent();
				}
				_vh.loadingImg.setVisibility(View.GONE);
				_vh.audioPlayerBtn.setVisibility(View.VISIBLE);
				_vh.audioTimeText.setVisibility(View.VISIBLE);
				_vh.audioStatusImg.setVisibility(View.VISIBLE);

				_vh.audioTimeText.setText(time + "”");

				_vh.msgView.setVisibility(View.GONE);

				// AudioPlayer is a single shared instance, so its receive flag and current path
				// describe whichever row last used it.
				final AudioPlayer player = AudioPlayer.getInstance();
				if (Msg.Status.success.toString().equals(
						message.getFileMessageStatus())) {
					// For offline success, the receive flag is set from the direction. If the
					// player is currently playing this exact file, the animated button drawable is
					// restored.
					if (!"1".equals(message.getIsOnline())) {
						_vh.loadingImg.setImageResource(0);
						_vh.loadingImg.setVisibility(View.GONE);
						_vh.audioStatusImg.setVisibility(View.GONE);

						if (message.getMsgType() == 0) {
							player.setReceive(true);
						} else {
							player.setReceive(false);
						}

						if (player.isPlaying()
								&& player.getCur_path().equals(
										message.getFileName())) {
							if (player.isReceiver()) {
								_vh.audioPlayerBtn
										.setImageResource(R.anim.audio_player);
							} else {
								_vh.audioPlayerBtn
										.setImageResource(R.anim.audio_left_player);
							}
							AnimationDrawable anim = (AnimationDrawable) _vh.audioPlayerBtn
									.getDrawable();

							// The animation starts on the next pre-draw, once the new drawable is
							// in place, and the listener removes itself so it runs once.
							// setPlayBtn then gives the player this row's button, which may be a
							// newly recycled view.
							final ImageView loadingView = _vh.loadingImg;
							ViewTreeObserver.OnPreDrawListener opd = new ViewTreeObserver.OnPreDrawListener() {
								@Override
								public boolean onPreDraw() {
									loadingView.getViewTreeObserver().removeOnPreDrawListener(this);
									anim.start();
									return true;
								}
							};
							_vh.loadingImg.getViewTreeObserver()
									.addOnPreDrawListener(opd);
							player.setPlayBtn(_vh.audioPlayerBtn,
									player.isReceiver());
						} else {
							// When this file is not the one playing, any animation left from an
							// earlier bind is stopped.
							Drawable drawable = _vh.audioPlayerBtn
									.getDrawable();
							if (drawable != null
									&& (drawable instanceof AnimationDrawable)) {
								((AnimationDrawable) _vh.audioPlayerBtn
										.getDrawable()).stop();
							}
						}
					}
				} else if (Msg.Status.wait.toString().equals(
						message.getFileMessageStatus())
						|| Msg.Status.start.toString().equals(
								message.getFileMessageStatus())) {
					if ("1".equals(message.getIsOnline())) {
						System.out.println("在线语音发送等待状态");
					} else {
						// An incoming offline voice message in wait status starts playing right
						// away from getView. The player receives uiHandle and a Message with what
						// 426 that carries this message.
						if (Msg.Status.wait.toString().equals(
								message.getFileMessageStatus())) {
							_vh.loadingImg.setImageResource(0);
							_vh.loadingImg.setVisibility(View.GONE);
							if (message.getMsgType() == 0) {
								_vh.audioStatusImg.setVisibility(View.GONE);
								if (message.getMsgType() == 0) {
									player.setReceive(true);
								} else {
									player.setReceive(false);
								}

								if (player.isReceiver()) {
									_vh.audioPlayerBtn
											.setImageResource(R.anim.audio_player);
								} else {
									_vh.audioPlayerBtn
											.setImageResource(R.anim.audio_left_player);
								}

								AnimationDrawable anim = (AnimationDrawable) _vh.audioPlayerBtn
										.getDrawable();
								final ImageView loadingView = _vh.loadingImg;
								ViewTreeObserver.OnPreDrawListener opd = new ViewTreeObserver.OnPreDrawListener() {
									@Override
									public boolean onPreDraw() {
										loadingView.getViewTreeObserver().removeOnPreDrawListener(this);
										anim.start();
										return true;
									}
								};
								_vh.loadingImg.getViewTreeObserver()
										.addOnPreDrawListener(opd);
								Message handleMessage1 = new Message();
								handleMessage1.what = 426;
								handleMessage1.obj = message;
								player.paly(message.getFileName(),
										_vh.audioPlayerBtn, true, uiHandle,
										handleMessage1);

							} else {
								_vh.audioStatusImg.setVisibility(View.GONE);
							}
						} else if (Msg.Status.start.toString().equals(
								message.getFileMessageStatus())) {
							// A start status begins the offline download from getView and shows
							// the loading drawable in place of the status icon.
							OffLineDownFile.download(message,
									message.getFileName(),
									message.getMessageXmppId(), uiHandle,
									context, message.getMessageType());
							_vh.audioStatusImg.setVisibility(View.GONE);
							_vh.loadingImg
									.setImageResource(R.anim.file_loading);
							_vh.loadingImg.setVisibility(View.VISIBLE);
						}
						// The loading animation is checked on every pre-draw. It runs only while
						// the status is start and the row still shows it, and stops, ending the
						// check, once either changes.
						_vh.loadingImg.setImageResource(R.anim.file_loading);
						AnimationDrawable anim = (AnimationDrawable) _vh.loadingImg
								.getDrawable();
						final ImageView loadingView = _vh.loadingImg;
						ViewTreeObserver.OnPreDrawListener opd = new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								if (Msg.Status.start.toString().equals(
										message.getFileMessageStatus())
										&& loadingView.getDrawable() == anim) {
									anim.start();
								} else {
									anim.stop();
									loadingView.getViewTreeObserver().removeOnPreDrawListener(this);
								}
								return true;
							}
						};
						_vh.loadingImg.getViewTreeObserver()
								.addOnPreDrawListener(opd);
					}
				} else {
					// For load and unload the loading image is hidden; for any other status,
					// outgoing rows also show the resend icon.
					if (Msg.Status.load.toString().equals(
							message.getFileMessageStatus())
							|| Msg.Status.unload.toString().equals(
									message.getFileMessageStatus())) {
						if (1 == message.getMsgType()) {
							_vh.audioStatusImg.setVisibility(View.GONE);
						}
						_vh.loadingImg.setImageResource(0);
						_vh.loadingImg.setVisibility(View.GONE);
					} else {
						if (1 == message.getMsgType()) {
							_vh.audioStatusImg.setVisibility(View.VISIBLE);
							_vh.audioStatusImg
									.setBackgroundResource(R.drawable.msg_state_fail_resend);
						}
						_vh.loadingImg.setImageResource(0);
						_vh.loadingImg.setVisibility(View.GONE);
					}
				}

				final ViewHolder holder = _vh;
				// For offline audio, an incoming unload or fail asks uiHandle to start the
				// download, while outgoing rows play the local file. Wait or success plays, and
				// load plays only for outgoing rows. For online audio, only success plays.
				_vh.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (message.getMsgType() == 0) {
							player.setReceive(true);
						} else {
							player.setReceive(false);
						}

						if (message.getFileName() != null) {
							if ("0".equals(message.getIsOnline())) {
								if (Msg.Status.unload.toString().equals(
										message.getFileMessageStatus())
										|| Msg.Status.fail.toString().equals(
												message.getFileMessageStatus())) {
									if (message.getMsgType() == 0) {
										Message handleMessage = new Message();
										handleMessage.what = ConstValue.REQUEST_FILE_DOWNLOAD_START;
										handleMessage.obj = message;
										uiHandle.sendMessage(handleMessage);
									} else {
										holder.audioStatusImg
												.setVisibility(View.GONE);
										player.paly(message.getFileName(),
												holder.audioPlayerBtn,
												adapterList, position);
									}
								} else if (Msg.Status.wait.toString().equals(
										message.getFileMessageStatus())
										|| Msg.Status.success
												.toString()
												.equals(message
														.getFileMessageStatus())) {

									holder.audioStatusImg
											.setVisibility(View.GONE);
									player.paly(message.getFileName(),
											holder.audioPlayerBtn, adapterList,
											position);

								} else if (Msg.Status.load.toString().equals(
										message.getFileMessageStatus())) {
									if (message.getMsgType() == 1) {
										player.paly(message.getFileName(),
												holder.audioPlayerBtn,
												adapterList, position);
									}
								}
							} else {
								if (Msg.Status.success.toString().equals(
										message.getFileMessageStatus())) {
									holder.audioStatusImg
											.setVisibility(View.GONE);
									player.paly(message.getFileName(),
											holder.audioPlayerBtn, adapterList,
											position);
								}
							}
						}
					}

				});
				// Only the resend listener is set here; audio rows get no cancel listener.
				reSendtoFile(message, _vh);

				_vh.msgView.setVisibility(View.GONE);
				System.out.println("音频中的文字：" + _vh.msgView.getText() + "list中的文字："
						+ message.getContent());
			} else if (Msg.Type.vedio.toString().equals(message.getFileType())) {
				// The video branch registers its progress bar in pbs and shows the progress area,
				// which the success and failure cases hide again.
				views v = new views();
				v.pb = _vh.fileProgress;
				pbs.put(message.getMessageXmppId(), v);

				_vh.progressLayout.setVisibility(View.VISIBLE);
				_vh.filePicView.setVisibility(View.VISIBLE);

				// The status text is chosen per case and written into msgView, which stays hidden
				// for video rows.
				String temp = "";
				if (Msg.Status.success.toString().equals(
						message.getFileMessageStatus())) {
					_vh.progressLayout.setVisibility(View.GONE);
					if ("1".equals(message.getIsOnline())) {
						if (message.getMsgType() == 0) {
							temp = "接收成功";
						} else {
							temp = "发送成功";
						}
						_vh.filePicView
								.setImageResource(R.drawable.chat_video_play);

					} else {
						if (message.getMsgType() == 0) {
							temp = "加载成功";
						} else {
							temp = "发送成功";
						}
						if (StringUtil.notEmpty(message.getFileName())) {
							_vh.filePicView
									.setImageResource(R.drawable.chat_video_play);
							// A local file gets a 180 x 140 thumbnail as the background behind the
							// play icon; with no thumbnail or no path, the default video
							// background is used.
							Bitmap video_bitmap = VideoUtil.getVideoThumbnail(
									message.getFileName(), 180, 140, 1);
							if (StringUtil.notEmpty(video_bitmap)) {
								_vh.filePicView
										.setBackgroundDrawable(new BitmapDrawable(
												video_bitmap));
							} else {
								_vh.filePicView
										.setImageResource(R.drawable.chat_video_play);
								_vh.filePicView
										.setBackgroundResource(R.drawable.chatfile_vediodefault);
							}
						} else {
							_vh.filePicView
									.setImageResource(R.drawable.chat_video_play);
							_vh.filePicView
									.setBackgroundResource(R.drawable.chatfile_vediodefault);
						}
					}
				} else if (Msg.Status.unload.toString().equals(
						message.getFileMessageStatus())) {
					// An undownloaded incoming video registers its download handler and shows the
					// stored progress, but keeps the progress area hidden until a tap starts it.
					if (message.getMsgType() == 0) {

						_vh.filePicView
								.setImageResource(R.drawable.chat_video_play);
						_vh.filePicView
								.setBackgroundResource(R.drawable.chatfile_vediodefault);
						OffLineDownFile.setHandler(message.getMessageXmppId(),
								uiHandle);
						v.pb.setProgress(OffLineDownFile.getProgress(message
								.getMessageXmppId()));
						_vh.progressLayout.setVisibility(View.GONE);
					}
					if (message.getMsgType() == 0) {
						temp = "点击可接收";
					} else {
						temp = "文件发送中..";
					}
					_vh.filePicView.setImageResource(R.drawable.chat_video_play);
				} else if (Msg.Status.load.toString().equals(
						message.getFileMessageStatus())) {
					// An uploading outgoing video restores upload progress and its thumbnail; an
					// incoming one restores download progress and keeps the bar visible.
					if (1 == message.getMsgType()) {
						UploadOfflineFile.setHandler(
								message.getMessageXmppId(), uiHandle);
						v.pb.setProgress(UploadOfflineFile.getProgress(message
								.getMessageXmppId()));
						if (StringUtil.notEmpty(message.getFileName())) {
							_vh.filePicView
									.setImageResource(R.drawable.chat_video_play);
							Bitmap video_bitmap = VideoUtil.getVideoThumbnail(
									message.getFileName(), 180, 140, 1);
							if (StringUtil.notEmpty(video_bitmap)) {
								_vh.filePicView
										.setBackgroundDrawable(new BitmapDrawable(
												video_bitmap));
							} else {
								_vh.filePicView
										.setImageResource(R.drawable.chat_video_play);
								_vh.filePicView
										.setBackgroundResource(R.drawable.chatfile_vediodefault);
							}
						} else {
							_vh.filePicView
									.setImageResource(R.drawable.chat_video_play);
							_vh.filePicView
									.setBackgroundResource(R.drawable.chatfile_vediodefault);
						}
					} else {
						Log.e("messageAdpater---->", "开始下载");
						_vh.filePicView
								.setImageResource(R.drawable.chat_video_play);
						_vh.filePicView
								.setBackgroundResource(R.drawable.chatfile_vediodefault);
						OffLineDownFile.setHandler(message.getMessageXmppId(),
								uiHandle);
						v.pb.setProgress(OffLineDownFile.getProgress(message
								.getMessageXmppId()));
						v.pb.setVisibility(View.VISIBLE);
						_vh.progressLayout.setVisibility(View.VISIBLE);
					}
					if (message.getMsgType() == 0) {
						temp = "正在接受中..";
					} else {
						temp = "文件发送中..";
					}
					_vh.filePicView.setImageResource(R.drawable.chat_video_play);
				} else {
					// Failure states show the play icon on the default background; offline
					// outgoing failures also show the resend icon.
					_vh.progressLayout.setVisibility(View.GONE);
					if ("1".equals(message.getIsOnline())) {
						if (message.getMsgType() == 0) {
							temp = "视频接收失败";
						} else {
							temp = "视频发送失败";
						}
						_vh.filePicView
								.setImageResource(R.drawable.chat_video_play);
						_vh.filePicView
								.setBackgroundResource(R.drawable.chatfile_vediodefault);
					} else {
						if (1 == message.getMsgType()) {
							_vh.audioStatusImg.setVisibility(View.VISIBLE);
							_vh.audioStatusImg
									.setBackgroundResource(R.drawable.msg_state_fail_resend);
						} else {
							_vh.audioStatusImg.setVisibility(View.GONE);
						}
						if (message.getMsgType() == 0) {
							temp = "离线视频点击可接收";
						} else {
							temp = "文件发送失败";
						}
						_vh.filePicView
								.setImageResource(R.drawable.chat_video_play);
						_vh.filePicView
								.setBackgroundResource(R.drawable.chatfile_vediodefault);
					}
				}
				_vh.msgView.setText(temp);
				_vh.msgView.setVisibility(View.GONE);
				_vh.filePicView.setScaleType(ImageView.ScaleType.CENTER);
				// For offline videos, unload or fail starts a download for incoming rows and opens
				// the local file for outgoing rows, and success opens the file. For online videos,
				// only success opens it.
				_vh.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("0".equals(message.getIsOnline())) {
							if (Msg.Status.unload.toString().equals(
									message.getFileMessageStatus())
									|| Msg.Status.fail.toString().equals(
											message.getFileMessageStatus())) {

								if (message.getMsgType() == 0) {
									Toast.makeText(context, "开始接收", Toast.LENGTH_LONG)
											.show();
									OffLineDownFile.download(message,
											message.getFileName(),
											message.getMessageXmppId(),
											uiHandle, context,
											message.getMessageType());

								} else {
									File vedio = new File(
											message.getFileName());
									CallOtherOpeanFile
											.openVedio(context, vedio);
								}
							} else if (Msg.Status.success.toString().equals(
									message.getFileMessageStatus())) {
								File vedio = new File(message.getFileName());
								CallOtherOpeanFile.openVedio(context, vedio);
							}
						} else {
							if (Msg.Status.success.toString().equals(
									message.getFileMessageStatus())) {
								File vedio = new File(message.getFileName());
								CallOtherOpeanFile.openVedio(context, vedio);
							}
						}
					}
				});

				cancleSendFile(message, _vh);

				reSendtoFile(message, _vh);

			}
		}
		// Each row, including rows for other conversations, stores its position here. The shared
		// long-click listener receives this view, so it can read which item was pressed.
		_vh.contentLayout.setTag(Integer.valueOf(position));

		// Opens the friend profile for the sender JID chosen as for the avatar, except that
		// outgoing rows pass fromSubJid. The context is cast to Activity, so any other context
		// type throws ClassCastException.
		_vh.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FriendInfoActivity.class);
				if (message.getMsgType() == 0) {
					if ("singlechat".equals(message.getMessageType())) {
						intent.putExtra("to",
								message.getToSubJid());
					} else if ("groupchat".equals(message.getMessageType())){
						intent.putExtra("to",
								message.getFromSubJid());
					}
				} else {
					intent.putExtra("to",
							message.getFromSubJid());
				}
				((Activity) context).startActivity(intent);
			}
		});

		// Set after newInflate cleared it, so every row gets the listener currently held by the
		// adapter, including null.
		_vh.contentLayout.setOnLongClickListener(onLongClickListener);

		// This replaces the listener that reSendtoFile set earlier in this call. It resends the
		// message bound to this row.
		_vh.audioStatusImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// adapterFileSendInterface must be set before the tap, and Msg.Type.valueOf throws
				// IllegalArgumentException if the stored file type is not a constant name.
				if (Msg.Status.fail.toString().equals(
						message.getFileMessageStatus())
						&& 1 == message.getMsgType()) {
					adapterFileSendInterface.reSendFile(message
							.getFileName(), message.getContent(),
							Msg.Type.valueOf(message.getFileType()),
							message.getToSubJid(), message.getMessageXmppId());
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Loads the avatar in the background at 50 x 50 and rounds it. An empty URL or a failed load
	 * falls back to the bitboy drawable.
	 */
	private void showImageByUrl(String url, String jId, ImageView imageView, int position){
		if (!StringUtil.empty(url)){
			// Captures the tag the view has when the request is made, so a result for a view
			// rebound in the meantime can be told apart.
			final Object tag = imageView.getTag();
			ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), 
					MyBitmapUtils.getDisplayImageOptions(R.drawable.bitboy), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					// A result is dropped when the view's tag has changed since the request, so a
					// late image never lands on another message's row; with no tag at request
					// time, it is always applied.
					if (tag != null && !tag.equals(imageView.getTag())) {
						return;
					}
					if (bitmap != null){
						imageView.setImageBitmap(ImgHelper.toRoundBitmap(bitmap));
					} else {
						imageView.setImageResource(R.drawable.bitboy);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// The fallback drawable follows the same rule, so a late failure never
					// overwrites the avatar of the row's new message.
					if (tag == null || tag.equals(imageView.getTag())) {
						imageView.setImageResource(R.drawable.bitboy);
					}
				}
			});
		} else {
			imageView.setImageResource(R.drawable.bitboy);
		}
	}

	/**
	 * The cancel button only acts on outgoing files whose status is load or fail, and asks
	 * UploadOfflineFile to delete that upload.
	 */
	private void cancleSendFile(final IMMessage message, final ViewHolder _vh) {
		_vh.cancleThrans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((Msg.Status.load.toString().equals(
						message.getFileMessageStatus()) || Msg.Status.fail
						.toString().equals(message.getFileMessageStatus()))
						&& 1 == message.getMsgType()) {
					UploadOfflineFile.deleteUpload(message, context, uiHandle);
				}
			}
		});
	}

	/**
	 * Resend only fires for outgoing messages with fail status, and hands path, caption, type,
	 * target JID and message id to the resend interface.
	 */
	private void reSendtoFile(final IMMessage message, ViewHolder _vh) {
		_vh.audioStatusImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Msg.Status.fail.toString().equals(
						message.getFileMessageStatus())
						&& 1 == message.getMsgType()) {
					adapterFileSendInterface.reSendFile(message.getFileName(),
							message.getContent(), Msg.Type.valueOf(message
									.getFileType()),
							message.getToSubJid(), message.getMessageXmppId());
				}
			}
		});
	}

	/**
	 * Puts every view that any branch of getView may change back to its default, because ListView
	 * reuses rows across messages of the same direction. Clearing all four listeners means a
	 * rebound row can never act on the previous message.
	 */
	private void newInflate(ViewHolder _vh) {
		_vh.useridView.setText("");

		_vh.msgFileNameShow.setVisibility(View.GONE);
		_vh.filePicView.setVisibility(View.GONE);
		_vh.audioStatusImg.setVisibility(View.GONE);
		_vh.filePicView.setBackgroundDrawable(null);
		_vh.filePicView.setImageResource(0);

		_vh.messageInImgShow.setVisibility(View.GONE);
		_vh.messageInImgShow.setImageUrlByLoading(null,
				R.drawable.pic_download);
		_vh.picView.setImageResource(R.drawable.aio_image_default);
		_vh.picView.setVisibility(View.GONE);

		_vh.progressLayout.setVisibility(View.GONE);
		_vh.audioPlayerBtn.setVisibility(View.GONE);
		_vh.loadingImg.setVisibility(View.GONE);
		_vh.audioTimeText.setVisibility(View.GONE);
		_vh.audioStatusImg.setVisibility(View.GONE);
		_vh.msgView.setVisibility(View.GONE);
		// Resets the bar, since branches that do not set progress would otherwise show another
		// transfer's value.
		_vh.fileProgress.setProgress(0);

		_vh.icon.setImageUrl(null, 80, 80);
		// Clearing both tags makes late avatar and name results for the previous message miss this
		// row.
		_vh.icon.setTag(null);
		_vh.useridView.setTag(null);
		// holder.msgType is fixed when the row is inflated, so the default button and status
		// images match the row's layout direction.
		if (_vh.msgType == 0) {
			_vh.audioPlayerBtn.setImageResource(R.drawable.audio_play_btn);
			_vh.audioStatusImg.setBackgroundResource(R.drawable.audio_status_bg);
		} else {
			_vh.audioPlayerBtn.setImageResource(R.drawable.audio_play_left_btn);
			_vh.audioStatusImg
					.setBackgroundResource(R.drawable.tenpay_loading_1);
		}

		_vh.contentLayout.setOnLongClickListener(null);
		_vh.contentLayout.setOnClickListener(null);
		_vh.audioStatusImg.setOnClickListener(null);
		_vh.cancleThrans.setOnClickListener(null);
	}

	/**
	 * Inflates with a null parent and looks up every row view once, so later binds need no
	 * findViewById calls. It records msgType so newInflate can pick direction-specific defaults.
	 */
	private View loadInflate(IMMessage message, ViewHolder _vh, int type) {
		_vh.msgType = message.getMsgType();
		View convertView;
		if (type == 0) {
			convertView = inflater.inflate(R.layout.formclient_chat_in, null);
		} else {
			convertView = inflater.inflate(R.layout.formclient_chat_out, null);
		}

		_vh.useridView = (TextView) convertView
				.findViewById(R.id.formclient_row_userid);
		_vh.dateView = (TextView) convertView
				.findViewById(R.id.formclient_row_date);
		_vh.msgView = (GifTextViewEx) convertView
				.findViewById(R.id.formclient_row_msg);
		_vh.picView = (ImageView) convertView
				.findViewById(R.id.formclient_row_imgmsg);
		_vh.filePicView = (ImageView) convertView
				.findViewById(R.id.formclient_row_filemsg);

		_vh.messageInImgShow = (SmartImageView) convertView
				.findViewById(R.id.formclient_row_imgshow);
		_vh.icon = (SmartImageView) convertView.findViewById(R.id.icon);

		_vh.audioPlayerBtn = (ImageButton) convertView
				.findViewById(R.id.audioplayer_btn);
		_vh.audioTimeText = (TextView) convertView
				.findViewById(R.id.audio_time);
		_vh.audioStatusImg = (ImageView) convertView
				.findViewById(R.id.audio_status);
		_vh.loadingImg = (ImageView) convertView.findViewById(R.id.loading_anim);
		_vh.contentLayout = (RelativeLayout) convertView
				.findViewById(R.id.content_layout);

		_vh.fileProgress = (ProgressBar) convertView
				.findViewById(R.id.progress_bar);
		_vh.progressLayout = (LinearLayout) convertView
				.findViewById(R.id.progress_layout);
		_vh.cancleThrans = (ImageView) convertView
				.findViewById(R.id.cancle_transfer);
		_vh.msgFileNameShow = (TextView) convertView
				.findViewById(R.id.msg_status);
		convertView.setTag(_vh);
		return convertView;
	}

	/**
	 * A small wrapper that lets pbs map a message id to the progress bar of the row showing it.
	 */
	public static class views {
		public ProgressBar pb;
	}

	/**
	 * Maps XMPP message ids to progress bars; each bind of a file, photo or video row replaces its
	 * entry, and onDestory clears the map.
	 */
	public HashMap<String, views> pbs = new HashMap<String, views>();

	/**
	 * Caches one row's views; msgType matches the layout the row was inflated with, because rows
	 * are only recycled within their view type.
	 */
	public class ViewHolder {
		public TextView useridView;
		public TextView dateView;
		public GifTextViewEx msgView;
		public ImageView picView;
		public SmartImageView messageInImgShow;
		public SmartImageView icon;
		public ImageButton audioPlayerBtn;
		public TextView audioTimeText;
		public ImageView loadingImg;
		public RelativeLayout contentLayout;
		public ImageView audioStatusImg;
		public ProgressBar fileProgress;
		public ImageView filePicView;
		public LinearLayout progressLayout;
		public ImageView cancleThrans;
		public TextView msgFileNameShow;
		public int msgType;
	}

	/**
	 * The listener is applied on the next bind of each row, so rows already drawn keep the
	 * previous one until they are redrawn.
	 */
	public void setOnLongClickListener(
			View.OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
	}

	/**
	 * Must be set before any resend tap, because both resend listeners call it without a null
	 * check.
	 */
	public void setAdapterFileSendInterface(
			onAdapterFileSendInterface adapterFileSendInterface) {
		this.adapterFileSendInterface = adapterFileSendInterface;
	}

	/**
	 * Called with the failed message's file path, content as caption, file type, target JID and
	 * XMPP id, so the owner can send the file again.
	 */
	public interface onAdapterFileSendInterface {
		void reSendFile(final String filePath, final String caption,
				final Msg.Type fileType, final String toJid,
				final String xmppMessageId);
	}

}
