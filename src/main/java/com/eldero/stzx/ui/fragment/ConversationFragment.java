/*
 * Shows a conversation screen: four fixed notice rows (school, class, homework, score) above a
 * list of recent single and group chats. onCreateView inflates the layout, registers with EventBus
 * and runs initView then initData, which wire the rows and build the list adapter. Each onResume
 * updates the offline button, registers the network receiver, asks the server for the notice
 * summary (its result comes back through onFinsh to showNoticeData and setNoticeItem) and reloads
 * chats with MyAsyncTask. MainActivity's new-message callback (receiveNotice) and push events
 * (onEventMainThread) start the same reloads. inviteNotices is the list shared with the adapter;
 * it is refilled in onPostExecute and pruned by deleteUserFormList.
 */
package com.eldero.stzx.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.eventbus.EventBusWhenGetPushEvent;
import com.eldero.push.HomeWorkListInf;
import com.eldero.push.NotificationListInf;
import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.NoticeListBean;
import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.adapter.chat.MyWeChatAdapter;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.mianactivity.contacts.ChatActivity;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.ui.xdb.common.bean.NoticeBean;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.PreferencesUtils;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.cache.callback.ImageCallbackListener;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.sqlite.NotifyMsgSQLiteHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.NoticeManager;
import com.loopj.android.image.SmartImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements OnReceiveNoticeListener so MainActivity can forward chat events to receiveNotice, and
 * AsyncTaskListener so StudyAsyncTask results arrive in onFinsh or onError.
 */
public class ConversationFragment extends SiTuBaseFragment implements MainFragment.OnReceiveNoticeListener ,AsyncTaskListener{

	/** ListView 声明 */
	private ListView inviteList = null;
	/** ListView 初始化通知列表 */
	private List<ChartHisBean> inviteNotices = new ArrayList<ChartHisBean>();

	/** ListView 适配器 */
	private MyWeChatAdapter weChatAdapter;
	/** 根视图 声明 */
	private View rootView = null;
	/** 网络状态的广播 */
	public BroadcastReceiver broadcastReceiver = null;
	/**
	 * Set in onAttach and cast to MainActivity in onResume, deleteUserFormList and
	 * showDeleteDialog, so those paths need the host to be a MainActivity.
	 */
	private Activity mActivity = null;
	/** 线程池 */
	private ExecutorService threadPools = null;
	/** 争用资源锁 */
	private Object lock = new Object();

	/**
	 * Each row is a layout holding new_title, new_date, new_content, paopao and new_icon children,
	 * which are looked up by id inside that row.
	 */
	private LinearLayout shool_notice, class_notice, homeWork_notice ,score_notice;
	/** 当前网络状态按钮 */
	private Button isNetBtn;
	
	/**
	 * Action the network receiver is registered for; the sender's boolean extra "key_isnet"
	 * decides whether the offline button shows.
	 */
	public static final String RECEIVER = "com.eldero.stzx.service.myreceiver";
	
