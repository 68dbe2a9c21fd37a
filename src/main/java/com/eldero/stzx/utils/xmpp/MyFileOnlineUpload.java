/*
 * A thread that polls an outgoing Smack file transfer once a second until it is done, posting
 * progress through the handler. It then maps the final status to a receive state, takes the local
 * file path from the saved message, updates that stored message and posts the outcome.
 */
package com.eldero.stzx.utils.xmpp;

import android.os.Handler;
import android.os.Message;

import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.utils.ConstValue;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;

import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

import java.util.HashMap;

/**
 * 在线文件发送（单聊）的监控线程：传输中每秒报告进度（what 429），结束后更新消息的文件状态并报告结果（what 418），
 * 消息格式与离线上传 UploadOfflineFile 相同。
 */
public class MyFileOnlineUpload extends Thread {

	private OutgoingFileTransfer transfer;

	private Msg msg;

	private String xmppId;

	private Handler handler;

	public MyFileOnlineUpload(OutgoingFileTransfer transfer, Msg msg, String xmppId, Handler handler) {
		this.transfer = transfer;
		this.msg = msg;
		this.xmppId = xmppId;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Each loop posts progress and then sleeps, so a transfer that finishes before the first
		// check posts no progress at all.
		while (!transfer.isDone()) {
			Msg progressMsg = new Msg();
			// The progress fraction is scaled and truncated; for example, 0.437 gives 43.
			progressMsg.setProgress("" + (int) (transfer.getProgress() * 100));
			send(ConstValue.REQUEST_UPLOAD_LOADING, progressMsg, "load");
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				// An interrupt is printed and ignored, and polling continues until the transfer is
				// done.
				e.printStackTrace();
			}
		}
		Msg result = new Msg();
		result.setMsg(msg.getMsg());
		String isSuccess;
		// Only complete counts as success; refused gets its own receive state but the same "fail"
		// flag, and any other status becomes fail.
		if (transfer.getStatus() == FileTransfer.Status.complete) {
			result.setReceive(Msg.Status.success);
			result.setProgress("100");
			isSuccess = "success";
		} else if (transfer.getStatus() == FileTransfer.Status.refused) {
			result.setReceive(Msg.Status.refused);
			isSuccess = "fail";
		} else {
			result.setReceive(Msg.Status.fail);
			isSuccess = "fail";
		}
		// 本地文件路径以保存的消息为准
		IMMessage saved = MessageManager.getInstance().getMessageByFrom(msg.getTouser(), xmppId);
		// When no saved message is found, the result has no file path.
		if (saved != null) {
			result.setFilePath(saved.getFileName());
		}
		// The stored message is updated before the result is posted, so a handler that reloads
		// from storage sees the new state.
		MessageManager.getInstance().updateContentByFrom(xmppId, result);
		send(ConstValue.REQUEST_UPLOAD_FILE, result, isSuccess);
	}

	private void send(int what, Msg msgJson, String isSuccess) {
		if (handler == null) {
			// Without a handler, messages are dropped, but the stored message is still updated.
			return;
		}
		HashMap<String, Object> responseParam = new HashMap<String, Object>();
		responseParam.put("msg", msgJson);
		responseParam.put("xmppId", xmppId);
		responseParam.put("isSuccess", isSuccess);
		Message message = Message.obtain();
		message.what = what;
		message.obj = responseParam;
		handler.sendMessage(message);
	}
}
