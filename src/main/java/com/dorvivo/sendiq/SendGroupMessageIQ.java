/*
 * Subclasses Smack's Message without adding any fields or behavior.
 */
package com.dorvivo.sendiq;

import org.jivesoftware.smack.packet.Message;

public class SendGroupMessageIQ extends Message {
}
