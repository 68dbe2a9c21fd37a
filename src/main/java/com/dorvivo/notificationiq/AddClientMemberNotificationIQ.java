/*
 * Holds a group add-member notification as a Smack IQ. The setters collect the group's fId and the
 * member jids, and getChildElementXML writes them under the groupchat:addClientMember namespace.
 * Only fId and the jid list reach the XML; description, owner and id are stored but never written.
 */
package com.dorvivo.notificationiq;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;

public class AddClientMemberNotificationIQ extends IQ {

	private String fId;

	private String description;

	/**
	 * Each setJid call appends rather than replaces, so jids build up in call order and getJid(i)
	 * reads them back by that index.
	 */
	private ArrayList<String> jid = new ArrayList<String>();
	private String owner ;

	private String id ;

	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}


	public String getfId() {
		return fId;
	}

	public void setfId(String fId) {
		this.fId = fId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getJid(int i) {
		return jid.get(i);
	}

	public void setJid(String jid) {
		this.jid.add(jid);
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}


	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("groupchat").append(" xmlns=\"").append("groupchat:addClientMember\">");
		buf.append("<flock>");
		buf.append("<fId>").append(fId).append("</fId>");
		buf.append("<members>");
		// Each member becomes one item with notification and addressbook fixed at -1, and an empty
		// list yields an empty members element.
		for (String e : jid) {
			buf.append("<item jid=\"").append(e).append("\"").append(" notification=").append("\"-1\"").append(" addressbook=").append("\"-1\"").append("/>");
		}
		buf.append("</members>");
		buf.append("</flock>");
		buf.append("</").append("groupchat").append(">");
		return buf.toString();
	}

}
