/*
 * Base class for one conversation with a peer JID. Subclasses supply chat creation, the actual
 * XMPP send and local message persistence, and this class decides the order in which messages are
 * built, sent and saved. A text message gets a remote timestamp and is saved before it is passed
 * to sendXmppMessage. A file message is sent only when online, is then saved, and afterwards its
 * file is transferred either directly to the peer or by offline upload. One timestamp drives the
 * date, the new file name and the xmpp id, which links the saved record to its transfer.
 */
package com.eldero.stzx.utils.xmpp.manager;

import android.content.Context;
import android.os.Handler;

import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.bean.xmppbean.IMMessage;
import com.eldero.stzx.bean.xmppbean.Msg;
import com.eldero.stzx.bean.xmppbean.User;
import com.eldero.stzx.ui.widget.uploadfile.FormFile;
import com.eldero.stzx.utils.CallOtherOpeanFile;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.GetTimeUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.MyFileOnlineUpload;
import com.eldero.stzx.utils.xmpp.UploadOfflineFile;
import com.eldero.stzx.utils.xmpp.XmppUtils;

import java.io.File;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

/**
 * 抽象Xmpp Chat
 * @ClassName:  AbstractChat  
 * @PackageName:com.eldero.stzx.utils.xmpp.manager 
 */
public abstract class AbstractChat  {
	/**
	 * 发送消息改变列表接口
	 * @ClassName:  SendMsgchangeUiListener
	 * @PackageName:com.eldero.stzx.utils.xmpp.manager
	 */
	public interface SendMsgchangeUiListener {

		public void sendMsgRefreshUI(IMMessage msg);
		public void notifyDataChanged();
	}
	/**
	 * 创造聊天出错接口
	 * @ClassName:  creatChatError
	 * @PackageName:com.eldero.stzx.utils.xmpp.manager
	 */
	public interface creatChatError {
		/**
		 * 聊天出错
		 * @param from toJid
		 */
		public void handleError(String from);

	}
	/**
	 * Set through setSendMsgChangeListener; this class only stores it for subclasses.
	 */
	protected SendMsgchangeUiListener sendMsgChangeListener;
	
	protected creatChatError creatChatErrorListener;

	private Context mContext;

	protected String toJid;

	/**
	 * 当前用户
	 * **/
	protected String currentUser;

	/**
	 * A chat is created during construction only when isGroupChat is exactly "singlechat"; any
	 * other value, including null, skips it. The abstract creatChat runs before the subclass
	 * constructor body, so subclass fields are not yet initialised at that point.
	 */
	public AbstractChat(String currentUser, String toJid,
			String isGroupChat) throws XMPPException {
		this.toJid = toJid;
		this.currentUser = currentUser;
		if ("singlechat".equals(isGroupChat)) {
			creatChat(toJid);
		}
	}

	public abstract void creatChat(String toJid) throws XMPPException ;

	public abstract void reCreatChat(String toJid) throws XMPPException ;
	
	/**
	 * Builds an IMMessage without storing it. The date is formatted from timeStamp, the message is
	 * marked offline ("0") and single chat, and its id is the xmpp username, an underscore and the
	 * timestamp (for example u1_1700000000000). The file path becomes the file name, and any
	 * fileType other than normal starts in load status.
	 */
	public IMMessage initMessage(String content, long timeStamp,
			String fromSubJid, String toSubJid, int msgType, String fileType,
			String filePath, String msg_name) throws Exception {
		String date = DateUtlis.getMillon(timeStamp);
		IMMessage newMessage = new IMMessage(content, date, fromSubJid,
				toSubJid, 1, fileType, msg_name);
		newMessage.setIsOnline("0");
		newMessage.setMessageType("singlechat");
		newMessage
				.setMessageXmppId(LoginSuccessInfo.getInstance().xmpp_username
						+ "_" + timeStamp);
		newMessage.setFileName(filePath);
		if (!Msg.Type.normal.toString().equals(fileType)) {
			newMessage.setFileMessageStatus(Msg.Status.load.toString());
		}
		return newMessage;
	}


	
	public void sendMessage(String messageContent, Msg.Type messageType,Message.callback _cb,User user) throws Exception {
		System.out.println("当前时间-开始:sendMessage" +System.currentTimeMillis());
		// This single timestamp gives both the formatted date in the Msg and the value passed to
		// saveMessage and sendXmppMessage.
		long timeStamp = GetTimeUtil.getRemoteDate().getTime();
		String date = DateUtlis.getMillon(timeStamp);
		Msg msgJson = null;
		// Only normal messages build a Msg; for any other type msgJson stays null and is passed as
		// null to sendXmppMessage.
		if (Msg.Type.normal.equals(messageType)) {
			msgJson =new Msg(currentUser, messageContent, date, toJid);
			msgJson.set_cb(_cb);
		} 
		
		// The display name uses the user's normal name and falls back to the nickname when that is
		// empty; with no user it stays null.
		String msg_name = null;
		if(user != null) {
			if(!StringUtil.empty(user.getNormalName())) {
				msg_name = user.getNormalName();
			}else {
				msg_name = user.getNickName();
			}
		}
		
		// The message is saved before it is sent, so the local record exists even if the XMPP send
		// throws.
		saveMessage(messageContent, timeStamp, StringUtil.getJidByName(currentUser), toJid, 1, messageType.toString(), null, msg_name);
		sendXmppMessage(msgJson, timeStamp,null);
	}
	
