/*
 * Shows one conversation's history with the composer hidden and a results list, and moves the chat
 * list to a tapped result. Tapping a row starts a worker thread that counts messages through
 * MessageManager for that row's id. It then loads a page sized from that count and posts what 1 to
 * handler2. handler2 sorts the page, binds it to the inherited chat adapter and selects a row
 * computed from the same count.
 */
package com.eldero.stzx.ui.mianactivity.contacts;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.stzx.R;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.ui.adapter.SearchHistoryListAdapter;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;

import java.util.ArrayList;
import java.util.Collections;

public class ChatHistoryActivity extends ChatActivity {
	private int onClickId;
	private int msgPosition;
	private SearchHistoryListAdapter myAdapter;

	private ArrayList<IMMessage> tempListAtPage;
	private ArrayList<IMMessage> resultList;
	private String keyWord;
	private ProgressDialog progressDialog2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		// Reuses the parent chat layout: the input area and detail button are hidden, and the
		// search area is shown; the results list stays hidden until handler2 fills it.
		bottomLayout.setVisibility(View.GONE);
		chatDetailBtn.setVisibility(View.INVISIBLE);
		titleBack.setImageResource(R.drawable.top_backo1_img);
		searchHistoryLayout.setVisibility(View.VISIBLE);
		historyListView.setVisibility(View.GONE);

	     historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					onClickId = resultList.get(position).getId();
					showProgress();
					new Thread(new Runnable() {

						@Override
						public void run() {
							offset = 0;
							if("singlechat".equals(isGroupChat)){
					        	// Page size is the count plus 3 for a single chat or plus 2 for a
					        	// group; a count of 10 in a single chat asks for 13 messages from
					        	// offset 0.
					        	msgPosition = MessageManager.getInstance().getMessageListByFromAndId(onClickId, to).size();
					        	tempListAtPage = (ArrayList<IMMessage>)MessageManager.getInstance().getMessageListByFrom(to , 1, msgPosition+3, offset);
					        }else{
					        	msgPosition = MessageManager.getInstance().getMutiMessageListByFromAndId(onClickId, to).size();
					        	tempListAtPage = (ArrayList<IMMessage>)MessageManager.getInstance().getMutiMessageListByFrom(to , 1, msgPosition+2, offset);
							}
							// The loaded page is handed to handler2 so the list views are changed
							// only on the handler's thread, not on this worker.
							handler2.sendEmptyMessage(1);
						}
					}).start();
				}
			});
	}
	/**
	 * Built in a field initializer, so it binds to the thread that creates the activity. msg.what
	 * 0 shows search results; msg.what 1 binds the loaded page.
	 */
	private Handler handler2 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				progressDialog2.dismiss();
				if(resultList.size() == 0){
					historyListView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					Toast.makeText(ChatHistoryActivity.this, "无匹配结果", 
							Toast.LENGTH_SHORT).show();
				}else{
					progressDialog.dismiss();
					historyListView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					myAdapter = new SearchHistoryListAdapter(ChatHistoryActivity.this,user, resultList);
					historyListView.setAdapter(myAdapter);
				}
				break;
			case 1:
				progressDialog.dismiss();
				historyListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				Collections.sort(tempListAtPage);
				adapter.setAdapter(tempListAtPage);
				listView.requestFocusFromTouch();
				// With 13 messages loaded and msgPosition 10, row 3 of the sorted page is
				// selected.
				listView.setSelection(tempListAtPage.size()-msgPosition);
			default:
				break;
			}
		}
		
	};

	@Override
	protected void onDestroy(){
		super.onDestroy();

        // Empties both lists on teardown; any exception is printed rather than thrown out of
        // onDestroy.
        try{
	        if ( resultList != null && resultList.size() != 0 )
	        {
	        	resultList.clear();
	        }
	        if ( tempListAtPage != null && tempListAtPage.size() != 0)
	        {
	        	tempListAtPage.clear();
	        }
        }catch(Exception e){
	        e.printStackTrace();
        }
	}
		   
	//自定义一个弹出进度条显示框
		public void showProgressDialog() {  
			// Creates the dialog once and afterwards only reshows it if hidden; being
			// non-cancelable, it stays up until handler2 dismisses it.
			if(progressDialog2 == null){  
				progressDialog2 = new ProgressDialog(this);  
				progressDialog2.setCancelable(false);
				String strMsg = "查询中...";
				try {
					progressDialog2.show();  
				} catch (Exception e) {  
					e.printStackTrace();  
				}  
				// The custom layout is applied after show(), so it replaces the layout the dialog
				// installs when it is first shown.
				View convertView = progressDialog2.getLayoutInflater().inflate(R.layout.view_progresslayout, null);  
				TextView mTextView = (TextView) convertView.findViewById(R.id.textView1);
				mTextView.setText(strMsg);  
				progressDialog2.setContentView(convertView, new TableLayout.LayoutParams());  
				progressDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {  
					@Override  
					public void onDismiss(DialogInterface dialog) {  

					}  
				});  
			}else{  
				if(!progressDialog2.isShowing()){  
					progressDialog2.show();  
				}  
			}

		}  
	  

	
}
