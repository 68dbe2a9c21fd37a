/*
 * Describes one group's details as a Smack IQ under groupchat:getFlockInfo. The fId, escaped
 * description, owner and members are set through the setters and written out by
 * getChildElementXML. Unlike the create notification, the owner is written without a resource
 * suffix, and the id field is stored but not serialized.
 */
package com.dorvivo.notificationiq;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
获取群组信息
 */
public class ObtainGroupInfoNotificationIQ extends IQ {

	private String fId;
	
	private String description;
	
	/**
	 * setJid appends to this list, so repeated calls accumulate members, duplicates included, and
	 * getJid(i) indexes them in insertion order.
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
        buf.append("<").append("groupchat").append(" xmlns=\"").append("groupchat:getFlockInfo\">");
        // The empty xmlns on flock takes its children out of the groupchat namespace.
        buf.append("<").append("flock").append(" xmlns=").append("\"\">");
		buf.append("<fId>").append(fId).append("</fId>");
		buf.append("<description>").append(StringUtils.escapeForXML(description)).append("</description>");
		buf.append("<owner>").append(owner).append("</owner>");
        buf.append("<members>");
        for (String e : jid) {
            // Each member item carries notification and addressbook set to the constant -1,
            // whatever the input.
            buf.append("<item jid=\"").append(e).append("\"").append(" notification=").append("\"-1\"").append(" addressbook=").append("\"-1\"").append("/>");
        }
        buf.append("</members>");
        buf.append("</flock>");
        buf.append("</").append("groupchat").append(">");
        return buf.toString();
    }

}
