/*
 * Requests one group's details by writing the fid set beforehand inside a flock element under the
 * groupchat:getFlockInfo namespace; an unset fid is written as the text null.
 */
package com.dorvivo.sendiq;

import org.jivesoftware.smack.packet.IQ;

public class ObtainGroupInfoIQ extends IQ {

	private String fid;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}


	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<groupchat").append(" xmlns=\"").append("groupchat:getFlockInfo\">");
		buf.append("<flock>");
		buf.append("<fId>").append(fid).append("</fId>");
		buf.append("</flock>");
		buf.append("</groupchat>");
		System.out.println("==发送IQ==" + buf.toString());
		return buf.toString();
	}

}
