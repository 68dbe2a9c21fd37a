/*
 * Searches one conversation's history by keyword and lets the user jump from a hit into the full
 * chat list. The search button reads the keyword, queries MessageManager on a worker thread into
 * resultList and posts what 0. handler2 then either reports no match or binds the hits to the
 * results list. Tapping a hit runs a second worker that loads a page around that message and posts
 * what 1, and handler2 swaps back to the chat list. resultList, tempListAtPage and msgPosition are
 * written by the workers and read by handler2.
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
import com.eldero.stzx.ui.adapter.SearchHistoryListAdapter1;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;

import java.util.ArrayList;
import java.util.Collections;

public class ChatHistoryActivity1 extends ChatActivity {
	private int onClickId;
	private int msgPosition;
	private SearchHistoryListAdapter1 myAdapter;

	private ArrayList<IMMessage> tempListAtPage;
	private ArrayList<IMMessage> resultList;
	private String keyWord;
	private ProgressDialog progressDialog2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the parent's input area and detail button and shows the search bar; the results
		// list is hidden until a search returns hits.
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
					        	// The page size is this count plus 3 for single chats and plus 2
					        	// for groups, so a count of 10 in a single chat requests 13
					        	// messages.
					        	msgPosition = MessageManager.getInstance().getMessageListByFromAndId(onClickId, to).size();
					        	tempListAtPage = (ArrayList<IMMessage>)MessageManager.getInstance().getMessageListByFrom(to , 1, msgPosition+3, offset);
					        }else{
					        	msgPosition = MessageManager.getInstance().getMutiMessageListByFromAndId(onClickId, to).size();
					        	tempListAtPage = (ArrayList<IMMessage>)MessageManager.getInstance().getMutiMessageListByFrom(to , 1, msgPosition+2, offset);
							}
							handler2.sendEmptyMessage(1);
						}
					}).start();
				}
			});
	     
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();				
				// The keyword is captured on the UI thread before the worker starts, so the query
				// uses the text as it was when the button was pressed.
				keyWord = searchKey.getText().toString();
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The query is single-chat only when isGroupChat equals "singlechat"; any
						// other value, null included, takes the group query.
						if("singlechat".equals(isGroupChat)){
				        	resultList = null;
				        	resultList = (ArrayList<IMMessage>)MessageManager.getInstance().getMessageListByFromAndKey(to, keyWord);
				        }else{
				        	resultList = null;
				        	resultList = (ArrayList<IMMessage>)MessageManager.getInstance().getMutiMessageListByFromAndkey(to, keyWord);
				        }
						// Posting what 0 moves the result handling back onto handler2's thread,
						// where the views may be changed.
						handler2.sendEmptyMessage(0);
					}
				}).start();
			}
		});
	}
	private Handler handler2 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				progressDialog2.dismiss();
				// A null or empty result shows the chat list and a "no matching results" toast
				// instead of the results list.
				if(resultList == null || resultList.size() == 0){
					historyListView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					Toast.makeText(ChatHistoryActivity1.this, "无匹配结果", 
							Toast.LENGTH_SHORT).show();
				}else{
					progressDialog.dismiss();
					historyListView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// The adapter is rebuilt on each search and handed the list view together with
					// the hits.
					myAdapter = new SearchHistoryListAdapter1(ChatHistoryActivity1.this,resultList,historyListView);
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
				// Selects the row at page size minus msgPosition; 13 messages and a count of 10
				// select row 3.
				listView.setSelection(tempListAtPage.size()-msgPosition);
			default:
				break;
			}
		}
		
	};

	@Override
	protected void onDestroy(){
		super.onDestroy();

        try{
	        // Clears both shared lists when the activity is torn down, printing rather than
	        // throwing any exception.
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
			// The dialog is built once and reused; later calls only show it again if it is hidden.
			if(progressDialog2 == null){  
				progressDialog2 = new ProgressDialog(this);  
				progressDialog2.setCancelable(false);
				String strMsg = "查询中...";
				try {
					progressDialog2.show();  
				} catch (Exception e) {  
					e.printStackTrace();  
				}  
				// Setting the custom view after show() keeps the dialog's own first-show setup
				// from replacing it.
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
