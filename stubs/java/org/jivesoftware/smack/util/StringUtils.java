// Stand-in for aSmack's org.jivesoftware.smack.util.StringUtils (patched aSmack used by the chat code):
// the string helpers the app and this small XMPP client call, written from their callers.
package org.jivesoftware.smack.util;

import java.security.SecureRandom;

public class StringUtils {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Escapes &amp; &lt; &gt; " and ' so that the text can stand in XML text or attribute values. */
	public static String escapeForXML(String string) {
		if (string == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(string.length() + 16);
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/** A random string of letters and digits of the given length. */
	public static String randomString(int length) {
		if (length < 1) {
			return null;
		}
		char[] buf = new char[length];
		for (int i = 0; i < length; i++) {
			buf[i] = CHARS.charAt(RANDOM.nextInt(CHARS.length()));
		}
		return new String(buf);
	}

	/** The local part of a JID: "user" for "user@host/res"; "" when there is none. */
	public static String parseName(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.indexOf('@');
		return at <= 0 ? "" : jid.substring(0, at);
	}

	/** The JID without its resource: "user@host" for "user@host/res". */
	public static String parseBareAddress(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : slash == 0 ? "" : jid.substring(0, slash);
	}

	/** The resource of a JID: "res" for "user@host/res"; "" when there is none. */
	public static String parseResource(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash < 0 || slash + 1 > jid.length() ? "" : jid.substring(slash + 1);
	}
}
