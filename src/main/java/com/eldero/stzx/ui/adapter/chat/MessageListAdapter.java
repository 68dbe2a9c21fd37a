/*
 * Binds a list of IMMessage chat entries to ListView rows. It picks an incoming or outgoing layout
 * by msgType, then fills text, photo, file, voice-record or video content from each message's
 * fileType and fileMessageStatus. getView resets a reused ViewHolder through newInflate before
 * filling it, so most widgets start hidden and without listeners. Transfer progress goes through
 * the shared uiHandle: rows register it with UploadOfflineFile or OffLineDownFile under the
 * messageXmppId, and the pbs map lets outside code find the ProgressBar for that id. Click
 * listeners capture the message to start viewers, downloads, playback or resends, and onDestory
 * tears down the gif views and drops references.
 */
package com.eldero.stzx.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.ui.mianactivity.contacts.BaseChatActivity;
import com.eldero.stzx.ui.mianactivity.contacts.FriendInfoActivity;
import com.eldero.stzx.ui.mianactivity.contacts.ImageShowAcitivity;
import com.eldero.stzx.ui.view.AudioPlayer;
import com.eldero.stzx.utils.CallOtherOpeanFile;
import com.eldero.stzx.utils.ConstValue;
import com.eldero.stzx.utils.ImageUtil;
import com.eldero.stzx.utils.OpenUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.SystemSetting;
import com.eldero.stzx.utils.gif.GifTextViewEx;
import com.eldero.stzx.utils.video.VideoUtil;
import com.eldero.stzx.utils.xmpp.OffLineDownFile;
import com.eldero.stzx.utils.xmpp.UploadOfflineFile;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smackx.packet.VCard;

