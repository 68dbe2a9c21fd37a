/*
 * Stanza that answers the server with the logged-in XMPP user name, tagged with the given packet
 * id.
 */
package com.eldero.stzx.utils.xmpp.service;

import com.eldero.stzx.bean.LoginSuccessInfo;

import org.jivesoftware.smack.packet.Packet;

/**
 *
 * 用来传递登陆的xmpp用户名，返回确认包
 */

public class ResultPacket extends Packet {
    private final String id;

    public ResultPacket(String id) {
        this.id = id;
    }

    @Override
    public String toXML() {
        StringBuilder stanza = new StringBuilder();
        // For id 7 and user name u, the output is <success packId= '7'>u</success>.
        stanza.append("<success packId= '").append(id).append("'>");
        stanza.append(LoginSuccessInfo.getInstance().xmpp_username);
        stanza.append("</success>");
        return stanza.toString();
    }

}
