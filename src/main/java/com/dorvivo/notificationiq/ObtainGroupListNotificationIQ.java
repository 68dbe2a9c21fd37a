/*
 * Represents a list of groups as a Smack IQ under groupchat:getFlockList, kept as three parallel
 * lists of fId, description and owner. Each setter appends to its own list. Callers must add one
 * value to each list per group, in the same order, so that index i describes a single group.
 */
package com.dorvivo.notificationiq;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class ObtainGroupListNotificationIQ extends IQ {

	private String id;

	private ArrayList<String> fid = new ArrayList<String>();

	private ArrayList<String> description = new ArrayList<String>();
	
	private ArrayList<String> owner = new ArrayList<String>();

	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

	public String getFid(int i) {
		return fid.get(i);
	}

	public void setFid(String myfid) {
		fid.add(myfid);
	}

	public String getDescription(int i) {
		return description.get(i);
	}

	public void setDescription(String mydescription) {
		description.add(mydescription);
	}

	public String getOwner(int i) {
		return owner.get(i);
	}

	public void setOwner(String myowner) {
		owner.add(myowner);
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("groupchat").append(" xmlns=\"").append("groupchat:getFlockList\">");
		buf.append("<").append("flocks").append(" xmlns=").append("\"\">");
		// The loop is driven by fid's size and reads description and owner at the same index, so a
		// shorter description or owner list makes get throw IndexOutOfBoundsException, and extra
		// entries in a longer one are ignored.
		for (int i = 0; i < fid.size(); i++) {
			buf.append("<flock>");
			buf.append("<fId>").append(fid.get(i)).append("</fId>");
			buf.append("<description>").append(StringUtils.escapeForXML(description.get(i))).append("</description>");
			buf.append("<owner>").append(owner.get(i)).append("</owner>");
			buf.append("</flock>");
		}
		buf.append("</flocks>");
		buf.append("</").append("groupchat").append(">");
		// The built XML is printed to standard output on every serialization.
		System.out.println("====获取===" + buf.toString());
		return buf.toString();
	}

}
