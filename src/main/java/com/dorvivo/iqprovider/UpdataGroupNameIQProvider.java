/*
 * Parses a group rename notice into an UpdataGroupNameNotificationIQ, taking fId and the new
 * description from element text until the groupchat element closes.
 */
package com.dorvivo.iqprovider;

import com.dorvivo.notificationiq.UpdataGroupNameNotificationIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 修改群名称
 */
public class UpdataGroupNameIQProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        UpdataGroupNameNotificationIQ notificationIQ = new UpdataGroupNameNotificationIQ();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG) {
                if ("fId".equals(parser.getName())) {
                    // nextText() reads the text and stops on the element's end tag, which the
                    // END_TAG branch ignores because it is not groupchat.
                    notificationIQ.setfId(parser.nextText());
                } else if ("description".equals(parser.getName())) {
                    notificationIQ.setDescription(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Closing groupchat is the only exit.
                if ("groupchat".equals(parser.getName())) {
                    done = true;
                }
            }
        }

        return notificationIQ;
    }

}
