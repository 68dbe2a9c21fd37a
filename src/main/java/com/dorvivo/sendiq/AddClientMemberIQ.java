/*
 * Builds the outgoing request that adds members to an existing group. setFid names the group, each
 * setJids call appends one user id, and getChildElementXML writes them under the
 * groupchat:addClientMember namespace.
 */
package com.dorvivo.sendiq;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;

public class AddClientMemberIQ extends IQ {
	private String fid;
	private ArrayList<String> jids = new ArrayList<String>();

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getJids(int i) {
		return jids.get(i);
	}

	public void setJids(String jid) {
		jids.add(jid);
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<groupchat").append(" xmlns=\"").append("groupchat:addClientMember\">");
		buf.append("<flock>");
		buf.append("<fId>").append(fid).append("</fId>");
		buf.append("<members>");
		for (String e : jids) {
			// Ids are stored bare and get the fixed host suffix only at serialization, so callers
			// pass just the part before the @.
			buf.append("<item jid=\"").append(e).append("@203.0.113.10\"").append("/>");
		}
		buf.append("</members>");
		buf.append("</flock>");
		buf.append("</groupchat>");
		System.out.println("==发送IQ==" + buf.toString());
		return buf.toString();
	}
}