	public abstract void sendXmppMessage(String messageContent) throws XMPPException, Exception;
	public abstract void sendXmppMessage(Msg msgJson, long timeStamp,String isOnline) throws XMPPException, Exception;
	public abstract void saveMessage(String messageContent, long timeStamp,
			String fromSubJid, String toSubJid, int msgType, String fileType,
			String filePath, String msgName) throws Exception ;

	/**
	 * The order here is the reverse of sendMessage: the XMPP message goes out first, only when
	 * online, with the generated file name as its third argument. If that send throws, the save is
	 * skipped. Offline messages are only saved.
	 */
	protected void sendAndSaveMessage(Msg msgJson,String fileName,String filePath,long timeStamp,boolean isOnline,User user)throws Exception {
		if (isOnline) {
			sendXmppMessage(msgJson, timeStamp, fileName);
		}
		
		String msg_name = null;
		if(user != null) {
			if(!StringUtil.empty(user.getNormalName())) {
				msg_name = user.getNormalName();
			}else {
				msg_name = user.getNickName();
			}
		}
		saveMessage(msgJson.getMsg(), timeStamp, StringUtil.getJidByName(currentUser), toJid, 1, msgJson.getType().toString(), filePath, msg_name);   
	}
	public abstract void setRoomDescription(String roomDescription);
	public void sendFile(String filePath, 
            String fileContent, 
            Msg.Type messageType, 
            boolean isOnline,
            Handler uiHandler ,
            String isGroupChat,
            String roomDescription,
           SendMsgchangeUiListener scl,Message.callback _cb,User user) throws XMPPException, Exception {
		
		// A null path fails before anything is sent, saved or transferred.
		if(filePath==null){
			throw new Exception("文件获取失败");
		}
		long timeStamp = GetTimeUtil.getRemoteDate().getTime();
		String date = DateUtlis.getMillon(timeStamp);
		// The same timestamp also forms the xmpp id passed below, so the new file name and the
		// transfer id stay paired with the saved message.
		String fileName = XmppUtils.getNewFileName(filePath, "" + timeStamp);
		Msg msgJson = new Msg(currentUser, fileContent, date, messageType,Msg.Status.load,null,filePath,toJid);
		msgJson.set_cb(_cb);
		sendAndSaveMessage(msgJson, fileName, filePath, timeStamp, isOnline,user);
		
		// The transfer starts only after sendAndSaveMessage returns, so a transfer failure leaves
		// the message already saved, and already sent when online.
		thrasferFile(filePath, msgJson, fileName, LoginSuccessInfo.getInstance().xmpp_username
							+ "_" + timeStamp, isOnline, uiHandler, isGroupChat, roomDescription, scl);
	}
	
	private void thrasferFile(String path, 
                            Msg msg, 
                            String newFileName, 
                            String xmppId, 
                            boolean isOnline ,
                            Handler uiHandler,
                            String isGroupChat,
                            String roomDescription,
                            SendMsgchangeUiListener scl) throws XMPPException, Exception {
			
			if (isOnline) {// 在线的传输方式
				System.out.println("在线文件发送");
				// Online transfer goes to the peer JID with the fixed resource MY_RESOUCE_NAME
				// appended, as peer@host/<resource>.
				String toTransfile = toJid
					+ "/" + XmppConnectionManager.MY_RESOUCE_NAME;
					FileTransferManager sendFilemanager = new FileTransferManager(XmppConnectionManager.getInstance().getConnection());
					OutgoingFileTransfer sendTransfer = sendFilemanager.createOutgoingFileTransfer(toTransfile);
					// The remote file name is the message type, an underscore and the new file
					// name. The transfer object is then handed to a MyFileOnlineUpload thread
					// together with the message, xmpp id and UI handler.
					sendTransfer.sendFile(new File(path), msg.getType() + "_" + newFileName);
					new MyFileOnlineUpload(sendTransfer,msg,xmppId,uiHandler).start();

			
				
			} else {// 离线的传输方式
				System.out.println("离线文件发送");
					File file = new File(path);
					// Offline files are wrapped as a FormFile with their file type and MIME type
					// and passed to UploadOfflineFile. That upload also receives the group-chat
					// flag, the room description and the UI listener.
					FormFile fromFile = new FormFile(file, CallOtherOpeanFile.getFileType(file), CallOtherOpeanFile.getMIMEType(file));
					UploadOfflineFile.upload(msg,fromFile,xmppId,uiHandler,isGroupChat,roomDescription,scl);
			}
			
			
	}

	public void setSendMsgChangeListener(
			SendMsgchangeUiListener sendMsgChangeListener) {
		this.sendMsgChangeListener = sendMsgChangeListener;
	}
	
	/**
	 * The listener is only stored here; this class itself never calls handleError.
	 */
	public void setCreatChatErrorListener(
			creatChatError creatChatErrorListener) {
		this.creatChatErrorListener = creatChatErrorListener;
	}

	
}
