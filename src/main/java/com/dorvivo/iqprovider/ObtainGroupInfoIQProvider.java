/*
 * Parses the reply to a group-detail request into a CreatGroupChatNotificationIQ, the same result
 * type used for group creation. It fills fId, description and owner from element text and jid from
 * item attributes until the groupchat element closes.
 */
package com.dorvivo.iqprovider;

import com.dorvivo.notificationiq.CreatGroupChatNotificationIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 获取群的详细信息
 */
public class ObtainGroupInfoIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        CreatGroupChatNotificationIQ notification = new CreatGroupChatNotificationIQ();
        boolean done = false;
        while (!done) {
            // Each turn reads one event; text, whitespace and other tags fall through untouched.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("fId".equals(parser.getName())) {
                    notification.setfId(parser.nextText());
                } else if ("description".equals(parser.getName())) {
                    notification.setDescription(parser.nextText());
                } else if ("owner".equals(parser.getName())) {
                    notification.setOwner(parser.nextText());
                } else if ("item".equals(parser.getName())) {
                    // setJid runs once per item element, in document order, with that item's first
                    // attribute whatever it is named.
                    notification.setJid(parser.getAttributeValue(0));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("groupchat".equals(parser.getName())) {
                    done = true;
                }
            }
        }
        return notification;
    }

}
