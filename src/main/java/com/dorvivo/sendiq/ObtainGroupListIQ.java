/*
 * Requests the group list. It has no fields, so every instance serializes to the same
 * groupchat:getFlockList element with an empty flock child.
 */
package com.dorvivo.sendiq;

import org.jivesoftware.smack.packet.IQ;

public class ObtainGroupListIQ extends IQ {

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<groupchat").append(" xmlns=\"").append("groupchat:getFlockList\">");
        buf.append("<flock>");
        buf.append("</flock>");
        buf.append("</groupchat>");
        System.out.println("==发送获取群聊IQ==" + buf.toString());
        return buf.toString();
    }

}
