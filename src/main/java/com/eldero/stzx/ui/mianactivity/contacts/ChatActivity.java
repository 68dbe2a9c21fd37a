/*
 * Runs one conversation screen, single or group, over an XMPP connection, keeping the visible
 * messages in the inherited message_pool list and drawing them through ChatListAdapter. getData
 * reads the target JID from the intent, initData starts the chat action and creates the adapter,
 * and setListenering then wires the views and needs that adapter to exist. A sent message goes
 * through the inherited send methods, and the success or fail callbacks flip its status inside the
 * pool and redraw the list. Drafts are saved per JID in MyApp.messageCache on pause and restored
 * on resume. Forwarding passes content through the static TranspondText holder to whichever chat
 * opens next.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.eventbus.EventBusPushMessage;
import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.BaiduAsyncTask;
import com.eldero.stzx.asynctask.IMAsyncTask;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.asynctask.UserAsyncTask;
import com.eldero.stzx.asynctask.UserTaskListener;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.TranspondText;
import com.eldero.stzx.bean.xmppbean.ChartHisBean;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.param.BaseParam;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.dto.result.GetFlockInfoResult;
import com.eldero.stzx.dto.result.GetGroupChatResult;
import com.eldero.stzx.dto.result.PerInfoResult;
import com.eldero.stzx.ui.adapter.FunctionsAdapter;
import com.eldero.stzx.ui.adapter.chat.ChatListAdapter;
import com.eldero.stzx.ui.mianactivity.CardList;
import com.eldero.stzx.ui.mianactivity.MainActivity;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.ui.view.RecordButton;
import com.eldero.stzx.ui.view.RefreshAbleListView;
import com.eldero.stzx.ui.widget.CustomGridView;
import com.eldero.stzx.ui.widget.ShowProgressDialog;
import com.eldero.stzx.ui.xdb.common.bean.GroupChatBean;
import com.eldero.stzx.ui.xdb.common.bean.SingleChatBean;
import com.eldero.stzx.ui.xdb.common.thread.SingleChatThread;
import com.eldero.stzx.ui.xdb.common.util.GroupChatDBUtils;
import com.eldero.stzx.ui.xdb.common.util.SingleChatDBUtils;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.ErrorUtil;
import com.eldero.stzx.utils.GetTimeUtil;
import com.eldero.stzx.utils.ImUtil;
import com.eldero.stzx.utils.ImageCompress;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.TimeRender;
import com.eldero.stzx.utils.TypeUtils;
import com.eldero.stzx.utils.sqlite.CollectingSQLiteHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.eldero.stzx.utils.xmpp.UploadOfflineFile;
import com.eldero.stzx.utils.xmpp.XmppUtils;
import com.eldero.stzx.utils.xmpp.action.AddChatXmppAction;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.NoticeManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.manager.XmppMessageManager;
import com.eldero.stzx.utils.xmpp.method.XmppActionFinish;
import com.eldero.stzx.utils.xmpp.method.XmppCallBack;
import com.eldero.stzx.utils.xmpp.method.XmppManageAys;
import com.loopj.android.image.widget.ImageLoaderWithCache;
import com.dorvivo.sendiq.ObtainGroupInfoIQ;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

/**
 * Chat screen that acts as click, long-click, record-finished, grid-item and async-result listener
 * for its own views. Its state is split between the fields below and inherited fields such as to,
 * isGroupChat, message_pool, offset and handler, which are set and used from the methods here.
 */
