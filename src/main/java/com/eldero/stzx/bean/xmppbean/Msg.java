/*
 * Converts chat messages to and from the JSON text carried in an xmpp message body. toJson builds
 * an ordered JSON object through the recursive toJsonObject, then sets touser to the target JID.
 * For a conference room target it also adds flockID, looked up in the group list held statically
 * by GetRoomListHandle. analyseMsgBody reverses this through fromJsonObject, and falls back to a
 * plain text message when the body is not JSON or fails to parse. The transient send callback
 * never becomes part of the JSON.
 */
package com.eldero.stzx.bean.xmppbean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldero.stzx.bean.response.FlockList;
import com.eldero.stzx.handle.GetRoomListHandle;
import com.eldero.stzx.utils.StringUtil;

import org.jivesoftware.smack.packet.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息体：以 JSON 文本放在 xmpp 消息的 body 中收发。
 * <p>
 * JSON 字段：xPacketId（消息ID，接收方据此去重）、msg（文字或文件说明）、date（yyyy-MM-dd HH:mm:ss.SSS）、
 * type（Type 名称）、receive（Status 名称）、filePath（文件地址）、userid、fromuser（发送者JID）、
 * touser（接收者JID）、list（批量消息，元素同本结构）、flockID（群聊时的群组ID：群列表中该房间的群组ID，不在列表中时为房间JID的用户名部分）。
 */
public class Msg implements Serializable {

	private static final long serialVersionUID = -1209431738164905331L;

	/**
	 * 消息类型：文字、语音、图片、文件、视频
	 */
	public enum Type {
		normal, record, photo, file, vedio
	}

	/**
	 * 消息（文件）状态
	 */
	public enum Status {
		load, unload, success, fail, refused, start, wait
	}

	/**
	 * 文件传输描述 "类型_文件名" 中的类型，按下标：0 语音，1 图片，2 文字，3 文件，4 视频
	 */
	public static final String[] TYPE = { Type.record.toString(),
			Type.photo.toString(), Type.normal.toString(),
			Type.file.toString(), Type.vedio.toString() };

	private String xPacketId;

	/**
	 * 发送者用户名
	 */
	private String userid;

	private String msg;

	private String date;

	private Type type;

	private Status receive;

	/**
	 * 文件传输进度
	 */
	private String progress;

	private String filePath;

	private String fromuser;

	private String touser;

	private List<Msg> list;

	/**
	 * 发送结果回调，不随消息发送
	 */
	private transient Message.callback _cb;

	public Msg() {
	}

	/**
	 * 文字消息
	 */
	public Msg(String userid, String msg, String date, String touser) {
		this.userid = userid;
		this.msg = msg;
		this.date = date;
		this.touser = touser;
		// A text message always gets type normal, while receive, progress and filePath stay null.
		this.type = Type.normal;
	}

	/**
	 * 文件消息
	 */
	public Msg(String userid, String msg, String date, Type type,
			Status receive, String progress, String filePath, String touser) {
		this.userid = userid;
		this.msg = msg;
		this.date = date;
		this.type = type;
		this.receive = receive;
		this.progress = progress;
		this.filePath = filePath;
		this.touser = touser;
	}

	/**
	 * 生成发往 toJid 的消息体 JSON。发送者JID未设置时由 userid 得出；发往群聊房间（xxx@conference.域名）时带上 flockID
	 * （应用内新建的群，房间名不是群组ID，从群列表中取）。
	 */
	public static String toJson(Msg msg, String toJid) {
		JSONObject json = toJsonObject(msg);
		// With a null toJid, touser keeps msg.touser and no flockID is added.
		if (toJid != null) {
			json.put("touser", toJid);
			int at = toJid.indexOf("@conference");
			if (at > 0) {
				String flockID = toJid.substring(0, at);
				// The group list is shared static state; if it is not loaded yet, the room name
				// itself goes out as flockID.
				List<FlockList> flocks = GetRoomListHandle.mFlockRes == null ? null : GetRoomListHandle.mFlockRes.getFlocks();
				for (int i = 0; flocks != null && i < flocks.size(); i++) {
					// The first group whose flockName equals the room name and whose id is
					// non-null supplies the id. Entries with a null id are skipped, so a matching
					// but incomplete entry never replaces the room name with null.
					if (flockID.equals(flocks.get(i).getFlockName()) && flocks.get(i).getId() != null) {
						flockID = flocks.get(i).getId();
						break;
					}
				}
				json.put("flockID", flockID);
			}
		}
		return json.toJSONString();
	}

