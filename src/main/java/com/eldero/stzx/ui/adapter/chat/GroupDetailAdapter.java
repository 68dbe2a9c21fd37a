/*
 * Fills a grid with one cell per member in userList, showing an avatar passed through
 * ImgHelper.toRoundBitmap and a display name. Each cell looks up its member in a fixed order. A
 * member whose JID gives "1" through StringUtil._getUserNameByJid gets a built-in icon and a fixed
 * name. Any other member is tried against a single-chat record, then this room's member record,
 * then a member record from any room, and last a profile request over the network. Data found
 * outside this room's record is copied into the room's member table on a background thread. Views
 * are tagged with the member's JID, so late image loads and network replies only touch the cell
 * still showing that member.
 */
package com.eldero.stzx.ui.adapter.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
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
import com.eldero.stzx.utils.MyBitmapUtils;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.cache.helper.ImgHelper;
import com.eldero.stzx.utils.tools.ParamsTools;
import com.eldero.stzx.utils.tools.SiTuTools;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 群组成员网格列表的适配器
 */
public class GroupDetailAdapter extends BaseAdapter {
    private Context mContext; // 上下文
    private List<User> userList;
    /**
     * Holder of the cell bound most recently; getView reassigns it on every call before using it.
     */
    private ViewHolder viewHolder;
    private GridView gridView;
    private String roomId;
    /**
     * Grows by one on every bind of position 0 and is never reset in this class.
     */
    public int num;

    public GroupDetailAdapter(Context mContext, List<User> list,
                              GridView gridView, String roomId, Handler handler) {
        super();
        this.mContext = mContext;
        this.userList = list;
        this.gridView = gridView;
        this.roomId = roomId;
        System.out.println("群组成员数量======================》" + list);
    }

