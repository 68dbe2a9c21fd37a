/*
 * Uploads one file on a background thread and then sends an XMPP message that carries the file's
 * web URL. The outcome is written to the message store through MessageManager and posted to a
 * Handler as a REQUEST_UPLOAD_FILE Message holding a result map. Static synchronized methods
 * manage the uploads map, which holds one task per xmppId. Cancelling sets the requester status to
 * "cancle", so run skips its store update, deregistration and notification. Callers can detach or
 * reattach the Handler and listener while a task runs, and run clears both when it ends.
 */
package com.eldero.stzx.utils.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.eldero.stzx.bean.response.UploadRes;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.ui.widget.uploadfile.FormFile;
import com.eldero.stzx.ui.widget.uploadfile.SocketHttpRequester;
import com.eldero.stzx.utils.ConstValue;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.AbstractChat;
import com.eldero.stzx.utils.xmpp.manager.MessageManager;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;
import com.eldero.stzx.utils.xmpp.manager.XmppMessageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.jivesoftware.smack.XMPPException;

/**
 * Background thread that posts one file, then sends the XMPP message carrying its web URL. Running
 * tasks live in the static uploads map keyed by xmppId, so at most one task exists per message id.
 */
public class UploadOfflineFile extends Thread {
	/**
	 * Running tasks keyed by message xmppId; it is guarded by the class lock, which the static
	 * synchronized methods and removeUpdateThread both take.
	 */
	private static HashMap<String, UploadOfflineFile> uploads = new HashMap<String, UploadOfflineFile>();
	
	private Handler handler;
	private FormFile formfile;
	private Msg msgJson;
	private String xmppId;
	private String isGroupChat;// 是否是群聊 groupchat--群聊、singlechat--单聊
	private ProgressBar probar;
	/**
	 * Does the HTTP post and holds the progress and status that getProgress, getStatus and
	 * setStatus read or write.
	 */
	private SocketHttpRequester shr;
	private String roomdescription;

	private AbstractChat.SendMsgchangeUiListener scl;

	public void setScl(AbstractChat.SendMsgchangeUiListener scl) {
		this.scl = scl;
	}

	/**
	 * If a task for xmppId is already registered, the call is ignored and its arguments are
	 * dropped; only a new id creates, registers and starts a thread.
	 */
	public static synchronized void upload(Msg msg, FormFile formfile, String xmppId,
			Handler handler, String isGroupChat,String roomdescription, AbstractChat.SendMsgchangeUiListener scl) {
		if (uploads != null) {
			UploadOfflineFile upload = uploads.get(xmppId);
			if (upload == null) {
				upload = new UploadOfflineFile(msg, formfile, xmppId, handler,
						isGroupChat,roomdescription, scl);
				uploads.put(xmppId, upload);
				upload.start();
			}
		}
	}

	/**
	 * 清空handler
	 */
	public static synchronized void removeHandle(){
		// Detaches the handler from every task and its requester, so tasks that finish later post
		// nothing.
		if(uploads != null && uploads.size() > 0){
				Iterator<String> iterators = uploads.keySet().iterator();
				while(iterators.hasNext()){
					String key = iterators.next();
					
					uploads.get(key).setHandler(null);
				}
		}
	}
	
	/**
	 * 删除所有上传任务
	 * @return
	 */
	public static synchronized boolean destroyUpload(){
		// Writes a new Msg carrying only a fail status into the group or single-chat store for
		// each registered id; returns false when nothing is registered.
		if(uploads != null && uploads.size() > 0){
			Iterator<String> iterators = uploads.keySet().iterator();
			while(iterators.hasNext()){
				String key = iterators.next();
				UploadOfflineFile uploadfile = uploads.get(key);
				Msg msgJs = new Msg();
				msgJs.setReceive(Msg.Status.fail);
				uploadfile.setStatus("fail");
				if("groupchat".equals(uploadfile.getIsGroupChat())){
					MessageManager.getInstance().updateMutiContentByFrom(uploadfile.getXmppId(), msgJs);
				}else if("singlechat".equals(uploadfile.getIsGroupChat())){
					MessageManager.getInstance().updateContentByFrom(uploadfile.getXmppId(), msgJs);
				}
			}
			// Entries are cleared after the loop because removing them through the map during
			// keySet iteration would throw ConcurrentModificationException.
			uploads.clear();
			return true;
		}else{
			return false;
		}
	}
	public UploadOfflineFile(Msg msg, FormFile formfile, String xmppId,
			Handler handler, String isGroupChat,String roomdescription, AbstractChat.SendMsgchangeUiListener scl) {
		this.msgJson = msg;
		this.formfile = formfile;
		this.xmppId = xmppId;
		this.handler = handler;
		this.isGroupChat = isGroupChat;
		this.roomdescription = roomdescription;
		this.scl = scl;
		// The requester is given the same handler, and setHandler later keeps the two in step.
		this.shr = new SocketHttpRequester(handler);
	}
	/**
	 * With this constructor shr stays null, so getProgress returns 0, getStatus returns null and
	 * setStatus does nothing.
	 */
	public UploadOfflineFile(){
		
		
	}
	