public class ChatActivity extends BaseChatActivity implements View.OnClickListener,
        RecordButton.OnFinishedRecordListener, View.OnLongClickListener,
        ChatListAdapter.onAdapterFileSendInterface, AdapterView.OnItemClickListener,
        AsyncTaskListener {
    protected LinearLayout emotionLayout;

    /**
     * Divider shown beside the text input; it is hidden whenever voice mode replaces the input
     * with the record button.
     */
    protected ImageView dixian;
    private CustomGridView expressionGridview;
    private ScrollView expressionSrollview;
    protected Button searchBtn;
    protected EditText searchKey;
    protected LinearLayout searchHistoryLayout;
    protected ListView historyListView;
    private Dialog face_builder;
    private Dialog image_builder;
    private Dialog video_builder;
    protected ImageView titleBack;
    private ImageButton voiceTurnBtn;
    protected RelativeLayout bottomLayout;
    protected ImageView chatDetailBtn;
    private TextView switchAudio;
    protected RefreshAbleListView listView;
    private RecordButton mRecordButton;
    private ImageButton photoBtn;
    private ImageButton camaraBtn;
    private ImageButton fileBtn;
    private ImageButton slidBtn;
    private ImageButton emtionBtn;
    /**
     * True while the record button is showing in place of the text input; voice_btn flips it and
     * slid_btn leaves text mode showing.
     */
    private boolean isVoice;
    private boolean isColspan;
    protected int pageNow;
    /**
     * Screen height and width in pixels, read once in onCreate; createExpressionDialog sizes its
     * dialog from them.
     */
    private int height;
    private int wide;
    /**
     * Contact resolved in getData from the target JID, passed to every send call; a group send
     * replaces it with a new User that carries only the room name.
     */
    protected User user;
    private String userFlag;
    private LayoutInflater inFlater;
    private AudioManager audioManager;
    private Sensor sensor;
    private SensorManager sensorManager;
    protected ChatListAdapter adapter = null;
    // 输入框
    private EditText messageInput = null;
    private EditText chat_content_dialog;
    // 发送按钮
    private Button messageSendBtn = null;

    /**
     * Full wake lock that keeps the screen on while the chat is in front: it is acquired in
     * onResume and released in onPause, so the two calls must stay paired.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    private GridView grd = null;
    private FunctionsAdapter myAdapter;
    /**
     * Labels and icons for the function grid, matched by index; onItemClick switches on the
     * drawable id found at the clicked position, so both arrays must be reordered together.
     */
    private String[] item_name = {"拍照", "录像", "图片"};
    private int[] item_images = {R.drawable.gd_icon_pzh,
            R.drawable.gd_icon_lx, R.drawable.gd_icon_tp};
    /**
     * Loading dialog shown while the chat detail screen is being opened, dismissed right after
     * that activity is started.
     */
    private ProgressDialog pd = null;

    /**
     * Last push event received over EventBus; onFinsh reads its message when the group info lookup
     * started for it returns.
     */
    private EventBusPushMessage event = null;

    /**
     * Leaves the screen in a resting state: stops every audio clip, hides the keyboard, releases
     * the wake lock taken in onResume, stops proximity updates and resets the audio mode that the
     * sensor listener may have changed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayer.closeAllAudioPlayer();
        hideInputMethod(messageInput);
        wakeLock.release();
        // Stores the current draft under the conversation JID, with an empty string when there is
        // no text, so onResume can rebuild it later, including emoji tokens.
        MyApp.messageCache.put(to, messageInput.getText() != null ? messageInput.getText().toString() : "");

        // 传感器：
        sensorManager.unregisterListener(eventListener);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * 传感器监听器
     */
    SensorEventListener eventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 距离传感器的读数
            float range = event.values[0];

            try {
                AudioPlayer player = AudioPlayer.getInstance();
                // Readings are ignored unless the shared AudioPlayer is playing a clip, so the
                // routing changes only while a voice message is being played.
                if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {

                    // 远离时切换为扬声器模式
                    if (range == sensor.getMaximumRange()) {
                        // A reading equal to the sensor's maximum range is treated as far from the
                        // ear: playback goes to the speaker in normal mode and the label is hidden
                        // three seconds later.
                        switchAudio.setText("扬声器模式");
                        audioManager.setSpeakerphoneOn(true);
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchAudio.setVisibility(View.GONE);
                            }
                        }, 3000);

                    } else {
                        // 靠近时切换为听筒模式
                        switchAudio.setText("听筒模式");
                        // Any smaller reading is treated as close to the ear: the speaker is
                        // turned off, output goes to the earpiece, the volume keys control the
                        // voice-call stream and the mode becomes in-call until onPause sets it
                        // back to normal.
                        audioManager.setSpeakerphoneOn(false);
                        audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
                        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }
                    switchAudio.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // When anything in the block throws, only the label hiding is scheduled, three
                // seconds later, so a label already on screen does not stay there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchAudio.setVisibility(View.GONE);
                    }
                }, 3000);
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Registers with EventBus so onEventMainThread receives push events; onDestroy unregisters,
     * and the two calls must stay paired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Shared loading dialog for opening the detail screen; the user can cancel it with back.
        pd = new ProgressDialog(this);
        pd.setCancelable(true);
        pd.setMessage("数据加载中...");
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Reads the real display size for the dialog sizing in createExpressionDialog.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        height = outMetrics.heightPixels;
        wide = outMetrics.widthPixels;

        // Keeps the soft keyboard closed when the screen first appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "My Lock");

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // 获得传感器的实例
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Proximity sensor used by eventListener; the listener is registered in onResume and
        // removed in onPause.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Reads the conversation parameters from the intent. Without a "to" extra the screen shows a
     * toast and finishes at once, and nothing else here runs.
     */
    @Override
    public void getData() {
        // 接收数据
        to = getIntent().getStringExtra("to");

        if (to == null) {
            this.showToast("进入聊天界面异常~");
            this.finish();
            return;
        }
        currentUser = getLoginConfig().getUsername();
        currentUserJid = StringUtil.getJidByName(currentUser);

        isOnline = getIntent().getBooleanExtra("isOnline", false);
        isOnline = false;
        isGroupChat = getIntent().getStringExtra("isGroupChat");
        roomDescription = getIntent().getStringExtra("roomName");
        fId = getIntent().getStringExtra("mFid");
        // On a dropped connection a re-login is started instead of the group query. A connected
        // group chat with no local record asks the group chat service for the room's info, using
        // fId or, when that is null, the user part of the target JID.
        XMPPConnection con = XmppConnectionManager.getInstance().getConnection();
        if (!con.isConnected()) {
            ImUtil.reLogin(MyApp.current_Activity);
        } else {
            if ("groupchat".equals(isGroupChat) && !GroupChatDBUtils.getInstance().queryIsExit(to)) {
                ObtainGroupInfoIQ o = new ObtainGroupInfoIQ();
                o.setPacketID("hmw1D-112");
                o.setTo("groupchat." + XmppConnectionManager.SERVER_NAME);
                o.setType(IQ.Type.SET);
                o.setFid(fId == null ? StringUtil._getUserNameByJid(to) : fId);
                con.sendPacket(o);
            }
        }

        // Resolves the contact over the live connection; if that throws, a recovery progress
        // dialog is shown and stays up until recycleData dismisses it.
        try {
            user = ContacterManager.getByUserJid(to, XmppConnectionManager
                    .getInstance().getConnection());
        } catch (Exception e) {
            e.printStackTrace();
            spd = new ShowProgressDialog(
                    this,
                    "正在恢复，请稍候。。。");
            spd.show();
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.chat_client);
        inFlater = LayoutInflater.from(this);
        // 标题上面
        titleBack = (ImageView) findViewById(R.id.top_back); // 返回键
        slidBtn = (ImageButton) findViewById(R.id.slid_btn);
        tvChatTitle = (TextView) findViewById(R.id.top_title);// 显示对方名称

        messageInput = (EditText) findViewById(R.id.chat_content);
        messageSendBtn = (Button) findViewById(R.id.chat_sendbtn);
        mRecordButton = (RecordButton) findViewById(R.id.record_button);
        chatDetailBtn = (ImageView) findViewById(R.id.top_imageview_right); // 聊天详情
        listView = (RefreshAbleListView) findViewById(R.id.formclient_listview);
        emotionLayout = (LinearLayout) findViewById(R.id.emotion_layout);
        emtionBtn = (ImageButton) findViewById(R.id.chat_emotion);
        expressionSrollview = (ScrollView) findViewById(R.id.expression_srollview);
        expressionGridview = (CustomGridView) findViewById(R.id.expression_gridview);
        // 长条虚线
        dixian = (ImageView) findViewById(R.id.dixian);
        // 底部的控件
        voiceTurnBtn = (ImageButton) findViewById(R.id.voice_btn); // 文字和语音切换的按钮
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_ll);

        switchAudio = (TextView) findViewById(R.id.switchAudio);

        // 搜索
        searchBtn = (Button) findViewById(R.id.searchhistorybtn);
        searchKey = (EditText) findViewById(R.id.searchhistoryedit);
        historyListView = (ListView) findViewById(R.id.history_list);
        searchHistoryLayout = (LinearLayout) findViewById(R.id.searchhistory_layout);
        searchHistoryLayout.setVisibility(View.GONE);
        historyListView.setVisibility(View.GONE);
        titleBack.setImageResource(R.drawable.top_backo1_img);
        chatDetailBtn.setVisibility(View.VISIBLE);
        chatDetailBtn.setBackgroundResource(R.drawable.chat_icon_user);
        emotionLayout.setVisibility(View.GONE);

        messageInput.setVisibility(View.VISIBLE);
        mRecordButton.setVisibility(View.GONE);
        // A transparent cache color hint keeps the list from drawing a solid background while it
        // scrolls.
        listView.setCacheColorHint(0);
        grd = (GridView) findViewById(R.id.grd);
        myAdapter = new FunctionsAdapter(this, item_name, item_images);
        grd.setAdapter(myAdapter);
        grd.setOnItemClickListener(this);
    }

    /**
     * Maps a function grid click to a capture or pick action, using the drawable id at that
     * position rather than the position itself. Photo opens the camera with request 422 and
     * picture opens the gallery with 999, while both video choices use 425; onActivityResult here
     * passes every result to super and handles only request 0 itself.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (item_images[position]) {
            case R.drawable.gd_icon_pzh:
                emotionLayout.setVisibility(View.GONE);
                takePicture();
                break;

            case R.drawable.gd_icon_tp:
                emotionLayout.setVisibility(View.VISIBLE);
                loadPicture();
                break;
            case R.drawable.gd_icon_lx:
                emotionLayout.setVisibility(View.GONE);
                String items[] = new String[]{"拍摄视频", "选择视频"};
                // Both choices in this dialog lead to request code 425, so the result handler
                // cannot tell a recorded video from a chosen one by the code.
                AlertDialog.Builder dialogShow = new AlertDialog.Builder(getActivity())
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: {
                                        createVideo();
                                        break;
                                    }
                                    case 1: {
                                        choiceVideo();
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        });
                dialogShow.show();
                break;

            case R.drawable.gd_icon_shc: {
                emotionLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent = new Intent(getActivity().getApplicationContext(), CollectingActivity.class);
                startActivity(intent);
                break;
            }
            case R.drawable.gd_icon_mp: {
                emotionLayout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent = new Intent(getActivity().getApplicationContext(), CardList.class);
                startActivity(intent);
            }
            default:
                break;
        }
    }

    // 从图库选择图片
    private void loadPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 999);
    }

    // 显示聊天头像
    @Override
    protected void showChatUserIcon(Message msg) {
        super.showChatUserIcon(msg);
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
        if (map != null) {
            String jid = (String) map.get("jid");
            Bitmap bigBitmap = (Bitmap) map.get("bigBitmap");
            int position = (Integer) map.get("position");
            if (jid != null && bigBitmap != null) {
                // The row's ImageView is found by tag, jid plus "ImageView" plus position, for
                // example "a@hostImageView3", so the adapter must tag rows in the same format. A
                // row that has scrolled out of view is not found and is skipped.
                ImageView showImageView = (ImageView) listView
                        .findViewWithTag(jid + "ImageView" + position);
                if (showImageView != null) {
                    showImageView.setImageBitmap(bigBitmap);
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        showProgress();
        AddChatXmppAction acxa = new AddChatXmppAction(to, currentUser, isGroupChat, roomDescription, this);
        XmppMessageManager.getInstance().setAliasName(to, roomDescription);
        // Callback after the chat action finishes: the progress dialog is closed only while
        // message_pool exists, and a failed action clears the error state for this JID, shows a
        // network toast and finishes the screen.
        acxa.setCallback(new XmppActionFinish() {
            @Override
            public void callback(XmppCallBack _xcb) {
                if (message_pool != null) {
                    if (progressDialog != null) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!_xcb.isSuccess()) {
                    XmppMessageManager.getInstance().handleError(to);
                    Toast.makeText(ChatActivity.this, "网络不给力，请重试...", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        XmppManageAys.getInstance().startXmppReq(acxa);

        // The title comes from a different source for each chat kind: a fixed name for user id
        // "1", else the locally cached contact, else a profile fetch; group chats use the room
        // description from the intent.
        if ("singlechat".equals(isGroupChat)) {
            String userId = StringUtil._getUserNameByJid(to);

            if ("1".equals(userId)) {
                tvChatTitle.setText("小微");
            } else {
                SingleChatDBUtils singleUtils = SingleChatDBUtils.getInstance(context);
                SingleChatBean singleChatBean = singleUtils.queryARecord(to);

                if (singleChatBean != null) {
                    String name = SiTuTools.getShowUserName(singleChatBean.getNickName(), singleChatBean.getRealName());
                    tvChatTitle.setText(name);
                } else {
                    // Profile fetch for a contact with no local record; on success the title is
                    // set and the profile is cached locally by SingleChatThread so later visits
                    // find it. Errors are ignored and the title stays empty.
                    new UserAsyncTask(context, new UserTaskListener() {

                        @Override
                        public void onFinsh(
                                BaseDTO baseDTO,
                                Operation operation,
                                ImageView imageView,
                                TextView textView,
                                String jId,
                                int index,
                                GroupChatBean groupChatBean,
                                List<Bitmap> bitmaps,
                                String[] urls,
                                ChartHisBean notice) {
                            switch (operation) {
                                case PerInfo: {
                                    PerInfoResult perInfoResult = (PerInfoResult) baseDTO;
                                    // The profile result is read by position, so infoList must
                                    // hold at least six entries in this order: real name,
                                    // nickname, image URL, sex, signature, location.
                                    String realName = perInfoResult.getInfoList().get(0).getContent();
                                    String nickName = perInfoResult.getInfoList().get(1).getContent();
                                    String imageUrl = perInfoResult.getInfoList().get(2).getContent();
                                    String sex = perInfoResult.getInfoList().get(3).getContent();
                                    String signature = perInfoResult.getInfoList().get(4).getContent();
                                    String location = perInfoResult.getInfoList().get(5).getContent();
                                    String name = SiTuTools.getShowUserName(nickName, realName);
                                    tvChatTitle.setText(name);
                                    new SingleChatThread(context, jId, realName, nickName, imageUrl, sex, signature, location).start();
                                    break;
                                }
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onError(
                                BaseDTO baseDTO,
                                Operation operation,
                                ImageView imageView,
                                TextView textView,
                                String jid,
                                int index,
                                GroupChatBean groupChatBean,
                                List<Bitmap> bitmaps,
                                String[] urls,
                                ChartHisBean notice) {
                        }
                    }, Operation.PerInfo, null, null, to, -1, null, null, null, null)
                            .execute(new BaseParam[]{ParamsTools.getPerInfoParam(StringUtil
                                    ._getUserNameByJid(to))});
                }
            }
        } else {
            tvChatTitle.setText(roomDescription);
        }
        // The adapter shares the list from getMessages() and the inherited handler, which
        // showChatUserIcon receives avatar results through.
        adapter = new ChatListAdapter(getContext(), getMessages(), listView,
                handler, to);
        listView.setAdapter(adapter);
    }

    /**
     * Adds one incoming message to the pool when it belongs to this conversation, keeps the pool
     * sorted by IMMessage's ordering, redraws the list and marks this JID's notices with status 0.
     */
    @Override
    public void receiveNewMessage(IMMessage message) {
        if (StringUtil.notEmpty(to)) {
            if (to.equals(message.getToSubJid())) {
                // offset counts the messages added to the pool: it goes up by one here and in
                // sendMsgRefreshUI, and down by one in deleteUserFormList.
                offset++;

                if (message_pool != null) {
                    message_pool.add(message);
                    if (message_pool.size() > 0) {
                        Collections.sort(message_pool);
                    }
                }

                refreshMessage(message_pool);
                NoticeManager.getInstance().updateStatusByFrom(to, 0);
            }
        }
    }

    /**
     * Removes from the given list, in place, every message whose recipient is not this
     * conversation, then hands what is left to the adapter. Callers pass message_pool, so the pool
     * itself is filtered.
     */
    @Override
    public void refreshMessage(List<IMMessage> messages) {
        Log.e("zxx", "refreshMessage");

        if (to != null && messages != null) {
            if (messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    if (!to.equals(messages.get(i).getToSubJid())) {
                        // After a removal the index is stepped back so the element that moved into
                        // slot i is checked too; for recipients [to, x, y, to] both x and y are
                        // removed and the two "to" entries stay.
                        messages.remove(i);
                        i--;
                    }
                }
            }
        }

        if (adapter != null) {
            adapter.refreshList(messages);
        }
    }

    /**
     * Same in-place filtering as refreshMessage, for a list that holds older messages loaded by a
     * pull-down. The adapter's data is replaced, the list jumps to nextpage_count so the rows the
     * user was looking at stay in place, and the refresh header is closed.
     */
    @Override
    public void pullRefreshMessage(List<IMMessage> messages) {
        Log.e("zxx", "pullRefreshMessage");

        if (to != null && messages != null) {
            if (messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    if (!to.equals(messages.get(i).getToSubJid())) {
                        messages.remove(i);
                        i--;
                    }
                }
            }
        }

        if (adapter != null) {
            adapter.setAdapter(messages);
            listView.setSelection(nextpage_count);
            listView.onRefreshComplete();
        }
    }

    /**
     * 进入界面的时候
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("ChatActivity----onResume");
        mRecordButton.setText("按住说话");
        wakeLock.acquire();

        String cacheMsg = MyApp.messageCache.get(to);

        // A conversation with no cached draft, or whose input still holds its text, leaves the
        // input untouched.
        if (cacheMsg != null && messageInput.length() == 0) {
            initInputContent(cacheMsg);
        }

        // 传感器priximity注册：
        sensorManager.registerListener(eventListener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    // 响应事件
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Back arrow and the hardware back key both go through exitToMain instead of a plain
            // finish.
            case R.id.top_back: // 返回键
                ((MyApp) getApplication()).exitToMain();
                break;
            case R.id.top_imageview_right: // 聊天详情
                pd.show();
                intent.putExtra("to", to);
                intent.putExtra("isGroupChat", isGroupChat);
                intent.putExtra("roomName", roomDescription);
                intent.setClass(context, ChatDetailActivity.class);
                StringUtil.getJidByName(getLoginConfig().getUsername());
                if ("groupchat".equals(isGroupChat)) {
                    if ("".equals(fId) || fId == null) {
                        System.out.println("进入-1");

                        intent.putExtra("fId", to.split("@")[0]);
                        startActivityForResult(intent, 0);
                        pd.dismiss();
                        return;
                    } else {
                        System.out.println("进入-2");

                        intent.putExtra("fId", fId);
                        startActivityForResult(intent, 0);
                        pd.dismiss();
                        return;
                    }
                }

                if ("singlechat".equals(isGroupChat)) {
                    startActivityForResult(intent, 0);
                    pd.dismiss();
                    return;
                }
                break;
            // Toggles between typing and voice: voice mode closes the keyboard and the emotion
            // panel and shows the record button in place of the input and emoji button, and the
            // other direction puts the input back.
            case R.id.voice_btn:
                if (expressionSrollview.getVisibility() == View.VISIBLE) {
                    expressionSrollview.setVisibility(View.GONE);
                }
                emotionLayout.setVisibility(View.GONE);

                if (isVoice) {
                    voiceTurnBtn.setImageResource(R.drawable.footer_icon_yy);
                    dixian.setVisibility(View.VISIBLE);
                    messageInput.setVisibility(View.VISIBLE);
                    mRecordButton.setVisibility(View.GONE);
                    emtionBtn.setVisibility(View.VISIBLE);
                    isVoice = false;
                } else {
                    closeInput();
                    voiceTurnBtn.setImageResource(R.drawable.fonter_icon_wz);
                    dixian.setVisibility(View.GONE);
                    messageInput.setVisibility(View.GONE);
                    mRecordButton.setVisibility(View.VISIBLE);
                    emtionBtn.setVisibility(View.GONE);
                    isVoice = true;
                    slidBtn.setBackgroundResource(R.drawable.footer_icon_gd);
                    emotionLayout.setVisibility(View.GONE);
                    isColspan = false;
                }
                break;
            // Tapping the input closes both panels now and again 300 ms later; the loop repeats
            // until both report not visible, which setting GONE achieves on its first pass.
            case R.id.chat_content: // editText
                emotionLayout.setVisibility(View.GONE);
                expressionSrollview.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        while (emotionLayout.getVisibility() == View.VISIBLE
                                || expressionSrollview.getVisibility() == View.VISIBLE) {
                            emotionLayout.setVisibility(View.GONE);
                            expressionSrollview.setVisibility(View.GONE);
                        }
                    }

                }, 300);
                break;
            // Opens or closes the emoji grid; if building it throws, a toast is shown and the
            // image cache is cleared.
            case R.id.chat_emotion:
                try {
                    createExpressView(v);
                } catch (Exception e) {
                    Toast.makeText(this, "打开异常，请稍候重试！", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    ImageLoaderWithCache.clearImage();
                }
                break;
            // Returns to text mode and toggles the emotion panel, hiding the keyboard first so the
            // panel and the keyboard are not both on screen.
            case R.id.slid_btn:
                if (expressionSrollview.getVisibility() == View.VISIBLE) {
                    expressionSrollview.setVisibility(View.GONE);
                }
                mRecordButton.setVisibility(View.GONE);
                voiceTurnBtn.setImageResource(R.drawable.footer_icon_yy);
                dixian.setVisibility(View.VISIBLE);
                messageInput.setVisibility(View.VISIBLE);
                emtionBtn.setVisibility(View.VISIBLE);
                hideInputMethod(v);

                if (emotionLayout.getVisibility() == View.GONE) {
                    slidBtn.setBackgroundResource(R.drawable.footer_icon_gd);
                    emotionLayout.setVisibility(View.VISIBLE);
                    emtionBtn.setVisibility(View.VISIBLE);
                } else {
                    emotionLayout.setVisibility(View.GONE);
                    emtionBtn.setVisibility(View.VISIBLE);
                    messageInput.setVisibility(View.VISIBLE);
                }
                break;
            // Sends the trimmed input as a normal text message; whitespace-only input gets a toast
            // and nothing is sent.
            case R.id.chat_sendbtn:
                String message = this.messageInput.getText().toString().trim();
                if ("".equals(message) || message.length() == 0) {
                    Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if ("groupchat".equals(isGroupChat)) {
                            // For a group the contact object is replaced by a group User carrying
                            // the room name, and that object stays in the user field afterwards.
                            user = new User();
                            user.setIsGroup("groupchat");
                            user.setName(roomDescription);
                            user.setNickName(roomDescription);
                        } else if ("singlechat".equals(isGroupChat)) {
                        }
                        sendMessage(message, Msg.Type.normal, user);
                        // 滚动到底
                        adapter.setBottom();
                        this.messageInput.setText("");
                    } catch (Exception e) {
                        // A send that throws in a group chat still leaves a visible record: a
                        // failed Msg is built with packet id "<xmpp user>_<server time>", saved to
                        // group storage, added to the list and marked failed through fail(), so
                        // the long-press menu offers resend. A single chat gets no record here;
                        // either kind triggers a re-login when the connection is gone.
                        if (e.getCause() != null) {
                            ErrorUtil.WriteErrorFileData("特别错误chat_sendbtn:"+StringUtil.getErrorInfo(e.getCause()));
                        }
                        if ("groupchat".equals(isGroupChat)) {
                            long timeStamp = GetTimeUtil.getRemoteDate().getTime();
                            String packetId = LoginSuccessInfo.getInstance().xmpp_username + "_" + timeStamp;
                            Msg msgJs = new Msg();
                            msgJs.setxPacketId(packetId);
                            msgJs.setReceive(Msg.Status.fail);
                            org.jivesoftware.smack.packet.Message msgTemp = new org.jivesoftware.smack.packet.Message();
                            msgTemp.setPacketID(packetId);
                            msgTemp.set_msg(msgJs);
                            msgTemp.setBody(Msg.toJson(msgJs, to));
                            msgTemp.setFrom(StringUtil.getJidByUserId(SiTuTools.getUserId()));
                            msgTemp.setTo(to);
                            msgTemp.setType(org.jivesoftware.smack.packet.Message.Type.groupchat);
                            IMMessage newMessage;
                            try {
                                newMessage = initMessage(message, timeStamp,
                                        StringUtil.getJidByName(currentUser), to,
                                        1, Msg.Type.normal
                                                .toString(), "", "",
                                        packetId);
                                newMessage.setMsgType(1);
                                newMessage.setMessageType("groupchat");
                                newMessage.setRoomDescription(roomDescription);
                                MessageManager.getInstance().saveIMMutiMessage(newMessage);
                                MessageManager.getInstance().updateMutiContentByFrom(msgTemp.get_msg().getxPacketId(), msgJs);
                                sendMsgRefreshUI(newMessage);
                                fail(msgTemp);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
                        if (connection == null || !connection.isConnected()) {
                            ImUtil.reLogin(this);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a local outgoing record: the timestamp is formatted through DateUtlis, isOnline is
     * "0" and the XMPP id is the packet id used to match later success or fail callbacks. Any type
     * other than normal starts in the load status; the int argument is not used, and the caller
     * sets the message type afterwards.
     */
    IMMessage initMessage(String content, long timeStamp, String fromSubJid, String toSubJid,
                          int msgType, String fileType, String filePath, String msg_name, String xmppId) throws Exception {
        String date = DateUtlis.getMillon(timeStamp);
        IMMessage newMessage = new IMMessage(content, date, fromSubJid, toSubJid,
                0, fileType, msg_name);
        newMessage.setIsOnline("0");
        newMessage.setMessageType("groupchat");
        newMessage.setMessageXmppId(xmppId);
        newMessage.setFileName(filePath);
        if (!Msg.Type.normal.toString().equals(fileType)) {
            newMessage.setFileMessageStatus(Msg.Status.load.toString());
        }
        return newMessage;
    }

    /**
     * Drops the references to the three dialogs; recycleData calls it while tearing down the
     * screen.
     */
    private void removeView() {
        face_builder = null;
        image_builder = null;
        video_builder = null;
    }

    /**
     * 创建表情显示 面板
     */

    protected void createExpressionDialog() {
        face_builder.show();
        android.view.WindowManager.LayoutParams params = face_builder.getWindow().getAttributes();
        params.height = (int) (height * 0.4);
        params.width = wide;
        face_builder.getWindow().setAttributes(params);
    }

    /**
     * The photo path is made from the camera directory and the current time in milliseconds and
     * kept in tempCamaraPic, because with EXTRA_OUTPUT the camera app writes to that file and the
     * result handler has to know the file name.
     */
    private void takePicture() {
        Intent camaraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempCamaraPic = MyApp.getInstance().getCamaraPath()
                + "/" + System.currentTimeMillis() + ".jpg";
        camaraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(tempCamaraPic)));
        startActivityForResult(camaraIntent, 422);
    }

    /**
     * Quality value 1 asks the video capture app for high quality.
     */
    public void createVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 425);
    }

    public void choiceVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, 425);
    }

    /**
     * A null path means nothing was recorded and nothing is sent. Otherwise the duration in
     * seconds goes out as the text content of a record-type file message.
     */
    @Override
    public void onFinishedRecord(String audioPath, int time) {
        Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + audioPath);
        if (audioPath != null) {
            System.out.println("时间返回：" + time);
            sendFile(to, audioPath, time + "", Msg.Type.record, user);
        }
    }

    /**
     * 删除消息
     */
    private void deleteUserFormList(IMMessage immessage, int position) {
        if (getMessages() != null) {
            if (getMessages().size() > 0) {
                getMessages().remove(position);
                offset--;
                refreshMessage(getMessages());
            }
        }
    }

    @Override
    public void setListenering() {
        chatDetailBtn.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        messageSendBtn.setOnClickListener(this);
        slidBtn.setOnClickListener(this);
        emotionLayout.setOnClickListener(this);
        emtionBtn.setOnClickListener(this);
        voiceTurnBtn.setOnClickListener(this);
        mRecordButton.setOnFinishedRecordListener(this);
        messageInput.setOnClickListener(this);
        messageInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emotionLayout.setVisibility(View.GONE);
                expressionSrollview.setVisibility(View.GONE);
                return false;
            }
        });
        // 对聊天内容的长按和文件发送监听
        adapter.setOnLongClickListener(this);
        adapter.setAdapterFileSendInterface(this);
        // 对于输入框文字改变的监听事件，因为要根据里面有木有东西决定那个按钮显示，无将替代消失
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    messageSendBtn.setVisibility(View.VISIBLE);
                    slidBtn.setVisibility(View.GONE);
                } else {
                    messageSendBtn.setVisibility(View.GONE);
                    slidBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // 下拉刷新时加载更早的消息
        listView.setonRefreshListener(new RefreshAbleListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Older messages are loaded by nextPage on a background thread so the pull gesture
                // does not block the UI.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ChatActivity.this.nextPage();
                    }

                }).start();

            }
        });


        // Handles content left in TranspondText by a forward. Type 1 text with the tag set is sent
        // here and the holder cleared; a failed send falls back to putting the text in the input.
        // With the tag clear, the text goes into the input, the tag becomes true and the holder is
        // kept, so the next chat screen to run this sends it. Type 2 is an image path that is
        // compressed, then sent, and then cleared.
        String mTranspondText = TranspondText.getTranspondText();
        if (mTranspondText != null) {
            switch (TranspondText.getType()) {
                case 1: {
                    if (TranspondText.isTag()) {
                        try {
                            sendMessage(mTranspondText, Msg.Type.normal, user);

                            // 滚动到底
                            adapter.setBottom();
                        } catch (Exception e) {
                            e.printStackTrace();
                            messageInput.setText(mTranspondText);
                        }
                        TranspondText.setTranspondText(null);
                        TranspondText.setType(0);
                    } else {
                        messageInput.setText(mTranspondText);
                        TranspondText.setTag(true);
                    }
                    break;
                }
                case 2: {
                    try {
                        String path = ImageCompress.imageCompress(mTranspondText);
                        Log.e("zxx", "image-path:" + path);
                        sendImage(path, user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TranspondText.setTranspondText(null);
                    TranspondText.setType(0);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onLongClick(View v) {
        int position = (Integer) v.findViewById(R.id.content_layout).getTag();
        List<IMMessage> messageList = getMessages();
        final IMMessage msg = messageList.get(position);
        String[] itemsMsg;
        if (Msg.Type.normal.toString().equals(msg.getFileType())) { //普通消息
            if (Msg.Status.fail.toString().equals(msg.getFileMessageStatus())) {
                itemsMsg = new String[]{"复制", "转发", "收藏", "删除", "取消", "重发"};
            } else {
                itemsMsg = new String[]{"复制", "转发", "收藏", "删除", "取消"};
            }
        } else if (Msg.Type.photo.toString().equals(msg.getFileType())) { //图片消息
            itemsMsg = new String[]{"转发", "收藏", "删除", "取消"};
        } else {
            itemsMsg = new String[]{"收藏", "删除", "取消"};
        }

        showContentDialog(position, msg, itemsMsg);

        return false;
    }

    /**
     * Menu choices are mapped to one shared numbering, the one the text menu uses. Photo indexes
     * are shifted by one and other file types by two, so "delete" at index 2 of the photo menu, or
     * index 1 of a file menu, both become 3.
     */
    private void showContentDialog(final int position, final IMMessage msg, String[] itemsMsg) {
        AlertDialog dialogShow = new AlertDialog.Builder(this).setItems(
                itemsMsg, new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!Msg.Type.normal.toString().equals(msg.getFileType())) {
                    if (Msg.Type.photo.toString().equals(msg.getFileType())) {
                        ++which;
                    } else {
                        which += 2;
                    }
                }
                switch (which) {

                    case 0: {
                        ClipboardManager clipManage = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipManage.setText(msg.getContent());
                        Toast.makeText(ChatActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Forwarding stores the text, or the file name for a photo, in TranspondText,
                    // opens MainActivity and finishes this screen; the chosen target chat picks it
                    // up in setListenering.
                    case 1: {
                        dialog.dismiss();
                        if (Msg.Type.normal.toString().equals(msg.getFileType())) {
                            TranspondText.setTranspondText(msg.getContent());
                            TranspondText.setType(1);
                            TranspondText.setTag(true);
                        } else {
                            TranspondText.setTranspondText(msg.getFileName());
                            TranspondText.setType(2);
                            TranspondText.setTag(false);
                        }

                        Intent transpondIntent = new Intent(ChatActivity.this, MainActivity.class);
                        startActivity(transpondIntent);
                        finish();
                        break;
                    }
                    // Saves the message as a favourite for the current user's JID, with the
                    // sender, type, file name, content and the time formatted as "yyyy-MM-dd
                    // HH:mm:ss".
                    case 2: {
                        CollectingSQLiteHelper.shareAdapter(ChatActivity.this).createCollecting(currentUserJid, msg.getFromSubJid(), msg.getFileType(), msg.getFileName(), TimeRender.getCurTimeToString("yyyy-MM-dd HH:mm:ss"), msg.getContent());

                        showToast("收藏成功");

                        break;
                    }
                    case 3: {
                        showDeleteDialog(msg, position);
                        break;
                    }
                    case 4: {
                        dialog.dismiss();
                        break;
                    }
                    // Resend appears only for failed text messages, so the stored file type names
                    // a Msg.Type constant when valueOf is called here.
                    case 5: {
                        dialog.dismiss();
                        reSendFile(msg.getFileName(), msg.getContent(), Msg.Type.valueOf(msg.getFileType()), msg.getToSubJid(), msg.getMessageXmppId());
                        break;
                    }
                    default:
                        break;
                }

            }
        }).setTitle("选项").create();
        dialogShow.show();
    }

    /**
     * Asks for confirmation, then deletes the message by XMPP id from single or group storage and
     * from notices. The row is removed from the list only when both deletes return zero or more,
     * otherwise a failure toast is shown.
     */
    private void showDeleteDialog(final IMMessage imessage, final int postion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_message_confim))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (imessage != null) {
                            int messageResult = -1;
                            if ("singlechat".equals(isGroupChat)) {
                                messageResult = MessageManager.getInstance().delChatMessageWithSbAndXmppId(imessage.getToSubJid(), imessage.getMessageXmppId());
                            } else {
                                messageResult = MessageManager.getInstance().delMutiChatMsgWithSbAndXmppId(imessage.getToSubJid(), imessage.getMessageXmppId());
                            }
                            int noticeResult = NoticeManager.getInstance().delByXmppId(imessage.getMessageXmppId());

                            if (messageResult >= 0 && noticeResult >= 0) {
                                deleteUserFormList(imessage, postion);
                            } else {
                                Toast.makeText(ChatActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * After the inherited file send queues the message, the list scrolls to the bottom so the new
     * row is visible.
     */
    @Override
    public void sendFile(String to, String filePath, String fileContent,
                         Msg.Type messageType, User user) {
        super.sendFile(to, filePath, fileContent, messageType, user);
        adapter.setBottom();
    }

    /**
     * A resend always goes through a confirmation dialog first.
     */
    @Override
    public void reSendFile(final String filePath, final String fileContent,
                           final Msg.Type messageType, final String toUserId, final String xmppid) {
        showResendDialog(filePath, fileContent, messageType, toUserId, xmppid);
    }

    private void showResendDialog(final String filePath, final String fileContent,
                                  final Msg.Type messageType, final String toUserId, final String xmppid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources()
                .getString(R.string.is_resend_message)).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                if (StringUtil.notEmpty(xmppid)) {
                                    // The failed copy is removed from the pool before the message
                                    // is sent again, and from storage once it is sent, so it is
                                    // not shown twice.
                                    for (int i = 0; i < message_pool.size(); i++) {
                                        if (xmppid.equals(message_pool.get(i).getMessageXmppId())) {
                                            IMMessage failedMsg = message_pool.remove(i);

                                            // An empty file path means a text message, resent with
                                            // sendMessage. If that throws, the removed copy is put
                                            // back at its old index and the handler stops, so
                                            // storage and the list keep the failed entry.
                                            if (StringUtil.empty(filePath)) {
                                                try {
                                                    sendMessage(fileContent, messageType, user);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    message_pool.add(i, failedMsg);
                                                    showToast("无法重新发送");
                                                    return;
                                                }
                                            } else {
                                                sendFile(to,
                                                        filePath,
                                                        fileContent,
                                                        messageType,
                                                        user);
                                            }
                                            // The old stored copy is deleted by its previous XMPP
                                            // id, since the new send gets its own id and record.
                                            if ("singlechat".equals(isGroupChat)) {
                                                MessageManager.getInstance().delChatMessageWithSbAndXmppId(toUserId, xmppid);
                                            } else {
                                                MessageManager.getInstance().delMutiChatMsgWithSbAndXmppId(toUserId, xmppid);
                                            }
                                            adapter.setBottom();
                                            showToast("重新发送");
                                        }
                                    }
                                } else {
                                    showToast("无法重新发送");
                                }

                            }
                        }).setNegativeButton(
                getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected ChatListAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
    }

    @Override
    public void recycleData() {
        inFlater = null;
        adapter = null;
        user = null;
        removeView();

        message_pool = null;
        manager = null;
        ftsl = null;
        tempCamaraPic = null;

        isOnline = null;
        currentUser = null;
        to = null;
        currentUserJid = null;
        _savedInstanceState = null;
        UploadOfflineFile.removeHandle();
        handler = null;
        receiver = null;
        if (spd != null && spd.isShowing()) {
            spd.dismiss();
        }
        spd = null;
        isGroupChat = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: {
                if (resultCode == 20) {
                    if ("groupchat".equals(isGroupChat)) {
                        roomDescription = data.getExtras().getString("changedGroupName");
                        tvChatTitle.setText(roomDescription);
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void receiveNewMessages(List<IMMessage> message) {
        if (StringUtil.notEmpty(to)) {
            if (to.equals(message.get(0).getToSubJid())) {
                offset += message.size();
                message_pool.addAll(message);
                if (message_pool != null && message_pool.size() > 0) {
                    Collections.sort(message_pool);
                }
                refreshMessage(message_pool);
                NoticeManager.getInstance().updateStatusByFrom(to, 0);
            }
        }

    }

    @Override
    public void fail(final org.jivesoftware.smack.packet.Message msg) {
        if (message_pool != null) {
            for (IMMessage _im : message_pool) {
                if (msg.get_msg().getxPacketId().equals(_im.getMessageXmppId())) {
                    _im.setFileMessageStatus(Msg.Status.fail.toString());
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (to.equals(msg.get_msg().getTouser())) {
                    }

                }
            });
        }
    }

    @Override
    public void success(final org.jivesoftware.smack.packet.Message msg, String isGroupChat) {
        String users = null;
        if ("singlechat".equals(isGroupChat)) {
            users = StringUtil._getUserNameByJid(msg.get_msg().getTouser());
        } else {
            GroupChatBean bean = GroupChatDBUtils.getInstance().queryARecord(msg.get_msg().getTouser());
            if (bean != null && bean.getFriendJids() != null) {
                users = StringUtil.getUserIdsByJidArray(bean.getFriendJids().split(","));
            }
        }
        if (users != null) {
            new StudyAsyncTask(context, this, Operation.push_api)
                    .execute(new BaseParam[]{ParamsTools
                            .getPushApiParam(msg.get_msg().getMsg(),
                                    "3", null, null, users)});
        }

        if (message_pool != null) {
            // The status is changed and the list redrawn on the UI thread, where the pool is
            // also added to and sorted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (message_pool != null) {
                        for (IMMessage _im : message_pool) {
                            if (msg.get_msg().getxPacketId().equals(_im.getMessageXmppId())) {
                                _im.setFileMessageStatus(Msg.Status.success.toString());
                                System.out.println("成功发送:" + msg.get_msg().getMsg());
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void sendMsgRefreshUI(IMMessage newMessage) {
        AudioPlayer.closeAllAudioPlayer();
        offset++;

        if (message_pool != null) {
            message_pool.add(newMessage);
            if (message_pool.size() > 0) {
                Collections.sort(message_pool);
            }
        }

        refreshMessage(message_pool);
        messageInput.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        powerManager = null;
        wakeLock = null;
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        switch (operation) {
            case getFlockList: {
                Intent intent = new Intent();
                intent.putExtra("to", to);
                intent.putExtra("isGroupChat", isGroupChat);
                intent.putExtra("roomName", roomDescription);
                intent.setClass(this, ChatDetailActivity.class);
                GetGroupChatResult _gcres = (GetGroupChatResult) baseDTO;
                List<GetGroupChatResult.Flock> flocks = _gcres.getFlocks();
                for (GetGroupChatResult.Flock _f : flocks) {
                    // Flocks without a name are skipped before the comparison, and the loop stops
                    // at the first match.
                    if (_f.getFlockName() != null && _f.getFlockName().equals(to.split("@")[0])) {
                        fId = _f.getId();
                        intent.putExtra("fId", fId);
                        startActivityForResult(intent, 0);
                        pd.dismiss();
                        break;
                    }
                }


                break;
            }
            case publishMsgByBaiduPush: {
                if (TextUtils.equals("200", baseDTO.getResCode())) {
                    Log.e("zxx", "推送成功！");
                }
                break;
            }
            case getFlockInfoByName: {
                GetFlockInfoResult pushMsg = (GetFlockInfoResult) baseDTO;
                if (pushMsg.getFlocks() != null) {
                    new BaiduAsyncTask(this, this, Operation.publishMsgByBaiduPush)
                            .execute(new BaseParam[]{ParamsTools
                                    .getPublishMsgByBaiduPushParam(event.getMsg(), StringUtil.getUserIdsByJidArray(pushMsg.getFlocks().getMembers()))});
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * Called by EventBus on the main thread. Type 1 pushes straight to the event's JIDs. Type 2 is
     * a group: stored member JIDs are used when present, otherwise the group info is fetched and
     * the push happens in onFinsh, which reads the stored event, so a newer event arriving before
     * the reply replaces it. Other types are ignored.
     */
    public void onEventMainThread(EventBusPushMessage event) {
        this.event = event;
        if (event.getType() == 1) {
            new BaiduAsyncTask(this, this, Operation.publishMsgByBaiduPush)
                    .execute(new BaseParam[]{ParamsTools
                            .getPublishMsgByBaiduPushParam(event.getMsg(), event.getJids())});
        } else if (event.getType() == 2) {
            GroupChatBean bean = GroupChatDBUtils.getInstance().queryARecord(event.getJids());
            if (bean == null) {
                new IMAsyncTask(this, this, Operation.getFlockInfoByName)
                        .execute(new BaseParam[]{ParamsTools.getGroupChatMsgByNameParam(StringUtil._getUserNameByJid(event.getJids()))});
            } else {
                new BaiduAsyncTask(this, this, Operation.publishMsgByBaiduPush)
                        .execute(new BaseParam[]{ParamsTools
                                .getPublishMsgByBaiduPushParam(event.getMsg(), StringUtil.getUserIdsByJidArray(bean.getFriendJids().split(",")))});
            }
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        switch (operation) {
            case publishMsgByBaiduPush: {
                Log.e("zxx", "onError");
                break;
            }
            case getFlockInfoByName: {
                Log.e("zxx", "群聊名称获取群聊信息失败！");
                break;
            }
            default:
                break;

        }
    }

    /**
     * Toggles the emoji grid; the grid is rebuilt each time it opens. A tap inserts the text
     * "[fNNN]" at the cursor with the emoji image over all six characters, where NNN is the
     * position padded to three digits: 7 gives "[f007]", 42 gives "[f042]". The image index wraps
     * with a modulo over the image count.
     */
    private void createExpressView(View v) {
        if (expressionSrollview.getVisibility() == View.GONE) {
            expressionSrollview.setVisibility(View.VISIBLE);
            XmppUtils.createGridView(this, expressionGridview);
            hideInputMethod(v);
            emotionLayout.setVisibility(View.GONE);
            expressionGridview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // 插入表情
                            Bitmap bitmap = BitmapFactory.decodeResource(
                                    getResources(), XmppUtils.imageIds[position
                                            % XmppUtils.imageIds.length]);
                            ImageSpan imageSpan = new ImageSpan(context,
                                    bitmap);
                            String faceText;
                            if (position < 10) {
                                faceText = "[f00" + position
                                        + "]";
                            } else if (position < 100) {
                                faceText = "[f0" + position + "]";
                            } else {
                                faceText = "[f" + position + "]";
                            }
                            SpannableString spannableString = new SpannableString(
                                    faceText);
                            spannableString.setSpan(imageSpan, 0, 6,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            messageInput.getText().insert(
                                    messageInput.getSelectionStart(),
                                    spannableString);
                        }
                    });
        } else {
            expressionSrollview.setVisibility(View.GONE);
        }
    }

    // 将缓存的输入内容还原到输入框，其中 [fNNN] 形式的文字显示为表情图片
    private void initInputContent(String cacheMsg) {
        // Rebuilds a saved draft character by character. Text shorter than six characters is set
        // as-is, since it cannot hold a token.
        if (!StringUtil.empty(cacheMsg)) {
            StringBuilder tempStr = new StringBuilder();
            String stratFlag;
            String endFlag;
            String faceSStr;
            String faceIndex;
            SpannableString spannableString;
            ImageSpan imageSpan;
            Bitmap bitmap;
            int inputContentLen = cacheMsg.length();
            int i = 0;
            if (inputContentLen >= 6) {
                for (; i < inputContentLen; ) {
                    stratFlag = tempStr.append(cacheMsg.charAt(i)).toString();
                    if ("[".equals(stratFlag)) {
                        // A token is checked only when at least six characters remain from the
                        // "[": for "hi[f012]!", the "[" at index 2 is checked because 2 < 9 - 5.
                        if (i < inputContentLen - 5) {
                            tempStr.delete(0, tempStr.length());
                            stratFlag = tempStr.append(cacheMsg.subSequence(i, i + 2)).toString();
                            tempStr.delete(0, tempStr.length());
                            endFlag = tempStr.append(cacheMsg.charAt(i + 5)).toString();

                            if ("[f".equals(stratFlag) && "]".equals(endFlag)) {
                                tempStr.delete(0, tempStr.length());
                                faceSStr = tempStr.append(cacheMsg.subSequence(i, i + 6)).toString();
                                tempStr.delete(0, tempStr.length());
                                faceIndex = tempStr.append(cacheMsg.subSequence(i + 2, i + 5)).toString();
                                // Leading zeros are stripped but at least one digit is kept: "012"
                                // becomes "12", and "000" becomes "0".
                                while (faceIndex.startsWith("0")
                                        && faceIndex.length() != 1) {
                                    faceIndex = faceIndex.substring(1,
                                            faceIndex.length());
                                }
                                bitmap = null;
                                // The number must be numeric and below the image count; "[fabc]"
                                // or an index past the end is appended as plain text.
                                if (TypeUtils.isNumeric(faceIndex)
                                        && Integer.valueOf(faceIndex) < XmppUtils.imageIds.length) {
                                    bitmap = BitmapFactory.decodeResource(getResources(),
                                            XmppUtils.imageIds[Integer.valueOf(faceIndex)]);
                                }
                                if (bitmap != null) {
                                    imageSpan = new ImageSpan(context, bitmap);
                                    spannableString = new SpannableString(faceSStr);
                                    spannableString.setSpan(imageSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    messageInput.getText().insert(messageInput.getSelectionStart(), spannableString);
                                    if (bitmap.isRecycled()) {
                                        bitmap.recycle();
                                        bitmap = null;
                                    }

                                } else {
                                    messageInput.append(faceSStr);
                                }
                                // A token that produced an image consumes all six characters. A
                                // token that produced no image is appended as plain text.
                                i += 6;
                            } else {
                                messageInput.append(getShowStr(cacheMsg.charAt(i++)));
                            }
                            tempStr.delete(0, tempStr.length());
                            continue;
                        }
                    }
                    messageInput.append(getShowStr(cacheMsg.charAt(i++)));
                    tempStr.delete(0, tempStr.length());
                }
            } else {
                messageInput.setText(cacheMsg);
            }
        }
    }

    /**
     * Wraps a single character as a SpannableString so it can be appended to the input like the
     * emoji spans.
     */
    private SpannableString getShowStr(char character) {
        StringBuilder sBuilder = new StringBuilder();
        String resStr = sBuilder.append(character).toString();
        SpannableString spannableString = new SpannableString(resStr);
        sBuilder.delete(0, sBuilder.length());
        return spannableString;
    }

    /**
     * Closes the keyboard for the window holding v; v only has to be attached to this screen.
     */
    private void hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Focus and the keyboard request are posted to run after the current message finishes, so they
     * happen once the input can take focus.
     */
    public void showInputMethod() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageInput.setFocusableInTouchMode(true);
                messageInput.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) messageInput.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(messageInput, 0);
            }
        }, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {//按的是返回键
            ((MyApp) (this.getApplication())).exitToMain();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * Callback that receives a path and a type string.
     */
    public interface OnPushMessageBack {
        public void PushMessage(String path, String type);
    }

}
