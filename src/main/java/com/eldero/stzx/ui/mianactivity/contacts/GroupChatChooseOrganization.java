/*
 * Lists the organizations the user belongs to and lets them pick one to start creating a group
 * chat. The list is first filled from a serialized cache under the key "StuctureBean", so rows
 * appear while the belongToStructure request runs with the user's token. A successful reply
 * replaces the list, writes it back to the cache and refreshes the adapter. Tapping a row opens
 * CreateGroupChatPreInf with that organization's id.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.asynctask.AsyncTaskListener;
import com.eldero.stzx.asynctask.StudyAsyncTask;
import com.eldero.stzx.bean.GradeBean;
import com.eldero.stzx.bean.StuctureBean;
import com.eldero.stzx.dto.Operation;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.ui.view.StudyTitleBarViewCenter;
import com.eldero.stzx.utils.SerializeUtils;
import com.eldero.stzx.utils.ToastUtil;
import com.eldero.stzx.utils.ViewHolder;
import com.eldero.stzx.utils.tools.ParamsTools;

import java.util.ArrayList;

public class GroupChatChooseOrganization extends BaseActivity implements AsyncTaskListener{
	private StudyTitleBarViewCenter group_chat_choose_titlebar=null;
	private ListView group_chat_choose_lv=null;
	private ArrayList<GradeBean> lists=null;
	private MyAdapter myAdapter=null;
	private ProgressDialog pd=null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_choose_organization_layout);
        initView();
        initData();
    }

	private void initView() {
    	pd=new ProgressDialog(this);
		pd.setCancelable(true);
		pd.setMessage("数据加载中...");
		group_chat_choose_titlebar=(StudyTitleBarViewCenter)findViewById(R.id.group_chat_choose_titlebar);
		group_chat_choose_lv=(ListView)findViewById(R.id.group_chat_choose_lv);
		lists=new ArrayList<GradeBean>();
		// If nothing was cached, lists stays as the empty list created above, so the adapter
		// starts with zero rows.
		if(SerializeUtils.deserialization("StuctureBean")!=null){
			lists=(ArrayList<GradeBean>) SerializeUtils.deserialization("StuctureBean");
		}
		myAdapter=new MyAdapter();
		group_chat_choose_lv.setAdapter(myAdapter);
		group_chat_choose_titlebar.setCommonVisiable(View.GONE, View.GONE, View.GONE);
		group_chat_choose_titlebar.setLeftText("创建群聊");
		group_chat_choose_titlebar.setBtnLeftOnclickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	private void initData() {
		group_chat_choose_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intentToGroup=new Intent(GroupChatChooseOrganization.this,CreateGroupChatPreInf.class);
				// The position indexes the same lists field the adapter reads, so the id always
				// matches the row on screen.
				intentToGroup.putExtra("id", lists.get(position).getId());
				startActivity(intentToGroup);
			}
		});
		pd.show();
		new StudyAsyncTask(this, this, Operation.belongToStructure).execute(ParamsTools.getTokenParam());
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) { 
		case belongToStructure:
			pd.dismiss();
			lists.clear();
			StuctureBean perInfoResult = (StuctureBean) baseDTO;
			// The field is pointed at the server's list, not copied into the old one. MyAdapter
			// reads the field on every call, so notifyDataSetChanged shows the new rows.
			lists=perInfoResult.getStructureList();
			SerializeUtils.serialization("StuctureBean", lists);
			myAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		pd.dismiss();
		// The error toast appears only when no rows are showing; if cached rows exist, the failure
		// is silent.
		if(lists==null||lists.size()==0){
			ToastUtil.showMyToast("获取所在机构数据失败,请稍后再试!",this);
		}
	}
	/**
	 * Inner adapter that reads the outer lists field directly. getItemId returns the row position,
	 * and each row shows the organization name.
	 */
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered; recycled rows just get their
			// text replaced.
			if(convertView==null){
				convertView = LayoutInflater.from(GroupChatChooseOrganization.this).inflate(R.layout.choose_level_layout_item, parent, false);
			}
        	TextView choose_position_layout_common_item_city=(TextView)ViewHolder.get(convertView, R.id.choose_level_layout_item_tv);
        	choose_position_layout_common_item_city.setText(lists.get(position).getName());
			return convertView;
		}
	}
}