	/**
	 * Even with no registered task, this still deletes the stored message and posts a "cancle"
	 * result with a fail Msg.
	 */
	public static synchronized void deleteUpload(IMMessage imessage,Context context, Handler handler){
		if(uploads != null){
			Message message = Message.obtain();
			message.what = ConstValue.REQUEST_UPLOAD_FILE;
			UploadOfflineFile upload=uploads.get(imessage.getMessageXmppId());
			if (upload != null) {
				upload.setStatus("cancle");
			}
			String isSuccess="cancle";
			Msg msg=new Msg();
			msg.setReceive(Msg.Status.fail);
			msg.setFilePath(imessage.getFileName());
			msg.setMsg(imessage.getContent());
			HashMap<String, Object> responseParam=new HashMap<String, Object>();
			responseParam.put("msg", msg);
			responseParam.put("xmppId", imessage.getMessageXmppId());
			responseParam.put("isSuccess", isSuccess);
			// Any message type other than "singlechat" is deleted from the group-chat store.
			if("singlechat".equals(imessage.getMessageType())){
				MessageManager.getInstance().delChatMessageWithSbAndXmppId(imessage.getToSubJid(), imessage.getMessageXmppId());
			}else{
				MessageManager.getInstance().delMutiChatMsgWithSbAndXmppId(imessage.getToSubJid(), imessage.getMessageXmppId());
			}
			message.obj = responseParam;
			if (handler != null) {
				handler.sendMessage(message);
			}
			// The entry is removed here because a cancelled run skips removeUpdateThread.
			UploadOfflineFile.uploads.remove(imessage.getMessageXmppId());
			
		}
	}

	public int getProgress() {
		if (shr != null) {
			return shr.getmProgress();
		} else {
			return 0;
		}
	}

	/**
	 * 设置上传状态
	 */
	public void setStatus(String cancle) {
		if (shr != null) {
			shr.setStatus(cancle);
		}
	}

	public String getStatus() {
		if (shr != null) {
			return shr.getStatus();
		} else {
			return null;
		}
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = ConstValue.REQUEST_UPLOAD_FILE;
		HashMap<String, Object> responseParam = null;
		String isSuccess = "fail";
		try {
			System.out.println("离线文件上传");
			responseParam = new HashMap<String, Object>();
			// The URL is built from SERVER_HOST on port 9092; the result map and xmppId are passed
			// along with the file.
			if (shr.post("http://"+XmppConnectionManager.SERVER_HOST+":9092/IMServer/imInterface?method=newUpload", responseParam,
					formfile,xmppId)) {

				// No server reply is parsed here: a UploadRes with code "10000" and the FormFile's
				// web URL is serialized into "jsondata", so sendFileXmppMessage finds the success
				// code.
				UploadRes uploadRes = new UploadRes();
				uploadRes.setResCode("10000");
				uploadRes.setPath(formfile.getWebUrl());
				responseParam.put("jsondata",JSON.toJSONString(uploadRes));
				// If the upload was cancelled during the post, no XMPP message is sent and the map
				// keeps only "jsondata".
				if (!"cancle".equals(getStatus())) {
					if (responseParam != null && responseParam.size() > 0) {

						if (sendFileXmppMessage(responseParam)) {// 解析上传返回结果，发送xmpp消息
							msgJson.setReceive(Msg.Status.success);
							msgJson.setProgress("100");
							msgJson.setFilePath(formfile.getFile().getPath());
							responseParam.put("msg", msgJson);
							isSuccess = "success";
							responseParam.put("xmppId", xmppId);
							responseParam.put("isSuccess", isSuccess);
							System.out.println("离线文件上传成功");
						} else {
							msgJson.setReceive(Msg.Status.fail);
							msgJson.setFilePath(formfile.getFile().getPath());
							responseParam.put("msg", msgJson);
							responseParam.put("xmppId", xmppId);
							responseParam.put("isSuccess", isSuccess);
							System.out.println("离线文件上传失败false");
						}

					} else {
						System.out.println("离线文件上传失败responseParam为null");
						msgJson.setReceive(Msg.Status.fail);
						msgJson.setFilePath(formfile.getFile().getPath());
						responseParam.put("msg", msgJson);
						responseParam.put("xmppId", xmppId);
						responseParam.put("isSuccess", isSuccess);
					}
				}
			} else {
				if (!"cancle".equals(getStatus())) {
					System.out.println("离线文件上传失败false");
					msgJson.setReceive(Msg.Status.fail);
					responseParam.put("msg", msgJson);
					responseParam.put("xmppId", xmppId);
					responseParam.put("isSuccess", isSuccess);
				}
			}

		} catch (XMPPException e1) {
			e1.printStackTrace();
			msgJson.setReceive(Msg.Status.fail);
			msgJson.setFilePath(formfile.getFile().getPath());
			responseParam.put("isSuccess", isSuccess);
			responseParam.put("msg", msgJson);
			responseParam.put("xmppId", xmppId);
		} catch (Exception e) {

			// Also reached when the timestamp suffix of xmppId is not a number, in which case the
			// message is marked failed.
			System.out.println("离线文件上传失败异常");
			msgJson.setReceive(Msg.Status.fail);
			msgJson.setFilePath(formfile.getFile().getPath());
			responseParam.put("isSuccess", isSuccess);
			responseParam.put("msg", msgJson);
			responseParam.put("xmppId", xmppId);
			e.printStackTrace();
		} finally {
			// Only uploads that were not cancelled update the store, leave the registry and
			// notify. The handler is copied to a local so a concurrent setHandler(null) cannot
			// null it between the check and the send.
			if (!"cancle".equals(getStatus())) {

				DbHandle(isSuccess,msgJson, xmppId);

				removeUpdateThread();

				message.obj = responseParam;
				Handler h = handler;
				if (h != null) {
					h.sendMessage(message);
				}
			}
			// References are dropped on every exit, including cancellation, so the finished thread
			// keeps no handler or listener.
			setHandler(null);
			setScl(null);
		}
	}

