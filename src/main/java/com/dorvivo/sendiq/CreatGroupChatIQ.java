/*
 * Builds the outgoing request to create a group. The name becomes the description, and an optional
 * owner and the invited user ids are set beforehand; getChildElementXML assembles them under
 * groupchat:createflock. The current user's JID is looked up through the utility classes at
 * serialization time and written as the first member, ahead of the invited ids.
 */
package com.dorvivo.sendiq;

import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.tools.SiTuTools;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class CreatGroupChatIQ extends IQ {
	private String name=null;

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}


	public String getOwnername() {
		return ownername;
	}

	public void setOwnername(String ownername) {
		this.ownername = ownername;
	}

	private String ownername =null;
	private ArrayList<String> jids = new ArrayList<String>();
	public String getJids(int i) {
		return jids.get(i);
	}
	public void setJids(String jid) {
	
		jids.add(jid);
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<groupchat").append(" xmlns=\"").append("groupchat:createflock\">");
		buf.append("<flock>");
		// A null name makes StringBuilder append the text null, giving a description element
		// containing null; any other name is XML-escaped.
		buf.append("<description>").append(name == null ? null : StringUtils.escapeForXML(name)).append("</description>");
		// With no owner set, the owner element is left out entirely; otherwise the bare owner id
		// gets the same fixed host suffix as the members.
		if (ownername != null) {
			buf.append("<owner>").append(ownername).append("@203.0.113.10").append("</owner>");
		}
		buf.append("<members>");

		// the creating user is always added as a member
		String mJid = StringUtil.getJidByUserId(SiTuTools.getUserId());
		buf.append("<item jid=\"").append(mJid).append("\"").append("/>");
		System.out.println("myJid:" + mJid);
		
		for (String e : jids) {
			// The creator's JID is used exactly as returned, but invited ids get the host suffix
			// appended here.
			buf.append("<item jid=\"").append(e).append("@203.0.113.10\"").append("/>");
		}
		buf.append("</members>");
		buf.append("</flock>");
		buf.append("</groupchat>");
		System.out.println("==发送IQ==" + buf.toString());
		return buf.toString();
	}

}
