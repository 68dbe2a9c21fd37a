// Stand-in for aSmack's org.jivesoftware.smack.provider.IQProvider (patched aSmack used by the chat code):
// turns the child element of an iq into an IQ object. parseIQ gets a parser standing on the child's start
// tag and returns with it on the child's end tag.
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;

public interface IQProvider {
	IQ parseIQ(XmlPullParser parser) throws Exception;
}
