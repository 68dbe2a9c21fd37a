/*
 * Carries an owner change for one group as a Smack IQ. setfId and setOwner fill the two fields,
 * and getChildElementXML writes them as fId and owner inside a flock element under the
 * groupchat:updateFlockOwner namespace.
 */
package com.dorvivo.notificationiq;

import org.jivesoftware.smack.packet.IQ;

public class UpdataGroupOwnerNotificationIQ extends IQ {
	private String fId;
	
	
	private String owner;

	public String getfId() {
		return fId;
	}

	public void setfId(String fid) {
		this.fId = fid;
	}

	public String getOwne() {
		return owner;
	}

	public void setOwner(String myowner ) {
		this.owner = myowner;
	}



	@Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
      
		buf.append("<").append("groupchat").append(" xmlns=\"").append("groupchat:updateFlockOwner\">");
        buf.append("<").append("flock").append(">");
		buf.append("<fId>").append(fId).append("</fId>");
	    buf.append("<owner>").append(owner).append("</owner>");
       
        // Closes flock and opens the groupchat closing tag, which the next two appends complete.
        buf.append("</").append("flock").append("></");
        buf.append("groupchat");
		buf.append(">");
        return buf.toString();
    }

}