	/**
	 * 绑定上下文的引用
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept before onCreateView runs, because initView reads and writes preferences through
		// this reference.
		mActivity = activity;
	}

	/**
	 * 创建方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 初始化线程池，20为最大可开的线程数
		threadPools = Executors.newFixedThreadPool(20);
		// The pool is handed to the chat adapter in initData and shut down in onDestroy.
		super.onCreate(savedInstanceState);
	}

	/**
	 * 创建视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent; the returned view is attached by the fragment framework.
		rootView = inflater.inflate(R.layout.fragment_1, null);
		// 注册EventBus消息服务
		EventBus.getDefault().register(this);

		// initView must run first: initData uses inviteList, which initView looks up.
		initView();
		initData();

		return rootView;
	}

	/*************************************************************************************************************/
	/********* 私有方法 *********/
	/** 初始化视图 */
	private void initView() {


		// The welcome notice runs only while the "welcome" flag reads false; setting it true right
		// after means later views skip it.
		if (!PreferencesUtils.getBoolean(mActivity, "welcome")) {
			initWelcomeMessage();
			PreferencesUtils.putBoolean(mActivity, "welcome", true);
		}

		inviteList = (ListView) rootView.findViewById(R.id.invite_list);

		// ******嵌套布局
		shool_notice = (LinearLayout) rootView.findViewById(R.id.shool_notice);
		class_notice = (LinearLayout) rootView.findViewById(R.id.class_notice);

				
		homeWork_notice = (LinearLayout) rootView.findViewById(R.id.homeWork_notice);
		score_notice = (LinearLayout) rootView.findViewById(R.id.score_notice);
		
		// Date, content and unread badge start hidden until the server summary fills them; types 1
		// and 4 both get the school icon.
		setNoticeDatePro(shool_notice, 1,"学校通知");
		setNoticeDatePro(class_notice, 2,"班级通知");
		setNoticeDatePro(homeWork_notice, 3,"作业通知");
		setNoticeDatePro(score_notice, 4,"成绩通知");
		
		// myClickListener has cases for the school, class and homework rows; a click on the score
		// row matches no case and does nothing.
		shool_notice.setOnClickListener(myClickListener);
		class_notice.setOnClickListener(myClickListener);
		homeWork_notice.setOnClickListener(myClickListener);
		score_notice.setOnClickListener(myClickListener);
		
		isNetBtn = (Button) rootView.findViewById(R.id.isNet);

		// 获取当前网络状态的广播
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Boolean isNet = intent.getBooleanExtra("key_isnet", false);
				if (isNet) {
					isNetBtn.setVisibility(View.GONE);
				} else {
					isNetBtn.setVisibility(View.VISIBLE);
				}
			}
		};
	}
	/**
	 * The rootView parameter is one notice row, not the fragment's root view; every lookup below
	 * searches inside that row.
	 */
	private void setNoticeDatePro(final LinearLayout rootView, int type,String name){
		TextView tvName = (TextView)rootView.findViewById(R.id.new_title);
		

		tvName.setText(name);
		TextView new_date = (TextView)rootView.findViewById(R.id.new_date); 
		new_date.setVisibility(View.INVISIBLE);
		TextView new_content = (TextView)rootView.findViewById(R.id.new_content);
		new_content.setVisibility(View.INVISIBLE);
		
		TextView paopao = (TextView)rootView.findViewById(R.id.paopao);
		paopao.setVisibility(View.INVISIBLE);
		
		// A type other than 1 to 4 leaves the row's icon as the layout set it.
		switch (type) {
		case 1:
			((SmartImageView)rootView.findViewById(R.id.new_icon)).setImageResource(R.drawable.school);
			break;
		case 2:
			((SmartImageView)rootView.findViewById(R.id.new_icon)).setImageResource(R.drawable.class_i);
			break;
		case 3:
			((SmartImageView)rootView.findViewById(R.id.new_icon)).setImageResource(R.drawable.work);
			break;
		case 4:
			((SmartImageView)rootView.findViewById(R.id.new_icon)).setImageResource(R.drawable.school);
			break;
		}
	}
	
	/**
	 * Each case passes noticeType as "school", "class" or "work", the same ids that showNoticeData
	 * matches against typeId.
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String type=null;
			String name=null;
			switch (v.getId()) {
			case R.id.shool_notice:
				type="school";
				name="学校通知";
				Intent intent=new Intent(getActivity(),NotificationListInf.class);
				intent.putExtra("noticeType", type);
				intent.putExtra("noticeName", name);
				getActivity().startActivity(intent);
				break;
			case R.id.class_notice:
				type="class";
				name="班级通知";
				Intent intent1=new Intent(getActivity(),NotificationListInf.class);
				intent1.putExtra("noticeType", type);
				intent1.putExtra("noticeName", name);
				getActivity().startActivity(intent1);
				break;
			case R.id.homeWork_notice:
				type="work";
				name="作业通知";
				Intent intent2=new Intent(getActivity(),HomeWorkListInf.class);
				intent2.putExtra("noticeType", type);
				intent2.putExtra("noticeName", name);
				getActivity().startActivity(intent2);
				break;

			default:
				break;
			}
		}
	};
	/** 初始化数据 */
	private void initData() {
		// Clears notification 1025 when the view is built; onResume clears it again on each
		// return.
		NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(
				Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1025);
		
		// The adapter gets the same inviteNotices object, so later in-place edits to that list are
		// what it shows.
		weChatAdapter = new MyWeChatAdapter(getActivity(), inviteNotices, inviteList, threadPools,
				new ImageCallbackListener() {
					@Override
					public void imageLoaded(Bitmap bitmap, Object tag) {
						// Images load through the pool, so the row may have scrolled away or been
						// reused; findViewWithTag then returns null and the bitmap is dropped.
						ImageView imageView = (ImageView) inviteList
								.findViewWithTag(tag);
						if (imageView != null) {
							imageView.setImageBitmap(ImgHelper
									.toRoundBitmap(bitmap));
						}
					}
				});

		// 注册上下文菜单
		weChatAdapter
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// Every row's new_content view carries its User as tag; a row whose JID is
						// "notice" gets no context menu.
						final User user = (User) v
								.findViewById(R.id.new_content).getTag();
						if (!TextUtils.equals("notice", user.getJID())) {
							String[] items = new String[] { "删除该聊天" };

							AlertDialog dialogShow = new AlertDialog.Builder(
									mActivity).setItems(items,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												showDeleteDialog(user);
												break;
											}
										}
									}).setTitle(user.getNormalName()).create();
							dialogShow.show();
						}
					}
				});

		// A tap on a row opens the chat through contacterOnClickJ.
		weChatAdapter.setOnClickListener(contacterOnClickJ);
		inviteList.setAdapter(weChatAdapter);
		initNoticeData();
	}

	private void initNoticeData() {
		
	}

	private View.OnClickListener contacterOnClickJ = new View.OnClickListener() {
		public void onClick(View v) {
			// The User comes from the same tag the context menu reads; its group flag tells
			// ChatActivity single or group chat.
			User user =(User) v.findViewById(R.id.new_content).getTag();
			createChat(user,user.getIsGroup());
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// 通知调用网络状态的广播
		if (SiTuTools.checkNetStatus(getActivity())) {
			isNetBtn.setVisibility(View.GONE);
		} else {
			isNetBtn.setVisibility(View.VISIBLE);
		}
		((MainActivity) mActivity).setReceiveListener(this);
		// 注册广播接收者
		mActivity.registerReceiver(broadcastReceiver, new IntentFilter(
				RECEIVER));

		//清除通知栏的通知
		NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(
				Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1025);
		// Asks the server for the notice type summary; the reply comes back in onFinsh with
		// Operation.NoticeTypeList.
		new StudyAsyncTask(getActivity(),this,Operation.NoticeTypeList).execute(ParamsTools.getTokenParam());
		
		// The -1 argument is not read by doInBackground; it just starts a reload.
		new MyAsyncTask().execute(-1);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// 注销广播
		mActivity.unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Removes every entry whose sender matches the user's JID. After remove(i) the next entry
	 * shifts into slot i, so i-- makes it checked too: for [A, A, B] with A matching, both A
	 * entries go and [B] is left.
	 */
	private void deleteUserFormList(User user) {
		if (inviteNotices != null && inviteNotices.size() > 0) {
			for (int i = 0; i < inviteNotices.size(); i++) {
				if(user.getJID().equals(inviteNotices.get(i).getFrom())){
					inviteNotices.remove(i);
					i--;
				}
			}
			// The adapter is refreshed only when the list had entries, but the unread count is
			// reloaded in every case.
			weChatAdapter.refreshList(inviteNotices);
		}

		// 删除会话成功后，需要从数据库再去拿一次正确的未读数量
		((MainActivity) mActivity).setNoticeNum();

	}

	/**
	 * Confirms, then deletes stored history for one conversation row and takes it out of the list
	 * only if the deletes report success.
	 */
	private void showDeleteDialog(final User user) {

		AlertDialog.Builder builder = new AlertDialog.Builder(((MainActivity) mActivity).getContext());
		builder.setMessage(getResources().getString(R.string.delete_conversation_confim))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (user != null) {
									int result = -1;
									int noticeResult = -1;
									boolean isDelNotify = false;
									// The "消息通知" and "作业通知" rows are hidden by their name through
									// NotifyMsgSQLiteHelper; any other row deletes notice history
									// by JID plus chat history chosen by its group flag.
									if("消息通知".equals(user.getFrom())) {
										isDelNotify = NotifyMsgSQLiteHelper.setShow(user.getFrom(),false);
									} else if("作业通知".equals(user.getFrom())) {
										isDelNotify = NotifyMsgSQLiteHelper.setShow(user.getFrom(),false);
									}else {
										noticeResult = NoticeManager
												.getInstance().delNoticeHisWithSb(
														user.getJID());
										
										if("singlechat".equals(user.getIsGroup())) {
											result = MessageManager.getInstance()
													.delChatHisWithSb(user.getJID());
										}else if ("groupchat".equals(user.getIsGroup())) {
											Log.e("zxx", "user.getJID()::"+user.getJID());
											result = MessageManager.getInstance()
											.delMutiChatHisWithSb(user.getJID());
										}
										
									}
									
									// && binds tighter than ||, so the row is removed when both
									// history deletes return at least zero, or when a notify row
									// was hidden. If the group flag is neither "singlechat" nor
									// "groupchat", result stays -1 and the failure toast shows.
									if (result >= 0 && noticeResult >= 0 || isDelNotify) {
										deleteUserFormList(user);
									} else {
										Toast.makeText(mActivity, "删除失败",
												Toast.LENGTH_LONG).show();

									}
								}

							}
						})
				.setNegativeButton(getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();

		alert.show();
	}

	/*************************************************************************************************************/
	/********* 启动方法 *********/
	protected void createChat(User user,String isGroupChat) {
		 // ChatActivity gets the target JID as "to", the display name as "roomName" and the group
		 // flag as "isGroupChat".
		 Intent intent = new Intent(mActivity, ChatActivity.class);
		intent.putExtra("to", user.getJID());
		intent.putExtra("roomName", user.getNormalName());
		intent.putExtra("isGroupChat", isGroupChat);
		startActivity(intent);
	}
	
	/*************************************************************************************************************/
	/********* 重载方法 *********/
	/*
	 * 接收通知回调
	 */
	@Override
	public void receiveNotice(final String action, Intent intent) {
		// 接收离线消息，接收消息，接收通知，群名称修改
		if (("roster.newmessage".equals(action))
				|| ("roster.newmultimessage".equals(action))
				|| ("roster.notice".equals(action))
				|| ("roster.modifyroomname".equals(action))) {
			// Any of the four actions reloads the whole recent-chat list; other actions are
			// ignored.
			new MyAsyncTask().execute(-1);
		}
	}
	
	/**
	 * 发送欢迎消息
	 */
	protected void initWelcomeMessage() {
		// Clears stored chat and notice history for the JID built from "1". Exceptions are only
		// printed, so the notification below is still built.
		try {
			// 删除通知在数据库中消息
			MessageManager.getInstance().delChatHisWithSb(StringUtil.getJidByName("1"));
			NoticeManager.getInstance().delNoticeHisWithSb(StringUtil.getJidByName("1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notifyIntent = new Intent(mActivity, MainActivity.class);
		// Tapping the notification opens MainActivity, and FLAG_AUTO_CANCEL removes it once
		// tapped.
		PendingIntent appIntent = PendingIntent.getActivity(mActivity, 0, notifyIntent, 0);
		Notification myNoti = new Notification(); // 创建一个通知
		myNoti.flags = Notification.FLAG_AUTO_CANCEL;
		myNoti.icon = R.drawable.icon;
		myNoti.tickerText = getResources().getString(R.string.welcome_to_use_app);
		// 根据是否正在播放音乐，设定通知方式
		if (AudioPlayer.getInstance().isPlaying()) {
			myNoti.defaults = Notification.DEFAULT_VIBRATE;
		} else {
			myNoti.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}
		myNoti.setLatestEventInfo(mActivity, "您好", getResources().getString(R.string.welcome_to_use_app), appIntent);
		// mId允许你稍后更新通知。
		if (MainActivity.current_push != null) {
			notificationManager.notify(0x0001, myNoti);
		}
	}
	
	/**
	 * 构建一条单聊消息
	 */
	public IMMessage initMessage(String content, long timeStamp, String fromSubJid, String toSubJid, int msgType,
			String fileType, String filePath, String msg_name) throws Exception {
		// Builds a single-chat message marked online; its XMPP id joins "1_" and the timestamp, so
		// a timestamp of 1000 gives "1_1000".
		String date = DateUtlis.getMillon(timeStamp);
		IMMessage newMessage = new IMMessage(content, date, fromSubJid,
				toSubJid, 0, fileType, msg_name);
		newMessage.setIsOnline("1");
		newMessage.setMessageType("singlechat");
		newMessage.setMessageXmppId(1 + "_" + timeStamp);
		newMessage.setFileName(filePath);
		if (!Msg.Type.normal.equals(fileType)) {
			newMessage.setFileMessageStatus(Msg.Status.load.toString());
		}

		return newMessage;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the register in onCreateView, so a re-created view registers with EventBus only
		// once.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the pool the adapter used for image loading when the fragment itself is destroyed.
		this.shutDownThreadPool();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 释放线程池资源
	 */
	public void shutDownThreadPool() {
		// The null check and reset make a second call do nothing; shutdown takes no new tasks but
		// lets queued ones finish.
		if (threadPools != null) {
			threadPools.shutdown();
			threadPools = null;
		}
	}

	/*************************************************************************************************************/
	/********* 内部类 *********/
	
	/**
	 * 读取最近会话列表
	 */
	private class MyAsyncTask extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Filled in the background and read in onPostExecute on the main thread, after
		 * doInBackground has returned.
		 */
		private List<ChartHisBean> loadedList = new ArrayList<ChartHisBean>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Onresume and every matching receiveNotice start a new MyAsyncTask, so this lock
			// keeps two background reloads from querying the recent contacts at the same time.
			synchronized (lock) {
				List<ChartHisBean> beanList = new ArrayList<ChartHisBean>();
				// Each getter is called twice, once for the null check and once for addAll;
				// single-chat rows come before group-chat rows.
				if (MessageManager.getInstance()
						.getRecentContactsWithLastMsg() != null) {
					beanList.addAll(MessageManager.getInstance()
							.getRecentContactsWithLastMsg());
				}
				
				if (MessageManager.getInstance()
						.getMutiRecentContactsWithLastMsg() != null) {
					beanList.addAll(MessageManager.getInstance()
							.getMutiRecentContactsWithLastMsg());
				}

				loadedList = beanList;
				// Always returns 1, so onPostExecute always applies the loaded list.
				return 1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				// Emptied and refilled in place because the adapter was built with this same list
				// object.
				if (!inviteNotices.isEmpty()) {
					inviteNotices.clear();
				}
				inviteNotices.addAll(loadedList);
				weChatAdapter.refreshList(inviteNotices);
			}
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case NoticeTypeList:
			// Only NoticeTypeList is handled; a null reply or an empty type list leaves the rows
			// as they were.
			NoticeListBean noticeListBean = (NoticeListBean)baseDTO;
			if(noticeListBean != null && noticeListBean.getTypeList() != null && noticeListBean.getTypeList().size() > 0){
				showNoticeData(noticeListBean.getTypeList());
			}
			break;

		default:
			break;
		}
	}

	private void showNoticeData(ArrayList<NoticeBean> typeList2) {
		// Rows are matched by typeId; unknown ids are skipped, and if two entries share an id the
		// later one wins.
		for(int i = 0; i < typeList2.size(); i ++){
			NoticeBean noticeBean = typeList2.get(i);
			if(TextUtils.equals("school",noticeBean.getTypeId())){//学校通知
				setNoticeItem(shool_notice, noticeBean);
			}else if(TextUtils.equals("class",noticeBean.getTypeId())){//班级通知
				setNoticeItem(class_notice, noticeBean);
			}else if(TextUtils.equals("work",noticeBean.getTypeId())){//作业通知
				setNoticeItem(homeWork_notice, noticeBean);
			}else if(TextUtils.equals("score",noticeBean.getTypeId())){//成绩通知
				setNoticeItem(score_notice, noticeBean);
			}
		}
	}
	
	
	/**
	 * Shows date, title and badge on one row. The badge is hidden only when the unread count is
	 * exactly "0"; any other value is shown as text.
	 */
	private void setNoticeItem(LinearLayout rootView ,NoticeBean bean){
		TextView new_date = (TextView)rootView.findViewById(R.id.new_date); 
		TextView new_content = (TextView)rootView.findViewById(R.id.new_content);
		TextView paopao = (TextView)rootView.findViewById(R.id.paopao);
		new_date.setVisibility(View.VISIBLE);
		new_content.setVisibility(View.VISIBLE);
		paopao.setVisibility(View.VISIBLE);
		new_date.setText(bean.getLastPublishTime());
		new_content.setText(bean.getLastTitle());
		if(TextUtils.equals("0", bean.getUnreadCount())){
			paopao.setVisibility(View.INVISIBLE);
		}else{
			paopao.setVisibility(View.VISIBLE);
			paopao.setText(bean.getUnreadCount());
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Every operation falls to default, so request errors leave the screen unchanged.
		switch (operation) {
		default:
			break;
		}
	}
	
	/**
	 * EventBus calls onEventMainThread methods on the main thread; only push events that carry a
	 * notice refresh the summary rows.
	 */
	public void onEventMainThread(EventBusWhenGetPushEvent event) {
		if(event.isGetNotice()){//收到通知消息
			new StudyAsyncTask(getActivity(),this,Operation.NoticeTypeList).execute(ParamsTools.getTokenParam());
		}
	}
}
