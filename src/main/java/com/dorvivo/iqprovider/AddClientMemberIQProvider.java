/*
 * Turns the body of an incoming IQ into an AddClientMemberNotificationIQ for an invite into a
 * group. Events are read one by one, the fId text and each item's first attribute are copied in,
 * and parsing stops at the groupchat end tag.
 */
package com.dorvivo.iqprovider;

import com.dorvivo.notificationiq.AddClientMemberNotificationIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * 邀请其他成员进群
 */
public class AddClientMemberIQProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        AddClientMemberNotificationIQ notificationIQ = new AddClientMemberNotificationIQ();
        boolean done = false;
        while (!done) {
            // The loop advances before testing, so the event the parser stands on at entry is
            // never examined.
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                if ("fId".equals(parser.getName())) {
                    notificationIQ.setfId(parser.nextText());
                } else if ("item".equals(parser.getName())) {
                    notificationIQ.setJid(parser.getAttributeValue(0));
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("groupchat".equals(parser.getName())) {
                    done = true;
                }
            }

        }

        return notificationIQ;
    }
}
