/*
 * Reads one group entry from an incoming IQ into an ObtainGroupListNotificationIQ: fId,
 * description and owner are taken as element text, and reading ends at the groupchat end tag.
 */
package com.dorvivo.iqprovider;

import com.dorvivo.notificationiq.ObtainGroupListNotificationIQ;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 获取群组列表
 */
public class ObtainGroupListIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {

        ObtainGroupListNotificationIQ obtainGroupListNotificationIQ = new ObtainGroupListNotificationIQ();
        boolean done = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if ("fId".equals(parser.getName())) {
                    // Each field is read with nextText(), which ends on the field's end tag, so
                    // only start tags and the closing groupchat matter to the loop.
                    obtainGroupListNotificationIQ.setFid(parser.nextText());
                } else if ("description".equals(parser.getName())) {
                    obtainGroupListNotificationIQ.setDescription(parser.nextText());
                } else if ("owner".equals(parser.getName())) {
                    obtainGroupListNotificationIQ.setOwner(parser.nextText());

                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Only a groupchat end tag stops the loop; the end tags of fId, description and
                // owner are passed over.
                if ("groupchat".equals(parser.getName())) {
                    done = true;
                }
            }
        }

        return obtainGroupListNotificationIQ;
    }

}