	/**
	 * Writes all message fields except progress and the callback, so those two never reach the
	 * receiver.
	 */
	private static JSONObject toJsonObject(Msg msg) {
		// The true argument makes the object keep insertion order, so keys appear in the order
		// they are put below.
		JSONObject json = new JSONObject(true);
		json.put("xPacketId", msg.xPacketId);
		json.put("userid", msg.userid);
		json.put("msg", msg.msg);
		json.put("date", msg.date);
		// type and receive are written as enum names only when set, so fromJsonObject's valueOf
		// sees either a valid name or no key.
		if (msg.type != null) {
			json.put("type", msg.type.toString());
		}
		if (msg.receive != null) {
			json.put("receive", msg.receive.toString());
		}
		json.put("filePath", msg.filePath);
		String fromuser = msg.fromuser;
		// fromuser is derived from userid only when it was not set; an explicit fromuser always
		// wins.
		if (fromuser == null && msg.userid != null) {
			fromuser = StringUtil.getJidByName(msg.userid);
		}
		json.put("fromuser", fromuser);
		json.put("touser", msg.touser);
		// Nested messages are written recursively with the same rules, but get no touser override
		// or flockID.
		if (msg.list != null) {
			JSONArray array = new JSONArray();
			for (Msg item : msg.list) {
				array.add(toJsonObject(item));
			}
			json.put("list", array);
		}
		return json;
	}

	/**
	 * 解析消息体 JSON。不是 JSON 的文本（如通知摘要 "[图片]" 或普通文字）得到 msg 为该文本的文字消息。
	 */
	public static Msg analyseMsgBody(String body) {
		// Leading whitespace is ignored when detecting JSON; a null body falls through and yields
		// a text message whose msg is null.
		if (body != null && body.trim().startsWith("{")) {
			try {
				// Any parse failure, including an unknown enum name in type or receive, is caught
				// here, and the raw body becomes a text message instead.
				return fromJsonObject(JSON.parseObject(body));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Msg msg = new Msg();
		msg.msg = body;
		msg.type = Type.normal;
		return msg;
	}

	/**
	 * Reads back the fields toJsonObject writes; flockID is not read into the Msg.
	 */
	private static Msg fromJsonObject(JSONObject json) {
		Msg msg = new Msg();
		msg.xPacketId = json.getString("xPacketId");
		msg.userid = json.getString("userid");
		msg.msg = json.getString("msg");
		msg.date = json.getString("date");
		String type = json.getString("type");
		// An absent or empty type leaves type null instead of normal, unlike the non-JSON fallback
		// path.
		if (!TextUtils.isEmpty(type)) {
			msg.type = Type.valueOf(type);
		}
		String receive = json.getString("receive");
		if (!TextUtils.isEmpty(receive)) {
			msg.receive = Status.valueOf(receive);
		}
		msg.filePath = json.getString("filePath");
		msg.fromuser = json.getString("fromuser");
		msg.touser = json.getString("touser");
		// A missing list stays null, while an empty array yields an empty list.
		JSONArray array = json.getJSONArray("list");
		if (array != null) {
			msg.list = new ArrayList<Msg>();
			for (int i = 0; i < array.size(); i++) {
				msg.list.add(fromJsonObject(array.getJSONObject(i)));
			}
		}
		return msg;
	}

	public String getxPacketId() {
		return xPacketId;
	}

	public void setxPacketId(String xPacketId) {
		this.xPacketId = xPacketId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Status getReceive() {
		return receive;
	}

	public void setReceive(Status receive) {
		this.receive = receive;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public List<Msg> getList() {
		return list;
	}

	public void setList(List<Msg> list) {
		this.list = list;
	}

	public Message.callback get_cb() {
		return _cb;
	}

	public void set_cb(Message.callback _cb) {
		this._cb = _cb;
	}
}
