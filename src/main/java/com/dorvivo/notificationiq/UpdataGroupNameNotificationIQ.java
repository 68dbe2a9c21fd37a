package com.dorvivo.notificationiq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Child element carries one flock's fId and its new name (description) under
 * groupchat:updateFlockName; PULLParseUtils.UpdataGroupName reads them back from toXML().
 */
public class UpdataGroupNameNotificationIQ extends IQ {
	private String fId;

	private String description;

	public void setfId(String fid) {
		this.fId = fid;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<groupchat xmlns=\"groupchat:updateFlockName\">");
		buf.append("<flock>");
		buf.append("<fId>").append(StringUtils.escapeForXML(fId)).append("</fId>");
		buf.append("<description>").append(StringUtils.escapeForXML(description)).append("</description>");
		buf.append("</flock>");
		buf.append("</groupchat>");
		return buf.toString();
	}

}
