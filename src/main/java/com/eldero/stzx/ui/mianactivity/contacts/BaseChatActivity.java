/*
 * Runs a chat screen for a one-to-one or group conversation: it keeps the visible messages in
 * message_pool, pages older ones in, reacts to broadcasts and sends text, image, video and file
 * messages. onCreate builds the Handler and the BroadcastReceiver before the other setup calls.
 * onResume loads the first page on a worker thread and posts 434, and nextPage fetches older rows
 * and posts REQUEST_PULL_REFRESHDATA so they are prepended. Upload and download code posts
 * progress and results to the same handler, which finds entries in message_pool by message XMPP id
 * and redraws them through refreshMessage. The offset field ties sending and paging together, so
 * page queries account for messages added since the first load.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.ui.adapter.chat.ChatListAdapter;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.ui.widget.ShowProgressDialog;
import com.eldero.stzx.ui.widget.dialog.AlertButtonDialog;
import com.eldero.stzx.utils.CallOtherOpeanFile;
import com.eldero.stzx.utils.ConstValue;
import com.eldero.stzx.utils.FileUtil;
import com.eldero.stzx.utils.ImageCompress;
import com.eldero.stzx.utils.ImageUtil;
import com.eldero.stzx.utils.MyLog;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.action.SendFileXmppAction;
import com.eldero.stzx.utils.xmpp.manager.AbstractChat;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.NoticeManager;
import com.eldero.stzx.utils.xmpp.manager.XmppMessageManager;
import com.eldero.stzx.utils.xmpp.method.XmppActionFinish;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;
import com.eldero.stzx.utils.xmpp.method.XmppManageAys;
import com.loopj.android.image.widget.ImageLoaderWithCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;

public abstract class BaseChatActivity extends BaseActivity implements AbstractChat.SendMsgchangeUiListener,
		IChatInterface, Message.callback {
	/**
	 * Messages on screen. onResume replaces the list with the first page, and nextPage, sent
	 * messages and restored state add to it. It is re-sorted with Collections.sort after
	 * insertions, and the handler and receiver find entries by message XMPP id.
	 */
	protected ArrayList<IMMessage> message_pool = null;
	/**
	 * Rows per page. With currentPage 2 and pageSize 10, nextPage asks the store for the second
	 * block of ten.
	 */
	protected int pageSize = 10;
	/**
	 * Camera picture path, saved with the instance state so that request 422 can still compress
	 * and send the picture after the activity is rebuilt.
	 */
	protected String tempCamaraPic;
	/**
	 * "singlechat" selects the one-to-one message queries and any other value the group queries;
	 * only "groupchat" lets room renames from the receiver apply.
	 */
	protected String isGroupChat;
	protected String to;
	protected String roomDescription;
	protected String currentUser;// 当前用户xmppId
	protected String currentUserJid;// 发送消息用户XmppId
	/**
	 * Page index starting at 1. onResume resets it, nextPage raises it, and nextPage lowers it
	 * again when the page comes back empty.
	 */
	protected int currentPage = 1;
	protected TextView tvChatTitle;
	protected Bundle _savedInstanceState;
	protected ProgressDialog progressDialog;
	protected FileTransferManager manager = null;
	protected Boolean isOnline = false;
	/**
	 * Size of the last page nextPage fetched, 0 when the store returned null or nothing.
	 */
	protected int nextpage_count = 0;
	/**
	 * Messages added after the first page was read: sendMsgRefreshUI adds one, a cancelled upload
	 * takes one off, and onResume resets it to 0. It is passed to the paging queries, so after
	 * sending 3 messages the next page query gets offset 3.
	 */
	protected int offset = 0;

	/**
	 * When true, onResume reloads the first page and registers the receiver, and onPause
	 * unregisters it. At the end of each onResume it takes the value of _isRefresh.
	 */
	public boolean isRefresh = true;
	/**
	 * Copied into isRefresh at the end of every onResume; result code 433 sets it back to true.
	 */
	public boolean _isRefresh = true;

	/**
	 * Dismissed on reconnection if it is showing.
	 */
	protected ShowProgressDialog spd;
	protected FileTransferListener ftsl;
	protected String isAddFriend;
	protected String isDeleteFriend;
	protected String fId;
	/**
	 * Built first in onCreate so that worker threads and SendFileXmppAction can post to it; its
	 * no-argument constructor binds it to the creating thread's looper.
	 */
	protected Handler handler = null;
	/**
	 * Built in receiveMessage; registered and unregistered only while isRefresh is true.
	 */
	protected BroadcastReceiver receiver;
	/**
	 * Older page fetched by nextPage and prepended by the handler on REQUEST_PULL_REFRESHDATA; it
	 * keeps the last fetched page after use.
	 */
	private List<IMMessage> tempMessage;

	/**
	 * 创建对话框
	 */
	public void showProgress() {
		int i = 0;
		String msg = null;
		// The dialog is built once and reused; later calls only show it again when it is hidden.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			if (i == 0)
				msg = "正在进入...";
			progressDialog.setCancelable(false);
			// A failure in show is printed and the layout setup below still runs.
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Replaces the default dialog content with a custom layout whose text reads that the
			// chat is being entered.
			View pdrl = progressDialog
					.getLayoutInflater()
					.inflate(R.layout.view_progresslayout,
							null);
			TextView mTextView = (TextView) pdrl.findViewById(R.id.textView1);
			mTextView.setText(msg);
			progressDialog.setContentView(pdrl,
					new TableLayout.LayoutParams());
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
						}
					});
		} else {
			if (!(progressDialog.isShowing())) {
				progressDialog.show();
			}
		}
	}
	/**
	 * Saves the list, paging position and chat identity so a rebuilt activity keeps the same
	 * conversation and page.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The value from the intent is saved only when the field has not been set yet.
		if (roomDescription == null) {
			roomDescription=getIntent().getStringExtra("roomName");
		}
		// putParcelableArrayList needs IMMessage to be Parcelable; the same key is read back in
		// onRestoreInstanceState.
		outState.putParcelableArrayList("message_pool", message_pool);
		outState.putInt("offset", offset);
		outState.putString("tempCamaraPic", tempCamaraPic);
		outState.putString("to", to);
		outState.putString("isGroupChat", isGroupChat);
		outState.putString("roomDescription", roomDescription);
		outState.putString("currentUser", currentUser);
		outState.putInt("currentPage", currentPage);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The value read here is replaced by the saved roomDescription a few lines below.
		roomDescription=getIntent().getStringExtra("roomName");
		message_pool = savedInstanceState.getParcelableArrayList("message_pool");
		offset = savedInstanceState.getInt("offset");
		tempCamaraPic = savedInstanceState.getString("tempCamaraPic");
		to = savedInstanceState.getString("to");
		isGroupChat = savedInstanceState.getString("isGroupChat");
		roomDescription = savedInstanceState.getString("roomDescription");
		currentUser = savedInstanceState.getString("currentUser");
		currentPage = savedInstanceState.getInt("currentPage");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("BaseChatActivity-----onDestroy");
		// The adapter is released before recycleData runs.
		if(getAdapter() != null){
			getAdapter().onDestory();
		}
		recycleData();
	}

	/**
	 * Loads the page after currentPage into tempMessage, sorts it, and leaves merging to the
	 * handler. runOnUiThread for the toast lets it be called from a worker thread.
	 */
	public void nextPage() {
		currentPage++;
		if ("singlechat".equals(isGroupChat)) {
			tempMessage = MessageManager.getInstance().getMessageListByFrom(to,
					currentPage,pageSize, offset);
		}else{
			tempMessage = MessageManager.getInstance().getMutiMessageListByFrom(
					to, currentPage, pageSize, offset);
		}
		nextpage_count = tempMessage == null ? 0 : tempMessage.size();
		// An empty or null page undoes the increment, so the next pull asks for the same page
		// again, and shows the all-loaded toast.
		if (nextpage_count == 0) {
			currentPage--;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BaseChatActivity.this, "数据加载完毕",
							Toast.LENGTH_LONG).show();
				}
			});
		} else {
			Collections.sort(tempMessage);
		}
		// Sent in both cases so the UI can finish the pull refresh. With an empty page, addAll(0,
		// empty) adds nothing, and a null page skips the merge.
		handler.sendEmptyMessage(ConstValue.REQUEST_PULL_REFRESHDATA);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handler and receiver are created before getData, initWidget, initData and
		// setListenering, so anything those start can already post to the handler.
		Log.i("BaseChatActivity","执行了：onCreate方法");
		ImageLoaderWithCache.clearImage();
		handleData();
		receiveMessage();
		getData();//获取数据
		initWidget();
		initData();
		setListenering();
	}

	/**
	 * Only builds the receiver; onResume registers it with the five roster actions.
	 */
	private void receiveMessage() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Single and group new-message actions are handled alike: a non-empty list extra
				// takes precedence over the single message extra.
				if ("roster.newmessage".equals(action)) {
					IMMessage message = intent.getParcelableExtra("immessage.key");
					// 展示多条
					List<IMMessage> messages = intent.getParcelableArrayListExtra("immessages.key");
					if (messages != null && messages.size() > 0) {
						receiveNewMessages(messages);
					} else {
						receiveNewMessage(message);
					}
				} else if ("roster.newmultimessage".equals(action)) {
					MyLog.normMsg_e("接收到多人聊天消息广播");
					IMMessage message = intent.getParcelableExtra("immessage.key");
					// 展示多条
					List<IMMessage> messages = intent.getParcelableArrayListExtra("immessages.key");
					if (messages != null && messages.size() > 0) {
						receiveNewMessages(messages);
					} else {
						receiveNewMessage(message);
					}
				} else if ("roster.newfile".equals(action)) {

					System.out.println("文件传输获取！！");

					// For a new file, each pool entry with the same XMPP id as the broadcast
					// message is replaced by it, then the whole list is redrawn.
					IMMessage msgBean = intent.getParcelableExtra("immessage.key");

					// 获取到新文件下载要刷新的数据
					for (int i = 0; message_pool != null
							&& i < message_pool.size(); i++) {
						IMMessage tempMessageBean = message_pool.get(i);

						if (StringUtil.notEmpty(msgBean)) {
							if (msgBean.getMessageXmppId().equals(
									tempMessageBean.getMessageXmppId())) {
								message_pool.set(i, msgBean);
							}
						}

					}
					refreshMessage(message_pool);
				}else if("roster.modifyroomname".equals(action)){//接收到修改房间名称消息
					if("groupchat".equals(isGroupChat)){
						String roomname = intent.getStringExtra("immessage.roomname");
						String fromUser = intent.getStringExtra("fromUser");
						// Only renames sent by a user other than the logged-in one change the
						// title and the stored alias.
						if(StringUtil.notEmpty(fromUser)&&!fromUser.equals(LoginSuccessInfo.getInstance().xmpp_username)){
							roomDescription = roomname;
							XmppMessageManager.getInstance().setAliasName(to, roomDescription);
							if(tvChatTitle!=null){
								tvChatTitle.setText(roomname);
							}
						}
					}
				}
			}
		};
	}

	private void handleData() {
		// Dispatches on msg.what. Each branch either patches entries in message_pool, updates a
		// progress bar, or redraws.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Bundle carries "msgJson" and "xmppId"; the matching entry gets the text,
				// progress and receive status copied in.
				if (msg.what == 421) {
					Bundle bundle = msg.getData();
					Msg messageJson = (Msg) bundle.get("msgJson");
					String xmppId = bundle.getString("xmppId");

					// 获取到新文件下载要刷新的数据
					for (int i = 0; message_pool != null
							&& i < message_pool.size(); i++) {
						IMMessage chatMessage = message_pool.get(i);

						System.out.println("传过来的路径："
								+ messageJson.getFilePath());

						if (StringUtil.notEmpty(xmppId)) {
							if (xmppId.equals(chatMessage.getMessageXmppId())) {
								message_pool.get(i).setContent(
										messageJson.getMsg());
								message_pool.get(i).setFileProgress(
										messageJson.getProgress());
								message_pool.get(i)
										.setFileMessageStatus(
												messageJson.getReceive() + "");
								System.out.println("设置进来的文件路径："
										+ message_pool.get(i).getFileName());
								System.out.println("设置到list中");
							}
						}
					}
					refreshMessage(message_pool);

				} else if (msg.what == ConstValue.REQUEST_UPLOAD_FILE) {

					String isSuccess = null;
					Msg messageJson = null;
					String xmppId = null;

					// obj is a map with "isSuccess", "msg" and "xmppId". xmppId is built by string
					// concatenation, so a missing key becomes the text "null".
					HashMap<String, Object> paramObj = (HashMap<String, Object>) msg.obj;

					if (paramObj != null && paramObj.size() > 0) {
						isSuccess = paramObj.get("isSuccess").toString();
						messageJson = (Msg) paramObj.get("msg");
						xmppId = paramObj.get("xmppId") + "";
					}
				
					String localUrl = messageJson.getFilePath();

					if (!StringUtil.notEmpty(xmppId) && context != null) {
						Toast.makeText(context, "消息id" + xmppId,
								Toast.LENGTH_LONG).show();
					}
					// 获取到新文件下载要刷新的数据
					for (int i = 0; message_pool != null
							&& i < message_pool.size(); i++) {

						if (StringUtil.notEmpty(xmppId)) {
							if (xmppId.equals(message_pool.get(i)
									.getMessageXmppId())) {
								// Success stores the text, the success status, the progress, and
								// the local path as the file name.
								if ("success".equals(isSuccess)) {
									message_pool.get(i).setContent(
											messageJson.getMsg());
									message_pool.get(i)
											.setFileMessageStatus(
													Msg.Status.success
															.toString());
									message_pool.get(i).setFileProgress(
											messageJson.getProgress());
									message_pool.get(i).setFileName(localUrl);
									System.out
											.println("BaseActivity--handler中的文件地址："
													+ message_pool.get(i)
															.getFileName());
								} else if ("fail".equals(isSuccess)) {
									if (context != null) {
										Toast.makeText(context, "发送失败，网络可能不给力哦亲~",
												Toast.LENGTH_LONG).show();
									}
									message_pool.get(i)
											.setFileMessageStatus(
													Msg.Status.fail
															.toString());
								}else if("cancle".equals(isSuccess)){
									// A cancelled upload drops the entry and lowers offset, since
									// the message no longer sits in the list.
									offset--;
									message_pool.remove(i);
								}
							}
						} else {
							if (context != null) {
								Toast.makeText(context, "消息id为空" + xmppId,
										Toast.LENGTH_LONG).show();
							}
						}
					}
					refreshMessage(message_pool);

					// Scrolls to the bottom only after a successful upload.
					if ("success".equals(isSuccess) && getAdapter()!=null) {
						getAdapter().setBottom();
					}

				} else if (msg.what == ConstValue.DOWNLOAD_UPLOAD_FILE) {
					Log.e(" BaseChatActivity ",
							"---------------- ConstValue.DOWNLOAD_UPLOAD_FILE ---------");
					// A missing bundle ends handling without a redraw; otherwise refreshImgsData
					// turns failure codes into toasts.
					Bundle bundle = msg.getData();
					String isSuccess = null;
					if (bundle != null) {
						isSuccess = bundle.getString("isSuccess");
					}else{
						return;
					}

					if (message_pool != null) {
						refreshImgsData(isSuccess);
						refreshMessage(message_pool);
					}

				} else if (426 == msg.what) {
					// Marks the matching message as success in memory and writes that status to
					// the store, using the single or group update to match isGroupChat.
					IMMessage chatMessage = (IMMessage) msg.obj;
					if (chatMessage != null && message_pool != null
							&& message_pool.size() > 0) {
						for (int i = 0; i < message_pool.size(); i++) {
							if (chatMessage.getMessageXmppId().equals(
									message_pool.get(i).getMessageXmppId())) {
								message_pool.get(i).setFileMessageStatus(
										Msg.Status.success.toString());
								Msg chatJson=new Msg();
								chatJson.setReceive(Msg.Status.success);
								//设置到当前摘要里
								if("singlechat".equals(isGroupChat)){
									MessageManager.getInstance().updateContentByFrom(chatMessage.getMessageXmppId(), chatJson);
								}else{
									MessageManager.getInstance().updateMutiContentByFrom(chatMessage.getMessageXmppId(), chatJson);
								}
							}
						}
					}
					refreshMessage(message_pool);
				} else if (ConstValue.REQUEST_FILE_DOWNLOAD_START == msg.what) {
					// Same as the branch above, but with the start status.
					IMMessage chatMessage = (IMMessage) msg.obj;
					if (chatMessage != null && message_pool != null
							&& message_pool.size() > 0) {
						for (int i = 0; i < message_pool.size(); i++) {
							if (chatMessage.getMessageXmppId().equals(
									message_pool.get(i).getMessageXmppId())) {
								message_pool.get(i).setFileMessageStatus(
										Msg.Status.start.toString());
								Msg chatJson=new Msg();
								chatJson.setReceive(Msg.Status.start);
								//设置到当前摘要里
								if("singlechat".equals(isGroupChat)){
									MessageManager.getInstance().updateContentByFrom(chatMessage.getMessageXmppId(), chatJson);
								}else{
									MessageManager.getInstance().updateMutiContentByFrom(chatMessage.getMessageXmppId(), chatJson);
								}
							}
						}
					}
					refreshMessage(message_pool);
				} else if (ConstValue.REQUEST_PULL_REFRESHDATA == msg.what) {
					// Prepends the fetched page and re-sorts. A pool of 10 plus a page of 10 gives
					// 20 entries before pullRefreshMessage redraws.
					if (tempMessage != null) {
						message_pool.addAll(0, tempMessage);
						if(message_pool!=null&&message_pool.size()>0){
							Collections.sort(message_pool);
						}
					}
					pullRefreshMessage(message_pool);
				} else if (ConstValue.REQUEST_UPLOAD_LOADING == msg.what) {
					Msg messageJson = null;
					String xmppId = null;

					// Progress arrives as a string and is parsed, so "45" puts the bar at 45. Rows
					// the adapter does not track in pbs are skipped.
					HashMap<String, Object> paramObj = (HashMap<String, Object>) msg.obj;

					if (paramObj != null && paramObj.size() > 0) {
						messageJson = (Msg) paramObj.get("msg");
						xmppId = paramObj.get("xmppId") + "";
					}

					if (getAdapter()!=null) {
						ChatListAdapter.views vs = getAdapter().pbs.get(xmppId);
						if (vs != null && messageJson.getProgress() != null) {
							int pgs = Integer.parseInt(messageJson.getProgress());
							
							if(vs.pb != null){
								vs.pb.setVisibility(View.VISIBLE);
								vs.pb.setProgress(pgs);
							}
						}
					}
				} else if (ConstValue.REQUEST_DOWNLOAD_LOADING == msg
						.what) {
					// Progress arrives as an int in the bundle under "progress", keyed to the row
					// by "xmppId".
					Bundle bundle = msg.getData();
					if (bundle != null) {
						int progress = (Integer) bundle.get("progress");
						String xmppId = bundle.getString("xmppId");

						if (getAdapter()!=null) {
							ChatListAdapter.views vs = getAdapter().pbs.get(xmppId);
							if (vs != null &&vs.pb!=null) {
								vs.pb.setVisibility(View.VISIBLE);
								vs.pb.setProgress(progress);
							}
						}
					}
				} else if (434 == msg.what) {
					// Posted by onResume after the first page is loaded.
					pullRefreshMessage(message_pool);
				}else if(2000 == msg.what){
					showChatUserIcon(msg);
				}
			}

		};
	}

	/**
	 * Empty here; receives every handler message with what 2000.
	 */
	protected void showChatUserIcon(android.os.Message msg) {
		
	}

	/**
	 * Only "ioexception" and "filenotfound" produce a toast; any other value shows nothing.
	 */
	private void refreshImgsData(String isSuccess) {

		if ("ioexception".equals(isSuccess)) {
			if (context != null) {
				Toast.makeText(context, "数据读取失败，请重试！！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if ("filenotfound".equals(isSuccess)) {
			if (context != null) {
				Toast.makeText(context, "文件接收失败，请重试！！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void reconnectionSuccessful() {
		super.reconnectionSuccessful();
		// On the UI thread: hides the waiting dialog, discards the message manager's state, marks
		// the screen offline, and re-runs initData and setListenering.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(spd!=null){
					if(spd.isShowing()){
						spd.dismiss();
					}
				}
				
				XmppMessageManager.getInstance().destroyXmppMessage();
				isOnline = false;
				initData();
				setListenering();
			}
		});
	}

	@Override
	protected void onPause() {
		if (isRefresh) {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}

		}
		super.onPause();

	}

	@Override
	protected void onResume() {
		if (isRefresh) {
			showProgress();

			new Thread(new Runnable() {

				@Override
				public void run() {
					NoticeManager.getInstance().updateStatusByFrom(to, 0);
					// Paging restarts at page 1 with no offset before the query, so later nextPage
					// calls count from the fresh list.
					currentPage = 1;
					offset = 0;
					if("singlechat".equals(isGroupChat)){
						message_pool = (ArrayList<IMMessage>) MessageManager
								.getInstance().getMessageListByFrom(to,
										currentPage, pageSize, offset);
					}else{
						message_pool = (ArrayList<IMMessage>) MessageManager
								.getInstance().getMutiMessageListByFrom(to,
										currentPage, pageSize, offset);
					}
					if(message_pool!=null&&message_pool.size()>0){
						Collections.sort(message_pool);
					}
					// The list is built off the UI thread and drawn by the handler on its own
					// thread.
					handler.sendEmptyMessage(434);
					if (progressDialog != null) {
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).start();

			IntentFilter filter = new IntentFilter();
			filter.addAction("roster.newmessage");
			filter.addAction("roster.newmultimessage");
			filter.addAction("roster.newfile");
			filter.addAction("roster.presence.changed");
			filter.addAction("roster.modifyroomname");
			if(receiver!=null){
				registerAppReceiver(receiver, filter);
			}
			
		}
		// Applies _isRefresh to the following pause and resume.
		isRefresh = _isRefresh;
		super.onResume();

	}

	protected List<IMMessage> getMessages() {
		// Returns the live list, not a copy.
		return message_pool;
	}

	/**
	 * May return null; each use in this class checks for null first.
	 */
	protected abstract ChatListAdapter getAdapter();

	@Override
	public void sendMessage(String messageContent, Msg.Type messageType,User user) throws Exception {
		System.out.println("当前时间-开始:sendMessage" + System.currentTimeMillis());
		// Passes the activity in two listener positions along with the chat kind and room name.
		XmppMessageManager.getInstance().sendTextMessage(to, messageContent,
				messageType, this, currentUser,isGroupChat,roomDescription,this,user);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		Log.i("BaseChatActivity","执行了：onActivityResult="+requestCode+";resultCode="+resultCode+";Intent="+data);
		System.out.println("执行了：onActivityResult="+requestCode+";resultCode="+resultCode+";Intent="+data);
		super.onActivityResult(requestCode, resultCode, data);
		// Request 999 with data asks for confirmation, then resolves the URI to a path with
		// FileUtil and sends it as an image.
		if (999 == requestCode && data != null) {
			final AlertButtonDialog dialog=new AlertButtonDialog(BaseChatActivity.this, "是否发送图片");
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				
				@Override
				public void onClick() {
					dialog.dismiss();
					Uri uri = data.getData();
					sendImage(FileUtil.getFilePathFromUri(BaseChatActivity.this, uri,
							null, null, null, null), null);
				}
			});
			dialog.show();
		}
		if (requestCode == 423) {

			if(data!=null){
				@SuppressWarnings("unchecked")
				List<String> listUrls = (List<String>) data
						.getSerializableExtra("result");

				// The "result" extra is a list of paths; each is sent as an image in list order.
				for (int i = 0; i < listUrls.size(); i++) {
					sendImage(listUrls.get(i), null);
					
				}
			}
		} else if (requestCode == 424) {
			if(data!=null){
				Uri uri = data.getData();
				// The path comes from the "_data" column of the first row. If the column is
				// missing, the path stays null and sendSelectdFile shows the error toast. If the
				// resolver returns no cursor, the URI path is used instead.
				Cursor cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
				String filePath = null;
				if (cursor != null) {
					try {
						if (cursor.moveToNext()) {
							int dataIndex = cursor.getColumnIndex("_data");
							if (dataIndex >= 0) {
								filePath = cursor.getString(dataIndex);
							}
						}
					} finally {
						cursor.close();
					}
				} else {
					filePath = uri.getPath();
				}
				sendSelectdFile(filePath);
			}
		} else if (requestCode == 422) {
			// Needs RESULT_OK and a stored camera path; the picture is compressed before sending.
			if (resultCode == Activity.RESULT_OK && tempCamaraPic != null) {
				String imageCompress = ImageCompress.imageCompress(tempCamaraPic);
				sendImage(imageCompress, null);
			}
		} else if (requestCode == 425) {
			if(resultCode == Activity.RESULT_OK){
				Uri uriVideo = data.getData();
				final Cursor cursor = getApplicationContext().getContentResolver().query(uriVideo, null, null, null, null);
				// With a cursor, the user confirms before the video is sent. Without one, the URI
				// path is sent straight away with no dialog.
				if(cursor!=null){
					String path = null;
					try {
						if (cursor.moveToNext()) {
							path = cursor.getString(cursor
									.getColumnIndex(Video.Media.DATA));
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						cursor.close();
					}
					final String videoPath = path;
					final AlertButtonDialog dialog=new AlertButtonDialog(BaseChatActivity.this, "是否发送视频");
					dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
						
						@Override
						public void onClick() {
							dialog.dismiss();
							sendVedio(videoPath);
						}
					});
					dialog.show();
				} else {
					String videoPath = uriVideo.getPath();
					sendVedio(videoPath);
				}
			}
		}else if(requestCode == 433){//接收查看个人信息返回信息
			// Makes the next onResume reload and re-register.
			_isRefresh=true;
			
		}
	}

	/**
	 * 发送图片
	 * 
	 * @param imagePath
	 */
	public void sendImage(String imagePath,User user) {
		// Non-image paths get a toast instead of a send; images go out with the picture label as
		// content.
		if (ImageUtil.isImage(imagePath)) {
			sendFile(to, imagePath, "图片", Msg.Type.photo, user);
		} else {
			Toast.makeText(BaseChatActivity.this, "此文件不是图片,请重新选择", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 发送视频
	 * 
	 * @param vedioPath
	 */
	public void sendVedio(String vedioPath) {
		System.out.println("调用发送视频方法:" + vedioPath);

		if(vedioPath!=null){
			File file = new File(vedioPath);
			// The MIME type must contain "video": "video/mp4" is sent, while "image/jpeg" or an
			// empty type gets the toast.
			String fileType = CallOtherOpeanFile.getMIMEType(file);
			if(StringUtil.notEmpty(fileType)){

				if (fileType.contains("video")) {

					sendFile(to, vedioPath, "视频", Msg.Type.vedio, null);
				} else {
					BaseChatActivity.this.showToast("请选择符合标准的视频类型");
				}
			}else{
				BaseChatActivity.this.showToast("请选择符合标准的视频类型");
			}
		}else{
			BaseChatActivity.this.showToast("视频获取失败");
		}
	}

	/**
	 * 发送已选择的文件
	 * 
	 * @param filePath
	 */
	public void sendSelectdFile(String filePath) {
		if(filePath!=null){
			File file = new File(filePath);
			// The file name becomes the message content.
			sendFile(to, filePath, file.getName(), Msg.Type.file, null);
		}else{
			BaseChatActivity.this.showToast("文件错误");
		}
	}

	/**
	 * 发送文件(图片视频文件)的具体实现
	 * 
	 * @param toJid
	 * @param filePath
	 * @param fileContent
	 * @param messageType
	 * @param user
	 */
	@Override
	public void sendFile(String toJid, String filePath, String fileContent,
			Msg.Type messageType,User user) {

		// The action gets the handler so it can post the progress and result messages handled
		// above. The callback only reports failure, switching to the UI thread for the toast.
		SendFileXmppAction sfxa = new SendFileXmppAction(this, toJid,
				filePath, fileContent, messageType, isOnline, handler,isGroupChat,roomDescription,this,currentUser,this,user);
		sfxa.setCallback(new XmppActionFinish() {

			@Override
			public void callback(XmppCallBack _xcb) {
				if (!_xcb.isSuccess()) {
					BaseChatActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							BaseChatActivity.this.showToast("上传失败，请重试!");
						}
					});
				}
			}
		});
		XmppManageAys.getInstance().startXmppReq(sfxa);

	}

	/**
	 * 调用选择文件管理器
	 */
	protected void chooseFile() {
		// Asks for any openable content type; the result comes back as request 424.
		Intent getFileintent = new Intent(Intent.ACTION_GET_CONTENT);
		getFileintent.setType("*/*");
		getFileintent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(getFileintent, "选择文件"),
					424);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			Toast.makeText(this, "请下载文件管理器", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendMsgRefreshUI(IMMessage newMessage) {
		//停止录音的播放
		AudioPlayer.closeAllAudioPlayer();
		offset++;
		if (message_pool == null) {
			message_pool = new ArrayList<IMMessage>();
		}
		message_pool.add(newMessage);
		if(message_pool!=null&&message_pool.size()>0){
			Collections.sort(message_pool);
		}
		refreshMessage(message_pool);
	}

	@Override
	public void notifyDataChanged() {
		// Does nothing when there is no adapter.
		if(getAdapter()!=null)
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * Empty here.
	 */
	public void onItemClick2(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