/**
 * Row layouts depend only on msgType (0 against anything else); the rest of a row depends on the
 * message's fileType and status strings. newInflate resets widgets before getView fills them, so a
 * widget used by a new fileType branch should also be reset there, or its state would carry over
 * into recycled rows.
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * Used to start activities, show toasts and open files. The avatar click casts it to Activity,
     * so an Activity context is expected. It is null after onDestory.
     */
    private Context context;
    /**
     * Backing list, held by reference from the caller. refreshList and setAdapter swap it. The
     * resend listener at the end of getView reads it by position at click time.
     */
    private List<IMMessage> items;
    /**
     * Used to move the selection in setBottom and setSelctPosition and passed to AudioPlayer.paly
     * on voice clicks. Both selection methods do nothing once it is null.
     */
    private ListView adapterList;

    /**
     * Receives resend requests for failed outgoing messages. It is dereferenced without a null
     * check, so setAdapterFileSendInterface has to be called before a failed row's status icon can
     * be clicked.
     */
    private onAdapterFileSendInterface adapterFileSendInterface;

    private LayoutInflater inflater;

    /**
     * Attached to each row's contentLayout after newInflate clears it. Until
     * setOnLongClickListener is called it is null, and rows then have no long-click handler.
     */
    private OnLongClickListener onLongClickListener;

    /**
     * Weak references to each holder passed through getView, so onDestory can call destroy on
     * their gif text views without keeping the rows alive. A holder is added again on every bind,
     * so the list can hold several references to the same holder.
     */
    private List<WeakReference<ViewHolder>> gtves = new ArrayList<WeakReference<ViewHolder>>();
    /**
     * Public so progress handling elsewhere can find the bar by message id. Entries are put only
     * in the photo, file and video branches and are removed only by the clear in onDestory.
     */
    public HashMap<String, views> pbs = new HashMap<String, views>();// 缓存文件、视频、照片的进度条，messageXmppId为键值

    /**
     * Given to UploadOfflineFile and OffLineDownFile as the progress target and used to post the
     * voice download-start message. Set by the constructor and nulled by onDestory.
     */
    private Handler uiHandle;

    private AnimationDrawable anim;

    /**
     * Jid of the open conversation. getView fills a row's content only when this equals the
     * message's toSubJid; other rows keep the state that newInflate left.
     */
    private String toUserJid;

    /**
     * The inflater is fetched once from the given context. The list, ListView and handler are
     * stored by reference, and the chat jid is kept for getView's row filter.
     */
    public MessageListAdapter(Context _context, List<IMMessage> list,
                              ListView _list, Handler _handler, String _chatJid) {
        this.context = _context;
        this.inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;

        this.adapterList = _list;
        this.uiHandle = _handler;
        this.toUserJid = _chatJid;
    }

    // 将所有的textviewex都删除
    public void onDestory() {

        // A holder that has already been collected yields null and is skipped. A holder listed
        // more than once gets destroy called once per entry.
        for (WeakReference<ViewHolder> gtv : this.gtves) {
            ViewHolder vh = gtv.get();
            if (vh != null) {
                vh.msgView.destroy();
            }
        }

        // 清空views的pbs
        this.pbs.clear();

        // 移除上传文件的引用
        UploadOfflineFile.removeAllRefer();
        // After these fields are nulled the adapter is not meant to be used. getView with a null
        // convertView would dereference the null inflater, and listeners that start activities
        // would pass a null context.
        this.uiHandle = null;
        this.adapterList = null;
        this.context = null;
        this.inflater = null;
    }

    // 数据源更新
    public void refreshList(List<IMMessage> list) {
        // Swapping the list and notifying redraws the ListView. The static AudioPlayer.audioList
        // is then cleared and refilled from AudioPlayer.getAudioList of the new list, so the
        // player's list matches the messages now shown.
        this.items = list;
        this.notifyDataSetChanged();
        AudioPlayer.audioList.clear();
        AudioPlayer.audioList.addAll(AudioPlayer.getAudioList(list));
    }

    public void setBottom() {
        if (this.adapterList != null && this.items != null
                && this.items.size() > 0) {
            // Selects the last row. For example, with 12 items the selection goes to index 11.
            // Nothing happens for a null or empty list, or after adapterList is cleared.
            this.adapterList.setSelection(this.items.size() - 1);
        }
    }

    public void setSelctPosition(int pos) {
        if (this.adapterList != null && this.items != null
                && this.items.size() > 0) {
            // Selects the row pos places from the end, counted from the size. With 20 items and
            // pos 5 the selection is index 15; with pos 1 it is index 19, the last row.
            this.adapterList.setSelection(this.items.size() - pos);
        }

    }

    /**
     * Runs the same three steps as refreshList: swap the list, notify the ListView, and rebuild
     * AudioPlayer.audioList from it.
     */
    public void setAdapter(final List<IMMessage> list) {
        this.items = list;
        this.notifyDataSetChanged();
        AudioPlayer.audioList.clear();
        AudioPlayer.audioList.addAll(AudioPlayer.getAudioList(list));
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView can be bound before any messages are
        // set.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items == null ? null : items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // message.
        return arg0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects the incoming layout and type 1 the outgoing one in loadInflate. The value
        // must stay below getViewTypeCount, so any msgType other than 0, such as 1 or 2, maps to
        // 1.
        IMMessage message = items.get(position);
        if (message.getMsgType() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep separate recycle pools, so a convertView handed to getView has the layout
        // that matches the row's type.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup p) {
        // Builds or rebinds one row. It obtains a holder and resets it. Only for messages in the
        // current conversation, it then fills avatar, name, date and text and branches on fileType
        // for the media widgets and their listeners. The avatar click, long click and status-icon
        // listeners after that block are attached to every row.
        View vi = convertView;
        final ViewHolder _vh;

        final IMMessage message = items.get(position);

        // A new row gets its layout from the view type and looks up its widgets once; a reused row
        // takes its holder from the tag. Both paths run newInflate, because a reused holder still
        // shows the previous message's state.
        if (vi == null) {
            _vh = new ViewHolder();
            int type = getItemViewType(position);
            vi = loadInflate(message, _vh, type);
            newInflate(_vh);
            vi.setTag(_vh);
        } else {
            _vh = (ViewHolder) vi.getTag();
            newInflate(_vh);
        }

        gtves.add(new WeakReference<MessageListAdapter.ViewHolder>(_vh));
        // Tags the name view with this exact message object. The asynchronous user callbacks below
        // compare this tag by identity, so a row that has been recycled for another message in the
        // meantime is not overwritten with a stale name or avatar.
        _vh.useridView.setTag(message);

        System.out.println("xmppid：" + message.getMessageXmppId() + "文件路径："
                + message.getFileName() + "文件状态:" + message.getFileMessageStatus()
                + "文字内容:" + message.getContent());

        // Rows whose toSubJid differs from the open chat stay in the reset state, but they still
        // get the listeners attached after this block.
        if (StringUtil.notEmpty(this.toUserJid) && message != null
                && this.toUserJid.equals(message.getToSubJid())) {

            // 消息内容
            String messageContent = message.getContent();

            // 是发送端还是接受端
            if (message.getMsgType() == 0) {
                // On an incoming row, the contact shown is toSubJid in a single chat and the
                // sender fromSubJid in a group chat, where the name line is also made visible. For
                // any other messageType, userId stays null and is passed on as it is.
                String userId = null;
                if ("singlechat".equals(message.getMessageType())) {
                    userId = message.getToSubJid();
                } else if ("groupchat".equals(message.getMessageType())) {
                    userId = message.getFromSubJid();
                    _vh.useridView.setVisibility(View.VISIBLE);
                }

                // A known contact gets its name at once. getName also takes a callback that writes
                // the name and avatar again when the user's data changes, but only if the row
                // still shows this message and a vCard is present.
                User user = ContacterManager.getByUserJid(userId,
                        XmppConnectionManager.getInstance().getConnection());
                if (user != null) {
                    final ViewHolder holder = _vh;
                    _vh.useridView.setText(user
                            .getName(new User.callback() {

                                @Override
                                public void dataChanged(User user) {
                                    if (holder.useridView.getTag() == message
                                            && user.getvCard() != null) {
                                        holder.useridView.setText(user
                                                ._getNormalName());// 设置用户名称
                                        holder.icon
                                                .setImageUrlByLoad(
                                                        user.getvCard()
                                                                .getHeadUrl(),
                                                        R.drawable.bitboy);
                                    }
                                }
                            }));
                    // The avatar is loaded here only when a vCard is already present; otherwise it
                    // waits for the callback.
                    if (user.getvCard() != null) {
                        _vh.icon.setImageUrlByLoad(user.getvCard()
                                .getHeadUrl(), R.drawable.bitboy);
                    }
                } else {

                    // An unknown user leaves the name blank while refreshStrangers is asked for
                    // the data. Its callback makes the same identity and vCard checks before
                    // writing the name and avatar.
                    _vh.useridView.setText("");
                    final ViewHolder holder = _vh;
                    ContacterManager.refreshStrangers(userId,
                            new User.callback() {

                                @Override
                                public void dataChanged(User user) {
                                    if (holder.useridView.getTag() == message
                                            && user.getvCard() != null) {
                                        holder.useridView.setText(user
                                                ._getNormalName());
                                        holder.icon
                                                .setImageUrlByLoad(
                                                        user.getvCard()
                                                                .getHeadUrl(),
                                                        R.drawable.bitboy);
                                    }
                                }

                            });

                }
            } else {
                // 发送方自己的信息
                VCard vCard = ContacterManager.getMyVCard();
                // Outgoing rows show the local user's own avatar, with bitboy as the placeholder,
                // and skip the contact lookup.
                if (vCard != null) {
                    _vh.icon.setImageUrlByLoad(vCard.getHeadUrl(),
                            R.drawable.bitboy);
                }
            }
            // Shows the characters at indices 5 to 15 of the stored date string, eleven characters
            // in all. A date string shorter than 16 characters throws
            // StringIndexOutOfBoundsException here.
            _vh.dateView.setText(message.getDate().substring(5, 16));
            if (messageContent != null) {
                // The text is inserted even for media messages, whose branches then hide msgView
                // or reuse it. newInflate does not clear this text, so a null content leaves the
                // previous text in place.
                _vh.msgView.insertGif(messageContent);
            }
            _vh.msgView.setVisibility(View.VISIBLE);
            // A failed outgoing message shows the resend icon at once. The media branches below
            // may change this icon again.
            if (message.getMsgType() == 1 && Msg.Status.fail.toString().equals(
                    message.getFileMessageStatus())) {
                _vh.audioStatusImg
                        .setBackgroundResource(R.drawable.msg_state_fail_resend);
                // 显示发送失败
                _vh.audioStatusImg.setVisibility(View.VISIBLE);
            } else {
                _vh.audioStatusImg.setVisibility(View.GONE);
            }

            // 文本消息
            if (Msg.Type.normal.toString().equals(message.getFileType())) {

                // Plain text has no click action beyond the reset from newInflate.
                _vh.contentLayout.setOnClickListener(null);

            } else if (Msg.Type.photo.toString().equals(message.getFileType())) {
                // Registers this row's progress bar under the message id so progress handling can
                // find it. A later bind for the same id replaces the entry.
                final views v = new views();
                v.pb = _vh.fileProgress;
                this.pbs.put(message.getMessageXmppId(), v);

                // Photo rows hide the text bubble and show the thumbnail view. messageInImgShow is
                // used only for a received photo loaded from fileName.
                _vh.msgView.setVisibility(View.GONE);
                String s = _vh.msgView.getText().toString() + "\n 发送";
                _vh.picView.setVisibility(View.VISIBLE);
                _vh.messageInImgShow.setVisibility(View.GONE);
                // Decoding a thumbnail can run out of memory. The error is caught so the row still
                // gets its click, cancel and resend listeners below.
                try {
                    if (Msg.Status.success.toString().equals(
                            message.getFileMessageStatus())) {

                        _vh.progressLayout.setVisibility(View.GONE);
                        // For a successful photo with isOnline "0", an incoming message loads
                        // fileName through SmartImageView with the pic_download placeholder, and
                        // an outgoing one decodes a local thumbnail. Any other isOnline value
                        // decodes fileName locally for both directions.
                        if ("0".equals(message.getIsOnline())) {

                            if (message.getMsgType() == 0) {
                                _vh.picView.setVisibility(View.GONE);
                                _vh.messageInImgShow
                                        .setVisibility(View.VISIBLE);
                                _vh.messageInImgShow
                                        .setImageUrlByLoading(
                                                message.getFileName(),
                                                R.drawable.pic_download);
                                // 接受图片成功
                                System.out.println("MessageAdapter中的图片路径"
                                        + position + ":" + message.getFileName());
                            } else {
                                // 发送照片成功
                                System.out.println("xx3-path:"
                                        + message.getFileName());
                                // Thumbnails are requested at one eighth of the screen size from
                                // SystemSetting. For example, 720 by 1280 gives 90 by 160, which
                                // keeps decoded bitmaps small inside list rows.
                                Bitmap bm = ImageUtil.getImageThumbnail(
                                        message.getFileName(), SystemSetting
                                                .system_wide / 8,
                                        SystemSetting.system_height / 8);
                                // Clearing to resource 0 first removes the previous picture before
                                // the new bitmap is set, or the failure picture when decoding
                                // returned null.
                                _vh.picView.setImageResource(0);
                                if (bm != null) {
                                    _vh.picView.setImageBitmap(bm);
                                } else {
                                    _vh.picView.setImageResource(R.drawable.url_image_failed);
                                }
                                System.out.println("MessageAdapter中的图片路径"
                                        + position + ":" + message.getFileName());
                            }
                        } else {
                            if (message.getMsgType() == 0) {
                            }
                            // 发送照片成功：本地图片
                            System.out.println("xx4-path:"
                                    + message.getFileName());
                            Bitmap bm = ImageUtil.getImageThumbnail(
                                    message.getFileName(), SystemSetting
                                            .system_wide / 8, SystemSetting
                                            .system_height / 8);
                            System.out.println("MessageAdapter中的图片路径"
                                    + position + ":" + message.getFileName());
                            _vh.picView.setImageResource(0);
                            if (bm != null) {
                                _vh.picView.setImageBitmap(bm);
                            } else {
                                _vh.picView.setImageResource(R.drawable.url_image_failed);
                            }
                        }
                    } else if (Msg.Status.load.toString().equals(
                            message.getFileMessageStatus())
                            || Msg.Status.unload.toString().equals(
                            message.getFileMessageStatus())) {
                        // While a photo is loading or not yet loaded, an outgoing row subscribes
                        // uiHandle to UploadOfflineFile for this id, seeds the bar with the
                        // current upload progress and shows the progress layout. An incoming row
                        // only hides that layout.
                        if (1 == message.getMsgType()) {
                            // 设置上传进度监听
                            UploadOfflineFile.setHandler(
                                    message.getMessageXmppId(), this.uiHandle);

                            v.pb.setProgress(UploadOfflineFile
                                    .getProgress(message.getMessageXmppId()));
                            // 正在发送，图片是本地图片
                            System.out.println("xx5-path:"
                                    + message.getFileName());
                            Bitmap bm = ImageUtil.getImageThumbnail(
                                    message.getFileName(), SystemSetting
                                            .system_wide / 8, SystemSetting
                                            .system_height / 8);
                            _vh.picView.setImageResource(0);
                            if (bm != null) {
                                _vh.picView.setImageBitmap(bm);
                            } else {
                                _vh.picView.setImageResource(R.drawable.url_image_failed);
                            }

                            _vh.progressLayout.setVisibility(View.VISIBLE);

                        } else {
                            _vh.progressLayout.setVisibility(View.GONE);
                        }
                    } else {

                        // Any other status, such as fail or none, shows the resend icon for
                        // outgoing photos and hides progress.
                        if (1 == message.getMsgType()) {
                            // 发送失败：图片是本地图片
                            _vh.audioStatusImg.setVisibility(View.VISIBLE);
                            _vh.audioStatusImg
                                    .setBackgroundResource(R.drawable.msg_state_fail_resend);
                        } else {
                            _vh.audioStatusImg.setVisibility(View.GONE);
                        }
                        _vh.progressLayout.setVisibility(View.GONE);
                        if (message.getMsgType() == 0) {
                        }
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                // Only a photo whose status is success at click time opens the viewer. The intent
                // carries the path, the direction, and an isOffLine flag of "0".
                _vh.contentLayout
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // 发送成功的情况下点击打开图片
                                if (Msg.Status.success.toString().equals(
                                        message.getFileMessageStatus())) {
                                    Intent intent = new Intent(
                                            MessageListAdapter.this.context,
                                            ImageShowAcitivity.class);
                                    String imgUrl = message.getFileName();
                                    intent.putExtra("imgshowUrl", imgUrl);// 路径
                                    intent.putExtra("imgInOrOut",
                                            message.getMsgType());// 收/发
                                    intent.putExtra("isOffLine", "0");

                                    // Both refresh flags of the chat activity are cleared, then
                                    // the viewer is started for a result with request code 433. If
                                    // context is not a BaseChatActivity, the click does nothing.
                                    if (MessageListAdapter.this.context instanceof BaseChatActivity) {
                                        BaseChatActivity _bca = (BaseChatActivity) MessageListAdapter.this.context;
                                        _bca.isRefresh = false;
                                        _bca._isRefresh = false;
                                        _bca.startActivityForResult(intent,
                                                433);
                                    }

                                }

                            }
                        });

                // 正在加载时取消图片上传
                cancleSendFile(message, _vh);
                // 失败后再次发送图片
                reSendtoFile(message, _vh);
            } else if (Msg.Type.file.toString().equals(message.getFileType())) {

                // File rows show a type icon instead of text. The picture is chosen below from
                // status, isOnline and direction.
                final views v = new views();
                v.pb = _vh.fileProgress;
                this.pbs.put(message.getMessageXmppId(), v);

                _vh.filePicView.setVisibility(View.VISIBLE);

                if (Msg.Status.success.toString().equals(
                        message.getFileMessageStatus())) {

                    // 成功接收或者发送的
                    _vh.progressLayout.setVisibility(View.GONE);
                    // A successful file shows the sent icon for either isOnline value.
                    if ("1".equals(message.getIsOnline())) {
                        if (message.getMsgType() == 0) {
                        }
                        _vh.filePicView
                                .setImageResource(R.drawable.chatfile_sended);

                    } else {

                        // 从数据库加载的数据
                        if (message.getMsgType() == 0) {
                        }

                        _vh.filePicView
                                .setImageResource(R.drawable.chatfile_sended);

                    }

                } else if (Msg.Status.unload.toString().equals(
                        message.getFileMessageStatus())) {
                    // 离线文件
                    if (message.getMsgType() == 0) {
                        // An incoming file that is not yet loaded registers uiHandle with
                        // UploadOfflineFile under its id, sets the bar to 0 and keeps progress
                        // hidden until the user clicks. An outgoing unload row gets no icon here.
                        UploadOfflineFile.setHandler(
                                message.getMessageXmppId(), this.uiHandle);
                        _vh.filePicView
                                .setImageResource(R.drawable.chatfile_receiving);

                        v.pb.setProgress(0);
                        _vh.progressLayout.setVisibility(View.GONE);
                    }
                    if (message.getMsgType() == 0) {
                    }

                } else if (Msg.Status.load.toString().equals(
                        message.getFileMessageStatus())) {
                    // 正在加载的状态，直接展示进度
                    if (1 == message.getMsgType()) {
                        // 设置上传进度监听
                        UploadOfflineFile.setHandler(
                                message.getMessageXmppId(), this.uiHandle);

                        // During load, an outgoing file takes its progress from UploadOfflineFile
                        // and an incoming one from OffLineDownFile. Each first registers uiHandle
                        // for the id.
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

                        OffLineDownFile.setHandler(message.getMessageXmppId(), this.uiHandle);
                        v.pb.setProgress(OffLineDownFile.getProgress(message.getMessageXmppId()));
                        _vh.filePicView
                                .setImageResource(R.drawable.chatfile_receiving);
                        _vh.progressLayout.setVisibility(View.VISIBLE);
                    }
                    if (message.getMsgType() == 0) {
                    }

                } else {
                    // 失败或者没有状态的文件

                    _vh.progressLayout.setVisibility(View.GONE);
                    // For fail or a missing status, isOnline "1" still shows the sent icon.
                    // Otherwise the failed icon is shown, and outgoing rows also get the resend
                    // icon.
                    if ("1".equals(message.getIsOnline())) {
                        if (message.getMsgType() == 0) {
                        }
                        _vh.filePicView
                                .setImageResource(R.drawable.chatfile_sended);

                    } else {
                        // 离线发送
                        if (1 == message.getMsgType()) {
                            _vh.audioStatusImg.setVisibility(View.VISIBLE);
                            _vh.audioStatusImg
                                    .setBackgroundResource(R.drawable.msg_state_fail_resend);
                        } else {
                            _vh.audioStatusImg.setVisibility(View.GONE);
                        }

                        if (message.getMsgType() == 0) {
                        }

                        // 显示发送失败图片
                        _vh.filePicView
                                .setImageResource(R.drawable.chatfile_sended_failed);
                    }
                }
                // 点击之后默认展示一个打开方式
                final ViewHolder holder = _vh;
                // The decision reads the status at click time, not at bind time. For unload or
                // fail, an incoming file starts downloading with a toast and visible progress, and
                // an outgoing file is opened locally. Success opens the file; load and other
                // statuses only log.
                _vh.contentLayout
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (Msg.Status.unload.toString().equals(
                                        message.getFileMessageStatus())
                                        || Msg.Status.fail.toString().equals(
                                        message.getFileMessageStatus())) {
                                    if (message.getMsgType() == 0) {
                                        // 接收文件
                                        holder.progressLayout
                                                .setVisibility(View.VISIBLE);

                                        Toast.makeText(
                                                MessageListAdapter.this.context,
                                                "开始加载", Toast.LENGTH_LONG)
                                                .show();
                                        // OffLineDownFile receives the message, its path and id,
                                        // uiHandle, the context and the message type.
                                        OffLineDownFile.download(message, message.getFileName(), message.getMessageXmppId(), uiHandle, context, message.getMessageType());
                                    } else {
                                        // 本地发送的文件直接打开
                                        System.out.println("发送消息点击");
                                        OpenUtil.openFile(
                                                message.getFileName(),
                                                MessageListAdapter.this.context);
                                    }
                                } else if (Msg.Status.success.toString()
                                        .equals(message.getFileMessageStatus())) {
                                    // 成功的文件直接打开
                                    OpenUtil.openFile(
                                            message.getFileName(),
                                            MessageListAdapter.this.context);
                                } else {
                                    // 其他状态文件不做处理
                                    System.out.println("上传中本地不能打开");
                                }

                            }
                        });

                // 取消文件传输
                cancleSendFile(message, _vh);
                reSendtoFile(message, _vh);
                // 文件消息，下面添加文件名提示
                _vh.msgFileNameShow.setVisibility(View.VISIBLE);
                // The line under the icon shows the message content, and msgView, filled by the
                // insert above, is hidden.
                _vh.msgFileNameShow.setText(message.getContent());
                _vh.msgView.setVisibility(View.GONE);
            } else if (Msg.Type.record.toString().equals(message.getFileType())) {
                // 展示语音
                _vh.audioPlayerBtn.setTag(message.getFileName());
                // The content is shown as the clip length with a trailing ” mark, so a content of
                // 5 displays as 5”.
                String time = null;
                if (StringUtil.notEmpty(message.getContent())) {
                    time = message.getContent();
                }
                // 为动画播放做准备
                _vh.loadingImg.setVisibility(View.GONE);
                // Voice rows show the play button, the length and the status icon. loadingImg
                // stays hidden unless a start status shows it.
                _vh.audioPlayerBtn.setVisibility(View.VISIBLE);
                _vh.audioTimeText.setVisibility(View.VISIBLE);
                _vh.audioStatusImg.setVisibility(View.VISIBLE);
                _vh.audioTimeText.setText(time + "”");

                _vh.msgView.setVisibility(View.GONE);
                // 当前音频对象
                final AudioPlayer player = AudioPlayer.getInstance();

                // Only success with isOnline other than "1" touches the player state. Success with
                // isOnline "1" leaves the row as prepared above.
                if (Msg.Status.success.toString().equals(
                        message.getFileMessageStatus())) {
                    if ("1".equals(message.getIsOnline())) {
                        // 发送或者接受成功
                    } else {

                        _vh.loadingImg.setImageResource(0);
                        _vh.loadingImg.setVisibility(View.GONE);
                        _vh.audioStatusImg.setVisibility(View.GONE);

                        // The shared player's receive flag is set from this row's direction first,
                        // so isReceiver below reflects this message; msgType 0 sets it to true.
                        if (message.getMsgType() == 0) {
                            player.setReceive(true);
                        } else {
                            player.setReceive(false);
                        }

                        // 当前语音正在播放
                        if (player.isPlaying()
                                && player.getCur_path().equals(
                                message.getFileName())) {
                            // 按钮上加载语音播放已经在运行的资源
                            if (player.isReceiver()) {
                                _vh.audioPlayerBtn
                                        .setImageResource(R.anim.audio_player);
                            } else {
                                _vh.audioPlayerBtn
                                        .setImageResource(R.anim.audio_left_player);
                            }
                            // An AnimationDrawable started before its view is drawn may not run,
                            // so start() is deferred to a pre-draw callback. The listener is
                            // attached to loadingImg's observer and removes itself on its first
                            // pre-draw pass. Returning true lets the frame draw.
                            final AnimationDrawable anim = (AnimationDrawable) _vh.audioPlayerBtn
                                    .getDrawable();
                            ViewTreeObserver.OnPreDrawListener opd = new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    anim.start();
                                    _vh.loadingImg.getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    return true;
                                }
                            };
                            _vh.loadingImg.getViewTreeObserver()
                                    .addOnPreDrawListener(opd);
                            // When the player is already playing this exact file, the row gets the
                            // running animation and the player is given this button, so a recycled
                            // row picks up the ongoing playback display.
                            player.setPlayBtn(_vh.audioPlayerBtn,
                                    player.isReceiver());
                        } else {
                            // 没有该音频在播放时停止动画
                            Drawable drawable = _vh.audioPlayerBtn
                                    .getDrawable();
                            // When another file or nothing is playing, any leftover animation on
                            // the button is stopped. The instanceof test already excludes null.
                            if (drawable != null
                                    && drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) _vh.audioPlayerBtn
                                        .getDrawable()).stop();
                            }
                        }
                    }
                } else if (Msg.Status.wait.toString().equals(
                        message.getFileMessageStatus())
                        || Msg.Status.start.toString().equals(
                        message.getFileMessageStatus())) {
                    // Wait and start act only when isOnline is not "1"; the "1" case only logs.
                    if ("1".equals(message.getIsOnline())) {
                        System.out.println("在线语音发送等待状态");// 在线不会出现这种状态的
                    } else {

                        // An incoming message in wait status starts playing on bind. The button
                        // animation is prepared, then paly is called with uiHandle and a message
                        // of code 426 that carries this IMMessage.
                        if (Msg.Status.wait.toString().equals(
                                message.getFileMessageStatus())) {
                            _vh.loadingImg.setImageResource(0);
                            _vh.loadingImg.setVisibility(View.GONE);
                            // 对于接收的等待加载，对于发送的等待读取发送
                            if (message.getMsgType() == 0) {
                                _vh.audioStatusImg.setVisibility(View.GONE);

                                if (message.getMsgType() == 0) {
                                    player.setReceive(true);
                                } else {
                                    player.setReceive(false);
                                }

                                // 播放动画：按钮动画上加载数据源
                                if (player.isReceiver()) {
                                    _vh.audioPlayerBtn
                                            .setImageResource(R.anim.audio_player);
                                } else {
                                    _vh.audioPlayerBtn
                                            .setImageResource(R.anim.audio_left_player);
                                }
                                final AnimationDrawable anim = (AnimationDrawable) _vh.audioPlayerBtn
                                        .getDrawable();
                                ViewTreeObserver.OnPreDrawListener opd = new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        anim.start();
                                        _vh.loadingImg.getViewTreeObserver()
                                                .removeOnPreDrawListener(this);
                                        return true;
                                    }
                                };
                                _vh.loadingImg.getViewTreeObserver()
                                        .addOnPreDrawListener(opd);

                                Message handleMessage = new Message();
                                handleMessage.what = 426;
                                handleMessage.obj = message;
                                player.paly(message.getFileName(),
                                        _vh.audioPlayerBtn, true,
                                        this.uiHandle, handleMessage);

                            } else {
                                _vh.audioStatusImg.setVisibility(View.GONE);
                            }
                        } else if (Msg.Status.start.toString().equals(
                                message.getFileMessageStatus())) {

                            // 开始下载语音
                            OffLineDownFile.download(message, message.getFileName(), message.getMessageXmppId(), uiHandle, context, message.getMessageType());

                            // Start status begins the download on bind and replaces the status
                            // icon with the visible loading animation.
                            _vh.audioStatusImg.setVisibility(View.GONE);
                            // 显示进度图片
                            _vh.loadingImg
                                    .setImageResource(R.anim.file_loading);
                            _vh.loadingImg.setVisibility(View.VISIBLE);
                        }
                        // This runs after both wait and start. The loading animation is always set
                        // here, but loadingImg stays GONE in the wait case. The pre-draw callback
                        // checks the status at the next draw and then removes itself: it runs the
                        // animation if the status is start, and stops it otherwise.
                        _vh.loadingImg.setImageResource(R.anim.file_loading);
                        final AnimationDrawable anim = (AnimationDrawable) _vh.loadingImg
                                .getDrawable();
                        ViewTreeObserver.OnPreDrawListener opd = new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (Msg.Status.start.toString().equals(
                                        message.getFileMessageStatus())) {
                                    anim.start();
                                } else {
                                    anim.stop();// 加载停止动画。
                                }
                                _vh.loadingImg.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                                return true;
                            }
                        };
                        _vh.loadingImg.getViewTreeObserver()
                                .addOnPreDrawListener(opd);
                    }

                } else if (Msg.Status.load.toString().equals(
                        message.getFileMessageStatus())
                        || Msg.Status.unload.toString().equals(
                        message.getFileMessageStatus())) {
                    // Load or unload hides the loading image. Only outgoing rows also hide the
                    // status icon made visible above, so incoming rows keep it.
                    if (1 == message.getMsgType()) {
                        _vh.audioStatusImg.setVisibility(View.GONE);
                    }
                    _vh.loadingImg.setImageResource(0);
                    _vh.loadingImg.setVisibility(View.GONE);
                } else {// fail或者为空都为该状态
                    // Fail or empty status shows the red resend circle on outgoing rows. Incoming
                    // rows keep the status icon with the default background from newInflate.
                    if (1 == message.getMsgType()) {
                        // 显示红色圆圈
                        _vh.audioStatusImg.setVisibility(View.VISIBLE);
                        _vh.audioStatusImg
                                .setBackgroundResource(R.drawable.msg_state_fail_resend);
                    }

                    _vh.loadingImg.setImageResource(0);
                    _vh.loadingImg.setVisibility(View.GONE);
                }

                final ViewHolder holder = _vh;
                // The click sets the player's direction, then decides by isOnline and the status
                // at click time. A null fileName makes the click do nothing.
                _vh.contentLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 点击播放语音
                        if (message.getMsgType() == 0) {
                            player.setReceive(true);
                        } else {
                            player.setReceive(false);
                        }
                        if (message.getFileName() != null) {
                            // 判断是离线，还是发送的上线录音
                            if ("0".equals(message.getIsOnline())) {

                                // An incoming voice message that is not yet loaded posts
                                // REQUEST_FILE_DOWNLOAD_START with the message to uiHandle instead
                                // of downloading here. An outgoing one plays its local file.
                                if (Msg.Status.unload.toString().equals(
                                        message.getFileMessageStatus())
                                        || Msg.Status.fail.toString().equals(
                                        message.getFileMessageStatus())) {
                                    if (message.getMsgType() == 0) {

                                        // 为接收端开启下载
                                        Message handleMessage = new Message();
                                        handleMessage.what = ConstValue.REQUEST_FILE_DOWNLOAD_START;// 加入下载监听
                                        handleMessage.obj = message;

                                        MessageListAdapter.this.uiHandle
                                                .sendMessage(handleMessage);

                                    } else {
                                        // 播放本地录音
                                        holder.audioStatusImg
                                                .setVisibility(View.GONE);
                                        player.paly(
                                                message.getFileName(),
                                                holder.audioPlayerBtn,
                                                MessageListAdapter.this.adapterList,
                                                position);
                                    }
                                } else if (Msg.Status.wait.toString().equals(
                                        message.getFileMessageStatus())
                                        || Msg.Status.success.toString()
                                        .equals(message
                                                .getFileMessageStatus())) {
                                    // Wait or success plays the clip, and an outgoing clip still
                                    // loading can also play from its local file. Other offline
                                    // statuses ignore the click.
                                    holder.audioStatusImg
                                            .setVisibility(View.GONE);
                                    player.paly(
                                            message.getFileName(),
                                            holder.audioPlayerBtn,
                                            MessageListAdapter.this.adapterList,
                                            position);
                                } else if (Msg.Status.load.toString().equals(
                                        message.getFileMessageStatus())
                                        && message.getMsgType() == 1) {
                                    // 发送中的本地录音也可播放
                                    player.paly(
                                            message.getFileName(),
                                            holder.audioPlayerBtn,
                                            MessageListAdapter.this.adapterList,
                                            position);
                                }
                            } else {
                                // When isOnline is anything other than "0", the clip plays only on
                                // success.
                                if (Msg.Status.success.toString().equals(
                                        message.getFileMessageStatus())) {
                                    holder.audioStatusImg
                                            .setVisibility(View.GONE);
                                    player.paly(
                                            message.getFileName(),
                                            holder.audioPlayerBtn,
                                            MessageListAdapter.this.adapterList,
                                            position);
                                }
                            }
                        }
                    }
                });

                // Voice rows get the resend listener but no cancel listener.
                reSendtoFile(message, _vh);

                _vh.msgView.setVisibility(View.GONE);

                System.out.println("音频中的文字：" + _vh.msgView.getText() + "list中的文字："
                        + message.getContent());

            } else if (Msg.Type.vedio.toString().equals(message.getFileType())) {
                // Video rows start with the progress layout and icon visible. Each status branch
                // hides progress where it does not apply.
                final views v = new views();
                v.pb = _vh.fileProgress;
                this.pbs.put(message.getMessageXmppId(), v);

                _vh.progressLayout.setVisibility(View.VISIBLE);
                _vh.filePicView.setVisibility(View.VISIBLE);

                // Every branch below assigns a status phrase here, as Java requires before the
                // setText that follows.
                String temp;

                if (Msg.Status.success.toString().equals(
                        message.getFileMessageStatus())) {
                    _vh.progressLayout.setVisibility(View.GONE);
                    if ("1".equals(message.getIsOnline())) {
                        // 接收or发送成功
                        if (message.getMsgType() == 0) {
                            temp = "接收成功";
                        } else {
                            temp = "发送成功";
                        }
                        _vh.filePicView
                                .setImageResource(R.drawable.chat_video_play);
                    } else {
                        // 接收and加载成功
                        if (message.getMsgType() == 0) {
                            temp = "加载成功";
                        } else {
                            temp = "发送成功";
                        }

                        if (StringUtil.notEmpty(message.getFileName())) {
                            // 使用本地视频缩略图
                            _vh.filePicView
                                    .setImageResource(R.drawable.chat_video_play);
                            // The local thumbnail is requested at 180 by 140 and drawn as the
                            // background behind the play icon. If no bitmap comes back, the
                            // default video picture is used.
                            Bitmap video_bitmap = VideoUtil.getVideoThumbnail(
                                    message.getFileName(), 180, 140, 1);

                            if (StringUtil.notEmpty(video_bitmap)) {
                                _vh.filePicView.setBackgroundDrawable(new BitmapDrawable(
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
                    // 离线视频
                    if (message.getMsgType() == 0) {

                        _vh.filePicView
                                .setImageResource(R.drawable.chat_video_play);// 背景：视频未接收背景图片
                        _vh.filePicView
                                .setBackgroundResource(R.drawable.chatfile_vediodefault);
                        // 设置下载中监听
                        OffLineDownFile.setHandler(
                                message.getMessageXmppId(), this.uiHandle);
                        v.pb.setProgress(OffLineDownFile.getProgress(message.getMessageXmppId()));
                        _vh.progressLayout.setVisibility(View.GONE);
                    }
                    // Incoming unloaded videos register uiHandle with OffLineDownFile and seed the
                    // bar. Both directions end with the play icon.
                    temp = message.getMsgType() == 0 ? "点击可接收" : "文件发送中..";

                    _vh.filePicView.setImageResource(R.drawable.chat_video_play);
                } else if (Msg.Status.load.toString().equals(
                        message.getFileMessageStatus())) {
                    // 正在加载的状态，直接展示进度
                    if (1 == message.getMsgType()) {
                        // 设置上传进度监听
                        UploadOfflineFile.setHandler(
                                message.getMessageXmppId(), this.uiHandle);

                        v.pb.setProgress(UploadOfflineFile.getProgress(message
                                .getMessageXmppId()));

                        if (StringUtil.notEmpty(message.getFileName())) {
                            // 使用本地视频缩略图
                            _vh.filePicView
                                    .setImageResource(R.drawable.chat_video_play);
                            Bitmap video_bitmap = VideoUtil.getVideoThumbnail(
                                    message.getFileName(), 180, 140, 1);
                            if (StringUtil.notEmpty(video_bitmap)) {
                                _vh.filePicView.setBackgroundDrawable(new BitmapDrawable(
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
                        // An incoming video in load status shows download progress from
                        // OffLineDownFile, and the bar and its layout are made visible.
                        Log.e("messageAdpater---->", "开始下载");
                        _vh.filePicView
                                .setImageResource(R.drawable.chat_video_play);// 背景：视频未接收背景图片
                        _vh.filePicView
                                .setBackgroundResource(R.drawable.chatfile_vediodefault);

                        OffLineDownFile.setHandler(
                                message.getMessageXmppId(), this.uiHandle);
                        v.pb.setProgress(OffLineDownFile
                                .getProgress(message.getMessageXmppId()));
                        v.pb.setVisibility(View.VISIBLE);
                        _vh.progressLayout.setVisibility(View.VISIBLE);
                    }
                    temp = message.getMsgType() == 0 ? "正在接受中.." : "文件发送中..";

                    _vh.filePicView.setImageResource(R.drawable.chat_video_play);
                } else {// fail或者为空的状态与文件相同

                    _vh.progressLayout.setVisibility(View.GONE);
                    if ("1".equals(message.getIsOnline())) {
                        if (message.getMsgType() == 0) {
                            temp = "视频接收失败";
                        } else {
                            temp = "视频发送失败";
                        }
                        _vh.filePicView
                                .setImageResource(R.drawable.chat_video_play);
                        _vh.filePicView.setBackgroundResource(R.drawable.chatfile_vediodefault);
                    } else {
                        // 离线时视频文件发送失败
                        if (1 == message.getMsgType()) {
                            // 显示红色圆圈
                            _vh.audioStatusImg.setVisibility(View.VISIBLE);
                            _vh.audioStatusImg
                                    .setBackgroundResource(R.drawable.msg_state_fail_resend);
                        } else {
                            _vh.audioStatusImg.setVisibility(View.GONE);
                        }
                        if (message.getMsgType() == 0) {
                            temp = "离线视频点击可接收";// 可以重新点击下载
                        } else {
                            temp = "文件发送失败";
                        }
                        _vh.filePicView
                                .setImageResource(R.drawable.chat_video_play);
                        _vh.filePicView
                                .setBackgroundResource(R.drawable.chatfile_vediodefault);
                    }
                }
                // The phrase is set, but msgView stays hidden, so it does not appear in the row.
                _vh.msgView.setText(temp);
                _vh.msgView.setVisibility(View.GONE);
                // CENTER keeps the play icon at its own size on top of the thumbnail background.
                _vh.filePicView.setScaleType(ScaleType.CENTER);
                // Like the file click, this reads the status at click time. Offline unload or fail
                // downloads an incoming video or opens an outgoing local one, and success opens
                // it. Rows whose isOnline is not "0" open only on success.
                _vh.contentLayout
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 播放视频
                                if ("0".equals(message.getIsOnline())) {
                                    // 离线视频
                                    if (Msg.Status.unload.toString().equals(
                                            message.getFileMessageStatus())
                                            || Msg.Status.fail.toString()
                                            .equals(message
                                                    .getFileMessageStatus())) {
                                        if (message.getMsgType() == 0) {
                                            // 开始接收视频
                                            Toast.makeText(
                                                    MessageListAdapter.this.context,
                                                    "开始接收", Toast.LENGTH_LONG)
                                                    .show();
                                            OffLineDownFile.download(message, message.getFileName(), message.getMessageXmppId(), uiHandle, context, message.getMessageType());
                                        } else {
                                            File vedio = new File(
                                                    message.getFileName());
                                            CallOtherOpeanFile
                                                    .openVedio(
                                                            MessageListAdapter.this.context,
                                                            vedio);
                                        }
                                    } else if (Msg.Status.success.toString()
                                            .equals(message
                                                    .getFileMessageStatus())) {

                                        File vedio = new File(
                                                message.getFileName());
                                        CallOtherOpeanFile.openVedio(
                                                MessageListAdapter.this.context,
                                                vedio);

                                    } else {
                                        // 等待或加载中的视频不播放
                                    }
                                } else {

                                    // 在线视频
                                    if (Msg.Status.success.toString().equals(
                                            message.getFileMessageStatus())) {

                                        File vedio = new File(
                                                message.getFileName());
                                        CallOtherOpeanFile.openVedio(
                                                MessageListAdapter.this.context,
                                                vedio);

                                    }
                                }

                            }

                        });
                // 取消视频的传输
                cancleSendFile(message, _vh);
                // 文件发送失败后再次发送
                reSendtoFile(message, _vh);

            }
        }
        // 头像点击监听器：跳转到用户信息界面
        _vh.contentLayout.setTag(position);//方便删除，添加setTag

        // Every row's avatar opens FriendInfoActivity. Incoming single chat passes toSubJid with
        // action 1; incoming group chat and outgoing rows pass the sender. Other incoming message
        // types pass no target.
        _vh.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageListAdapter.this.context,FriendInfoActivity.class);
                if (message.getMsgType() == 0) {
                    if ("singlechat".equals(message.getMessageType())) {
                        intent.putExtra("to", message.getToSubJid());
                        intent.putExtra("action", 1);
                    } else if ("groupchat".equals(message.getMessageType())) {
                        intent.putExtra("to", message.getFromSubJid());// 发送者
                    }
                } else {
                    intent.putExtra("to", message.getFromSubJid());// 发送者
                }
                ((Activity) MessageListAdapter.this.context).startActivity(intent);
            }
        });
        // 长按监听器
        _vh.contentLayout
                .setOnLongClickListener(this.onLongClickListener);
        // 发送失败后点击重新发送
        _vh.audioStatusImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This listener replaces the one reSendtoFile set in the media branches, so this
                // is the one that runs. The status check uses the captured message, but the resent
                // fields are read from items at the bound position when clicked.
                if (Msg.Status.fail.toString().equals(
                        message.getFileMessageStatus())
                        && 1 == message.getMsgType()) {
                    // 发送失败消息
                    MessageListAdapter.this.adapterFileSendInterface
                            .reSendFile(
								/*fileName=*/MessageListAdapter.this.items
                                            .get(position).getFileName(),
                            /*imMessage=*/MessageListAdapter.this.items
                                            .get(position).getContent(),
							/*fileType=*/Msg.Type.valueOf(MessageListAdapter.this.items
											.get(position).getFileType()),
							/*toUserJid=*/MessageListAdapter.this.items
                                            .get(position).getToSubJid(),
							/*messageXmppId=*/MessageListAdapter.this.items
                                            .get(position).getMessageXmppId());
                }
            }
        });
        return vi;
    }

    /**
     * Wires the cancel button. When clicked, an outgoing message whose status is load or fail is
     * passed to UploadOfflineFile.deleteUpload with the context and handler; other rows ignore the
     * click.
     */
    private void cancleSendFile(final IMMessage message, ViewHolder _vh) {
        // 正在加载时取消上传
        _vh.cancleThrans.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除并取消上传
                if (Msg.Status.load.toString().equals(
                        message.getFileMessageStatus())
                        || Msg.Status.fail.toString().equals(
                        message.getFileMessageStatus())) {
                    // 本地文件发送
                    if (1 == message.getMsgType()) {
                        UploadOfflineFile.deleteUpload(message,
                                MessageListAdapter.this.context,
                                MessageListAdapter.this.uiHandle);
                    }
                }
            }
        });
    }

    /**
     * Sets the status icon to resend a failed outgoing message through the file-send interface.
     * fileType is turned back into a Msg.Type with valueOf, which throws IllegalArgumentException
     * for a name that is not a constant.
     */
    private void reSendtoFile(final IMMessage message, ViewHolder _vh) {
        // 失败后再次发送
        _vh.audioStatusImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Msg.Status.fail.toString().equals(
                        message.getFileMessageStatus())
                        && 1 == message.getMsgType()) {
                    // 发送失败消息
                    MessageListAdapter.this.adapterFileSendInterface
                            .reSendFile(message.getFileName(),
                                    message.getContent(),
                                    Msg.Type.valueOf(message.getFileType()),
                                    message.getToSubJid(),
                                    message.getMessageXmppId());
                }
            }
        });
    }

    /**
     * Returns a recycled holder to a neutral state: it hides media widgets, clears images,
     * listeners and progress, and restores default pictures, so the getView branches only turn on
     * what they use. msgView text, the date and the name line's visibility are not reset here.
     */
    private void newInflate(ViewHolder _vh) {
        // 复用的_vh重置为默认状态
        _vh.useridView.setText("");
        _vh.msgFileNameShow.setVisibility(View.GONE);

        _vh.filePicView.setVisibility(View.GONE);
        _vh.audioStatusImg.setVisibility(View.GONE);

        // Both background and image are cleared, because the video branch draws the thumbnail as
        // background and the icon as image.
        _vh.filePicView.setBackgroundDrawable(null);
        _vh.filePicView.setImageResource(0);
        _vh.audioStatusImg
                .setBackgroundResource(R.drawable.audio_status_bg);
        // 图片加载
        _vh.messageInImgShow.setVisibility(View.GONE);
        _vh.messageInImgShow.setImageUrlByLoading(null, R.drawable.pic_download);
        _vh.picView.setImageResource(R.drawable.aio_image_default);
        _vh.picView.setVisibility(View.GONE);
        // 记录发送进度条
        _vh.progressLayout.setVisibility(View.GONE);
        // 语音播放
        _vh.audioPlayerBtn.setVisibility(View.GONE);
        _vh.loadingImg.setVisibility(View.GONE);
        _vh.audioTimeText.setVisibility(View.GONE);
        _vh.audioStatusImg.setVisibility(View.GONE);
        _vh.msgView.setVisibility(View.GONE);

        // The bar is reset because a recycled row may still show another transfer's progress.
        _vh.fileProgress.setProgress(0);
        // 头像

        _vh.icon.setImageUrl(null, 80, 80);

        // The play button's idle picture follows the holder's direction, fixed when the layout was
        // inflated: 0 uses audio_play_btn, any other value audio_play_left_btn.
        if (0 == _vh.msgType) {
            _vh.audioPlayerBtn
                    .setImageResource(R.drawable.audio_play_btn);
        } else {
            _vh.audioPlayerBtn
                    .setImageResource(R.drawable.audio_play_left_btn);
        }
        // 长按监听重置
        _vh.contentLayout.setOnLongClickListener(null);

        // 点击监听重置
        _vh.contentLayout.setOnClickListener(null);

        // All click targets are cleared. getView sets contentLayout's click per branch, the cancel
        // listener only for photo, file and video rows, and the status listener for every row.
        _vh.audioStatusImg.setOnClickListener(null);

        _vh.cancleThrans.setOnClickListener(null);
    }

    /**
     * Creates the view for a new row. It records msgType on the holder, inflates the incoming
     * layout for type 0 and the outgoing one otherwise without attaching it to a parent, and looks
     * up each widget once. Visibility and content are left to newInflate and getView.
     */
    private View loadInflate(IMMessage message, ViewHolder _vh, int type) {
        // 初始化消息类型
        View vi;

        // The msgType saved here drives newInflate's button picture for as long as this view is
        // recycled.
        _vh.msgType = message.getMsgType();

        // 根据消息类型加载收/发布局
        if (0 == type) {

            vi = inflater.inflate(R.layout.formclient_chat_in, null);

        } else {

            vi = inflater.inflate(R.layout.formclient_chat_out, null);
        }

        _vh.useridView = (TextView) vi.findViewById(R.id.formclient_row_userid);
        _vh.dateView = (TextView) vi.findViewById(R.id.formclient_row_date);
        _vh.msgView = (GifTextViewEx) vi.findViewById(R.id.formclient_row_msg);
        _vh.picView = (ImageView) vi
                .findViewById(R.id.formclient_row_imgmsg);
        _vh.filePicView = (ImageView) vi
                .findViewById(R.id.formclient_row_filemsg);

        _vh.messageInImgShow = (SmartImageView) vi
                .findViewById(R.id.formclient_row_imgshow);

        _vh.icon = (SmartImageView) vi.findViewById(R.id.icon);
        // 语音组件
        _vh.audioPlayerBtn = (ImageButton) vi
                .findViewById(R.id.audioplayer_btn);
        _vh.audioTimeText = (TextView) vi.findViewById(R.id.audio_time);
        _vh.audioStatusImg = (ImageView) vi
                .findViewById(R.id.audio_status);
        // 加载动画图片
        _vh.loadingImg = (ImageView) vi.findViewById(R.id.loading_anim);
        // 内容布局
        _vh.contentLayout = (RelativeLayout) vi
                .findViewById(R.id.content_layout);
        // 进度条
        _vh.fileProgress = (ProgressBar) vi
                .findViewById(R.id.progress_bar);
        // 进度布局
        _vh.progressLayout = (LinearLayout) vi
                .findViewById(R.id.progress_layout);

        // 取消传输
        _vh.cancleThrans = (ImageView) vi
                .findViewById(R.id.cancle_transfer);
        // 文件名称
        _vh.msgFileNameShow = (TextView) vi.findViewById(R.id.msg_status);

        // 其他交给newInflate方法赋值为默认
        vi.setTag(_vh);
        return vi;
    }

    /**
     * Only stored; rows pick it up the next time they are bound in getView.
     */
    public void setOnLongClickListener(OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    // 进度条缓存项
    public static class views {
        /**
         * The bar registered for one message id in pbs.
         */
        public ProgressBar pb;
    }

    /**
     * Must be called before a failed outgoing message's status icon is clicked.
     */
    public void setAdapterFileSendInterface(
            onAdapterFileSendInterface adapterFileSendInterface) {
        this.adapterFileSendInterface = adapterFileSendInterface;
    }

    /**
     * Implemented by the owner to resend a failed message. It receives the file path, the text
     * content, the file type, the recipient jid and the message id.
     */
    public interface onAdapterFileSendInterface {
        public void reSendFile(String fileName,
                               String imMessage, Msg.Type fileType, String toUserJid,
                               String messageXmppId);
    }

    /**
     * Cached widget references for one row, created in loadInflate and stored as the row's tag. As
     * an inner class, each holder also refers to its adapter.
     */
    public class ViewHolder {
        public TextView useridView;
        public TextView msgFileNameShow;// 文件名称
        public TextView dateView;
        public GifTextViewEx msgView;
        public ImageView picView;// 中间显示小图
        public ImageView filePicView;// 文件、视频的图标
        public SmartImageView messageInImgShow;
        public SmartImageView icon;
        /**
         * Direction the layout was inflated for; 0 means the incoming layout.
         */
        public int msgType;
        public ImageButton audioPlayerBtn;
        public TextView audioTimeText;
        public ImageView audioStatusImg;
        public ImageView loadingImg;
        public RelativeLayout contentLayout;
        public ProgressBar fileProgress;
        public LinearLayout progressLayout;
        public ImageView cancleThrans;
    }
}
