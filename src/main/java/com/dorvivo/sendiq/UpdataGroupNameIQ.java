/*
 * Requests a group rename. setFid picks the group and setName gives the new name, and
 * getChildElementXML writes them as fId and description under groupchat:updateFlockName.
 */
package com.dorvivo.sendiq;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class UpdataGroupNameIQ extends IQ {
	private String name;

	
	private String fid;
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}


	@Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
      
		buf.append("<groupchat").append(" xmlns=\"").append("groupchat:updateFlockName\">");
        buf.append("<flock>");
		buf.append("<fId>").append(fid).append("</fId>");
	    // The new name is sent in the description element, escaped for XML; a null name is written
	    // as the literal text null.
	    buf.append("<description>").append(name == null ? null : StringUtils.escapeForXML(name)).append("</description>");
       
        buf.append("</flock>");
        buf.append("</groupchat>");
        System.out.println("==发送IQ==" + buf.toString());
		return buf.toString();
    }

}
