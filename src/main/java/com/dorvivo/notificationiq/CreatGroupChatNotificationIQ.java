/*
 * Models a group-creation notification as a Smack IQ whose child element, under
 * groupchat:createflock, carries the group fId, description, owner and member list. The setters
 * fill the fields and the member list, and getChildElementXML reads them all when the packet is
 * serialized; id is kept but not written.
 */
package com.dorvivo.notificationiq;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class CreatGroupChatNotificationIQ extends IQ {

	private String fId;

	private String description;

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
		buf.append("<").append("groupchat").append(" xmlns=\"").append("groupchat:createflock\">");
        // The inner flock element declares an empty default namespace, so its children are not in
        // the groupchat:createflock namespace.
        buf.append("<").append("flock").append(" xmlns=").append("\"\">");
		buf.append("<fId>").append(fId).append("</fId>");
		// Only the description goes through XML escaping; fId, owner and the jids are inserted as
		// given.
		buf.append("<description>").append(StringUtils.escapeForXML(description)).append("</description>");
		// The owner gets the resource suffix /Smack appended, so an owner set to a@host is written
		// as a@host/Smack.
		buf.append("<owner>").append(owner).append("/Smack").append("</owner>");
		buf.append("<members>");
		for (String e : jid) {
			buf.append("<item jid=\"").append(e).append("\"").append(" notification=").append("\"-1\"").append(" addressbook=").append("\"-1\"").append("/>");
		}
		buf.append("</members>");
		buf.append("</flock>");
		buf.append("</").append("groupchat").append(">");
		return buf.toString();
	}

}