    @Override
    public int getCount() {
        return userList != null && userList.size() > 0 ? userList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns NO_USER, which is null, when the list is null or empty.
        return userList != null && userList.size() > 0 ? userList.get(position) : NO_USER;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Read before the view is touched; the list view only asks for positions below getCount.
        final User user = userList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.friend_detail_item, null);
            viewHolder.headView = (SmartImageView) convertView.findViewById(R.id.icon); // 头像
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.user_id); // 名字
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Compared before the tag is overwritten, so it is true only when this recycled view was
        // last bound to the same member.
        boolean sameUser = (user.getJID() + "ImageView").equals(viewHolder.headView.getTag());
        // 给控件打上标签
        viewHolder.headView.setTag(user.getJID() + "ImageView");
        viewHolder.nameText.setTag(user.getJID() + "TextView");

        // Position 0 is filled on its first bind, when num is 1, or when its view last showed
        // another member. Other calls for position 0 return with the image and name left as they were.
        if (position == 0) {
            num++;
        }
        if (position == 0 && num != 1 && sameUser) {
            return convertView;
        }

        /** 图像加载 */
        viewHolder.headView.setImageResource(R.drawable.bitboy);

        final String userId = user.getJID();

        // For this member no database or network lookup happens.
        if (userId != null && "1".equals(StringUtil._getUserNameByJid(userId))) {
            viewHolder.headView.setImageBitmap(ImgHelper.toRoundBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.icon)));
            viewHolder.nameText.setText("小微");
        } else {
            final GroupChatMsgDBUtils dbUtil = GroupChatMsgDBUtils.getInstance(mContext);
            SingleChatDBUtils singleUtils = SingleChatDBUtils.getInstance(mContext);
            // The single-chat table is queried with StringUtil.getJidByUserId(userId), while the
            // room lookups below use userId as given.
            SingleChatBean singleChatBean = singleUtils.queryARecord(StringUtil.getJidByUserId(userId));
            if (singleChatBean != null) {
                String url = singleChatBean.getHeadIcon();
                this.showImageByUrl(url, userId, viewHolder.headView);
                String userName = SiTuTools.getShowUserName(singleChatBean.getNickName(), singleChatBean.getRealName());
                viewHolder.nameText.setText(userName);
                // The single-chat data is copied into this room's member table only when the room
                // has no record for the member yet.
                if (!dbUtil.queryIsExit(roomId, userId)) {
                    this.saveMemberInDB(userName, url, userId, dbUtil);
                }
            } else {
                // A record for this room is shown as it is, and nothing is written.
                GroupChatMsgBean groupBean = dbUtil.queryARecord(roomId, userId);
                if (groupBean != null) {
                    String url = groupBean.getUserUrl();
                    this.showImageByUrl(url, userId, viewHolder.headView);

                    String userName = groupBean.getUserName();
                    viewHolder.nameText.setText(userName);
                } else {
                    // Reached only when this room has no record; the insert below checks again
                    // before writing.
                    GroupChatMsgBean otherGroupBean = dbUtil.getUserIconFromUserJid(userId);
                    // A record from another room is shown and copied into this room.
                    if (otherGroupBean != null) {
                        String url = otherGroupBean.getUserUrl();
                        this.showImageByUrl(url, userId, viewHolder.headView);

                        String userName = otherGroupBean.getUserName();
                        viewHolder.nameText.setText(userName);
                        this.saveMemberInDB(userName, url, userId, dbUtil);
                    } else {
                        // Last resort is fetching the profile; the reply arrives in onFinsh, which
                        // handles only Operation.PerInfo.
                        UserAsyncTask task = new UserAsyncTask(mContext,
                                new UserTaskListener() {
                                    @Override
                                    public void onFinsh(BaseDTO baseDTO, Operation operation, ImageView imageView,
                                                        TextView textView, String userId, int position, GroupChatBean chatBean,
                                                        List<Bitmap> resList, String[] ids, ChartHisBean notice) {
                                        switch (operation) {
                                            case PerInfo:
                                                PerInfoResult perInfoResult = (PerInfoResult) baseDTO;
                                                // The reply's info list is read by fixed index as
                                                // this code uses it: 0 real name, 1 nickname, 2
                                                // avatar URL, 3 sex, 4 signature, 5 location.
                                                String url = perInfoResult.getInfoList().get(2).getContent();
                                                // The cell is found again by tag rather than through
                                                // the holder, because by the time the reply arrives
                                                // the holder's views may have been recycled to
                                                // another member; if no cell with this tag is on
                                                // screen, the step is skipped.
                                                ImageView showImageView = (ImageView) gridView.findViewWithTag(userId + "ImageView");
                                                if (showImageView != null) {
                                                    showImageByUrl(url, userId, showImageView);
                                                }

                                                String realName = perInfoResult.getInfoList().get(0).getContent();
                                                String nickName = perInfoResult.getInfoList().get(1).getContent();
                                                String sex = perInfoResult.getInfoList().get(3).getContent();
                                                String signature = perInfoResult.getInfoList().get(4).getContent();
                                                String location = perInfoResult.getInfoList().get(5).getContent();
                                                String userName = SiTuTools.getShowUserName(nickName, realName);
                                                TextView nameText = (TextView) gridView.findViewWithTag(userId + "TextView");
                                                if (nameText != null) {
                                                    nameText.setText(userName);
                                                }
                                                // Saving to the room table lets the next bind find
                                                // this room's record instead of asking the network
                                                // again; SingleChatThread also receives the full
                                                // profile.
                                                saveMemberInDB(userName, url, userId, dbUtil);
                                                //保存个人信息
                                                new SingleChatThread(mContext, StringUtil.getJidByUserId(userId), realName, nickName, url, sex, signature, location).start();
                                                break;
                                        }

                                    }

                                    // Errors are ignored; the cell keeps the default avatar set
                                    // earlier in getView.
                                    @Override
                                    public void onError(BaseDTO baseDTO,
                                                        Operation operation, ImageView iv_element_groupAvatar,
                                                        TextView tv_element_groupUserNickname, String jid, int position,
                                                        GroupChatBean chatBean, List<Bitmap> resList,
                                                        String[] chosenFriendsJids, ChartHisBean notice) {

                                    }

                                }, Operation.PerInfo, viewHolder.headView, viewHolder.nameText,
                                user.getJID(), -1, null, null, null, null);
                        // The request is built from StringUtil._getUserNameByJid of the member's
                        // JID.
                        task.execute(ParamsTools
                                .getPerInfoParam(StringUtil._getUserNameByJid(user
                                        .getJID())));
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Loads asynchronously at 50x50. An empty URL or a failed load shows the
     * default avatar.
     */
    private void showImageByUrl(String url, final String userId, final ImageView imageView) {
        if(!StringUtil.empty(url)){
            ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), MyBitmapUtils.getDisplayImageOptions(R.drawable.bitboy), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap b) {
                    // A view recycled to another member since the request started has a different
                    // tag, so the result is dropped. Otherwise a null bitmap falls back to the
                    // default avatar, and a real one is shown after ImgHelper.toRoundBitmap.
                    if (!(userId + "ImageView").equals(imageView.getTag())) {
                        return;
                    }
                    if(b != null){
                        imageView.setImageBitmap(ImgHelper.toRoundBitmap(b));
                    }else{
                        imageView.setImageResource(R.drawable.bitboy);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load shows the default avatar, under the same tag check.
                    if ((userId + "ImageView").equals(imageView.getTag())) {
                        imageView.setImageResource(R.drawable.bitboy);
                    }
                }
            });
        }else{
            imageView.setImageResource(R.drawable.bitboy);
        }
    }

    /**
     * Each call starts a new thread for one insert, skipped when the room record already
     * exists.
     */
    private void saveMemberInDB(final String userName, final String url, final String userId, final GroupChatMsgDBUtils dbUtil) {
        new Thread() {
            @Override
            public void run() {
                GroupChatMsgBean bean = new GroupChatMsgBean();
                bean.setGroup_id(roomId);
                bean.setUserName(userName);
                bean.setUserUrl(url);
                bean.setUserJid(userId);
                // The check and the insert run under one lock shared by every adapter instance, so
                // two threads saving the same member for the same room insert it only once. A
                // record added between the caller's check and this point is not duplicated.
                synchronized (DB_LOCK) {
                    if (!dbUtil.queryIsExit(roomId, userId)) {
                        dbUtil.insertRecord(bean);
                    }
                }
            }
        }.start();
    }

    /**
     * Static holder for the avatar and name views of one grid cell, stored as the cell's tag.
     */
    static class ViewHolder {
        SmartImageView headView;
        TextView nameText;
    }

    private static final User NO_USER = null;

    /**
     * Static, so every adapter instance serializes its member inserts on the same lock.
     */
    private static final Object DB_LOCK = new Object();
}
