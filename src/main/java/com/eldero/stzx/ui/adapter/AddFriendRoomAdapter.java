/*
 * Shows roster groups and their users as an expandable list with a checkbox on every group row and
 * every user row. It keeps no selection state of its own: each bind rebuilds the checkboxes from
 * the group's done/total counts and the user's isChoice value. Each tap is reported to the
 * supplied Handler as a message with what 415 and a Bundle. The Bundle holds a group-or-child
 * flag, the positions, the checkbox's new state and, for a user, the JID. The Handler's owner must
 * update the model and refresh the list to make a tap stick.
 */
package com.eldero.stzx.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.utils.xmpp.manager.ContacterManager;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class AddFriendRoomAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mChildInflater;
    private List<ContacterManager.MRosterGroup> groupList;
    private Context context;
    private Handler mHandler;

    public AddFriendRoomAdapter(Context context, List<ContacterManager.MRosterGroup> groupList,Handler handler) {
        this.context = context;
        this.mChildInflater=(LayoutInflater) context.getSystemService("layout_inflater");
        this.groupList = groupList;
        this.mHandler=handler;
    }

    class FriendRoomHolder {
        ImageView iv;
        TextView name;
        CheckBox friendGroupChk;
        TextView mood;
    }

    class ChildHolder {
        ImageView iv;
        TextView name;
        CheckBox friendGroupChk;
        TextView mood;
    }

    public int getGroupCount() {
        // A null or empty list gives 0 groups, so the list shows empty instead of failing.
        return groupList != null && groupList.size() > 0 ? groupList.size() : 0;
    }

    /**
     * Returns 0 when the list, the group entry or its user list is null or empty, so a group with
     * no users expands to nothing.
     */
    public int getChildrenCount(int groupPosition) {
        if (groupList != null && groupList.size() > 0) {
            ContacterManager.MRosterGroup entry = groupList.get(groupPosition);
            if (entry != null) {
                List<User> friendlist = entry.getUsers();
                if (friendlist != null && friendlist.size() > 0) {
                    return friendlist.size();
                }
            }
        }
        return 0;
    }

    /**
     * Unlike the counts, this and getChild expect groupList and the group's user list to be
     * non-null at the given positions.
     */
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getUsers().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are positions only, so child 0 of group 0 and child 0 of group 1 both get id 0;
     * hasStableIds returns false to match.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every lookup and value below must be redone on each
        // bind.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.item_add_roomfriend_group,
                    null);
        }
        TextView nickName = (TextView) convertView
                .findViewById(R.id.friend_group_list_name);
        ImageView headImg = (ImageView) convertView
                .findViewById(R.id.friend_group_list_icon);
        final CheckBox friendGroupChk=(CheckBox)convertView.findViewById(R.id.addfriend_group_checkbox);
        TextView mAssignNum = (TextView) convertView.findViewById(R.id.addroom_group_assign_num);
        TextView mTotalNum = (TextView) convertView.findViewById(R.id.addroom_group_total_num);
        ContacterManager.MRosterGroup groupInfo=groupList.get(groupPosition);
        String groupname=groupInfo.getName();
        int doneNum=groupInfo.getDoneNum();
        int totalNum=groupInfo.getTotalNum();
        nickName.setText(groupname);
        if (isExpanded) {
            headImg.setImageResource(R.drawable.pc_narrow_click);
        } else {
            headImg.setImageResource(R.drawable.pc_narrow);
        }
        mAssignNum.setText(""+doneNum);
        mTotalNum.setText(""+totalNum);
        // The box is checked only when every member is done and there is at least one. For example
        // 3/3 is checked, 2/3 is unchecked, and 0/0 stays unchecked, so an empty group never looks
        // fully selected.
        if (doneNum == totalNum) {
            if(totalNum==0){
                friendGroupChk.setChecked(false);
            }else{
                friendGroupChk.setChecked(true);
            }
        } else {
            friendGroupChk.setChecked(false);
        }
        // The listener is set again on each bind so a recycled row reports its current
        // groupPosition. A CheckBox toggles before onClick runs, so isChecked here is already the
        // new state.
        friendGroupChk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg=new Message();
                // Group and child taps share the same what value; the receiver tells them apart by
                // isGroupOrNot.
                msg.what=415;
                Bundle b=new Bundle();
                b.putBoolean("isGroupOrNot",true);
                b.putInt("groupPosition", groupPosition);
                b.putBoolean("isChecked",friendGroupChk.isChecked() );
                msg.setData(b);
                // Without a handler the tap only flips the box until the next bind resets it from
                // the model.
                if(mHandler!=null){
                    mHandler.sendMessage(msg);
                }


            }
        });
        return convertView;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.item_add_roomfriend_child,
                    null);
        }
        RelativeLayout mChildLayout=(RelativeLayout) convertView.findViewById(R.id.child_layout);
        final TextView nickName = (TextView) convertView
                .findViewById(R.id.friend_nickname);
        final SmartImageView headImg = (SmartImageView) convertView
                .findViewById(R.id.friend_icon);
        final CheckBox friendChildChk=(CheckBox)convertView.findViewById(R.id.addinroom_child_checkbox);
        // Backgrounds alternate by position within the group, so the pattern restarts at each
        // group.
        if(childPosition%2==0){
            mChildLayout.setBackgroundResource(R.drawable.child_item_wbg);
        }else{
            mChildLayout.setBackgroundResource(R.drawable.child_item_bbg);
        }

        final User friendInfo = groupList.get(groupPosition).getUsers().get(childPosition);
        // The tag marks which User this row shows. The name callback below may run after the row
        // has been recycled for someone else, and it compares the tag first.
        nickName.setTag(friendInfo);
        nickName.setText(friendInfo.getName(new User.callback() {
			
			@Override
			public void dataChanged(User user) {
				  // Name and avatar are replaced only if the row still shows this same User object
				  // and a vCard has arrived.
				  if(nickName.getTag()==friendInfo && user.getvCard()!=null){
				    nickName.setText(user.getNormalName());
	                headImg.setImageUrl(user.getvCard().getHeadUrl(),80,80);
				    }
			}
		}));
        // With no vCard the image is cleared, so a recycled row does not keep the previous user's
        // picture. Avatars are requested at 80 by 80.
        if(friendInfo.getvCard()!=null){
        	headImg.setImageUrl(friendInfo.getvCard().getHeadUrl(), 80, 80);
        }else{
        	headImg.setImageDrawable(null);
        }
        
        if (friendInfo != null) {
            // isChoice 0 unchecks and 1 checks; any other value leaves whatever state the recycled
            // row had.
            if(friendInfo.isChoice()==0){
                friendChildChk.setChecked(false);
            }else if(friendInfo.isChoice()==1){
                friendChildChk.setChecked(true);
            }
        }
        friendChildChk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg=new Message();
                msg.what=415;
                Bundle b=new Bundle();
                b.putBoolean("isGroupOrNot",false);
                b.putInt("groupPosition", groupPosition);
                b.putInt("childPosition",childPosition);
                b.putBoolean("isChecked",friendChildChk.isChecked());
                // The JID identifies the user for the receiver even if positions change before the
                // message is handled.
                b.putString("userId", friendInfo.getJID());
                System.out.println("添加好友位置：grouppostion:"+groupPosition+"position:"+childPosition);
                msg.setData(b);
                if(mHandler!=null){
                    mHandler.sendMessage(msg);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