	private void removeUpdateThread() {
		if (StringUtil.notEmpty(xmppId)) {
			// Takes the same class lock as the static synchronized methods that read the map.
			synchronized (UploadOfflineFile.class) {
				uploads.remove(xmppId);
			}
		}

	}

	/** * 对独立上传或群组上传消息 */
	private void DbHandle(String isSuccess, Msg messageJson, String id) {
		// Values other than "groupchat" and "singlechat" leave the store untouched.
		if ("groupchat".equals(isGroupChat)) { // groupchat--群聊、singlechat--单聊
			MessageManager.getInstance().updateMutiContentByFrom(id,
					messageJson);
		} else if ("singlechat".equals(isGroupChat)) {
			MessageManager.getInstance().updateContentByFrom(id, messageJson);
		}
	}

	/**
	 * 解析上传文件返回结果，主要是url和xmpp发送消息
	 * 
	 * @param responseParam
	 * @return
	 * @throws XMPPException
	 * @throws Exception
	 */
	private boolean sendFileXmppMessage(HashMap<String, Object> responseParam)
			throws XMPPException, Exception {
		boolean isSuccess = false;
		// Concatenation turns a missing "jsondata" into the string "null", which fails the code
		// check below.
		String jsonRes = responseParam.get("jsondata") + "";
		UploadRes uploadRes = JSON.parseObject(jsonRes, UploadRes.class);
		if (uploadRes != null && "10000".equals(uploadRes.getResCode())) { // 10000
																			// 成功
			isSuccess = true;
			msgJson.setReceive(Msg.Status.success);
			msgJson.setProgress("100");
			msgJson.setFilePath(formfile.getFile().getPath());
			// The chat is registered with the listener before the message is sent through it.
			XmppMessageManager.getInstance().addChat(msgJson.getTouser(),msgJson.getUserid(),isGroupChat,roomdescription, scl);
			// The timestamp is the last underscore segment of xmppId, e.g. "u1_12345" gives 12345;
			// a non-numeric segment throws NumberFormatException.
			String[] xs=xmppId.split("_");
			long timeStamp=Long.parseLong(xs[xs.length-1]);
			XmppMessageManager.getInstance().sendXmppMessage(msgJson.getTouser(),msgJson,timeStamp,uploadRes.getPath(),msgJson.getUserid(),isGroupChat,roomdescription);
		}
		return isSuccess;
	}

	public FormFile getFormfile() {
		return formfile;
	}

	public void setFormfile(FormFile formfile) {
		this.formfile = formfile;
	}

	public Msg getMsgJson() {
		return msgJson;
	}

	public void setMsgJson(Msg msgJson) {
		this.msgJson = msgJson;
	}

	public String getXmppId() {
		return xmppId;
	}

	public void setXmppId(String xmppId) {
		this.xmppId = xmppId;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Reattaches a handler to a running task by id; it does nothing if no task is registered.
	 */
	public static synchronized void setHandler(String key,Handler handler) {
		UploadOfflineFile upload = uploads.get(key);
		if(upload != null){
			upload.setHandler(handler);
		}
	}

	public static synchronized void removeAllRefer() {
		Set<String> keys = uploads.keySet();
		for (String key : keys) {
			UploadOfflineFile upload = uploads.get(key);
			if (upload != null) {
				upload.setHandler(null);
				upload.setScl(null);
			}
		}

	}

	/**
	 * Returns 0 for an unknown id or an empty registry.
	 */
	public static synchronized int getProgress(String key) {
		if (uploads != null && uploads.size() > 0) {
			UploadOfflineFile upload = uploads.get(key);
			if (upload != null) {
				return upload.getProgress();
			} else {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * The requester gets the handler too, so both report to the same target.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		if (shr != null) {
			shr.setHandler(handler);
		}
	}

	public String getIsGroupChat() {
		return isGroupChat;
	}

	public void setIsGroupChat(String isGroupChat) {
		this.isGroupChat = isGroupChat;
	}

	public ProgressBar getProbar() {
		return probar;
	}

	public void setProbar(ProgressBar probar) {
		this.probar = probar;
	}

	public interface setPostHandler {

		void setHandler(Handler handler);
	}

}
