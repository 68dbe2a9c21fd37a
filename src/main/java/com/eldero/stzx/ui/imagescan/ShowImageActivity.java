/*
 * Shows a grid of the image paths received in the "data" extra and returns compressed copies of
 * the ones marked selected. Selection state is read from the adapter's mSelectMap, indexed like
 * childList. The handler is passed to the adapter and also receives the worker thread's completion
 * message. Send shows a progress dialog and compresses on a background thread. The handler then
 * dismisses the dialog and finishes with result code 423, putting the compressed paths under
 * "result".
 */
package com.eldero.stzx.ui.imagescan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.stzx.R;
import com.eldero.stzx.ui.mianactivity.BaseActivity;
import com.eldero.stzx.utils.ImageCompress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener {
	private List<String> childList;
	private ChildAdapter childAdapter;
	private TextView count;
	private GridView mGridView;
	private TextView send;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_activity);
		count = (TextView) findViewById(R.id.count);
		mGridView = (GridView) findViewById(R.id.child_grid);
		childList = getIntent().getStringArrayListExtra("data");
		findViewById(R.id.back).setOnClickListener(this);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		childAdapter = new ChildAdapter(this, childList, mGridView, handler);
		mGridView.setAdapter(childAdapter);
	}

	// 0: refresh the selected count; 1: compression finished, return the result
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int selectSize = childAdapter.mSelectMap.size();
				// Counts the entries marked true, e.g. a map of {0:true, 1:false, 2:true} shows 2.
				int countStr = 0;
				for (int i = 0; i < selectSize; i++) {
					if (childAdapter.mSelectMap.get(i)) {
						countStr++;
					}
				}
				count.setText(countStr + "");
				break;
			case 1:
				mProgressDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("result", (Serializable) sendList);
				ShowImageActivity.this.setResult(423, intent);
				ShowImageActivity.this.finish();
				break;
			}
		};
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.send:
			sendImage();
			break;
		default:
			break;
		}
	}

	private void sendImage() {
		mProgressDialog = ProgressDialog.show(this, null, "正在压缩...");
		new Thread(runnable).start();
	}

	/**
	 * Written by the worker thread and read by the handler on message 1, which is posted only
	 * after this assignment.
	 */
	List<String> sendList;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			sendList = imageCompress();
			handler.sendEmptyMessage(1);
		}
	};

	private List<String> imageCompress() {
		List<String> listUirls = getFileList();
		List<String> compressList = new ArrayList<String>();
		String compressUrl;
		// Paths keep grid order, and the result list holds what ImageCompress returns for each
		// one, in the same order.
		for (int i = 0, listUirlsSize = listUirls.size(); i < listUirlsSize; i++) {
			compressUrl = ImageCompress.imageCompress(listUirls.get(i));
			compressList.add(compressUrl);
		}
		return compressList;
	}

	private List<String> getFileList() {
		List<String> fileList = new ArrayList<>();
		// Looks up keys 0 to size-1, so the map is expected to hold one entry per grid position.
		for (int i = 0, selectSize = childAdapter.mSelectMap.size(); i < selectSize; i++) {
			if (childAdapter.mSelectMap.get(i))
				fileList.add(childList.get(i));
		}
		return fileList;
	}
}
