/*
 * Builds a CreatGroupChatNotificationIQ from the body of an incoming IQ about a new group chat,
 * copying the fId, description and owner text and the first attribute of each item element. The
 * parser is advanced event by event until the groupchat end tag.
 */
package com.dorvivo.iqprovider;

import com.dorvivo.notificationiq.CreatGroupChatNotificationIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 创建群聊
 */
public class CreatGroupChatIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        CreatGroupChatNotificationIQ myCreatChatNotipacket = new CreatGroupChatNotificationIQ();

        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("fId".equals(parser.getName())) {
                    // nextText() returns the element's text and leaves the parser on its end tag,
                    // so the next turn starts after the element.
                    myCreatChatNotipacket.setfId(parser.nextText());
                } else if ("description".equals(parser.getName())) {
                    myCreatChatNotipacket.setDescription(parser.nextText());
                } else if ("owner".equals(parser.getName())) {
                    myCreatChatNotipacket.setOwner(parser.nextText());
                } else if ("item".equals(parser.getName())) {
                    myCreatChatNotipacket.setJid(parser.getAttributeValue(0));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // This end tag is the only way out of the loop, and the parser stays on it when
                // the IQ is returned.
                if ("groupchat".equals(parser.getName())) {
                    done = true;
                }
            }
        }

        return myCreatChatNotipacket;
    }
}
