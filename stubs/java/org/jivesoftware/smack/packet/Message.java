// Stand-in for the patched aSmack's org.jivesoftware.smack.packet.Message that the chat code is written
// against: a message stanza (type, body, subject, id, properties) plus the fork's members: set_msg/get_msg
// carry the app's Msg that the stanza was built from, set_cb/get_cb and the nested Message.callback report
// the delivery outcome (success with the chat kind, or fail) to the screen that sent it.
package org.jivesoftware.smack.packet;

import com.eldero.stzx.bean.xmppbean.Msg;

import org.jivesoftware.smack.util.StringUtils;

public class Message extends Packet {

	public enum Type {
		normal, chat, groupchat, headline, error;

		/** The type named by a stanza's type attribute; normal when absent or unknown. */
		public static Type fromString(String name) {
			if (name != null) {
				for (Type t : values()) {
					if (t.name().equals(name)) {
						return t;
					}
				}
			}
			return normal;
		}
	}

	/** Told whether a sent message reached the other side ("singlechat" or "groupchat" on success). */
	public interface callback {
		void success(Message msg, String chatKind);

		void fail(Message msg);
	}

	private Type type = Type.normal;
	private String body;
	private String subject;
	private Msg _msg;
	private callback _cb;

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type == null ? Type.normal : type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** The app's message this stanza was built from (not sent on the wire). */
	public Msg get_msg() {
		return _msg;
	}

	public void set_msg(Msg msg) {
		this._msg = msg;
	}

	/** The sender's callback: the one set here, else the one its Msg carries. */
	public callback get_cb() {
		if (_cb != null) {
			return _cb;
		}
		return _msg != null ? _msg.get_cb() : null;
	}

	public void set_cb(callback cb) {
		this._cb = cb;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		buf.append(attributesXML());
		if (type != Type.normal) {
			buf.append(" type=\"").append(type.name()).append('"');
		}
		buf.append('>');
		if (subject != null) {
			buf.append("<subject>").append(StringUtils.escapeForXML(subject)).append("</subject>");
		}
		if (body != null) {
			buf.append("<body>").append(StringUtils.escapeForXML(body)).append("</body>");
		}
		buf.append(extensionsXML());
		buf.append("</message>");
		return buf.toString();
	}
}
