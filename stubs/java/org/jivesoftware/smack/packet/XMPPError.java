// Stand-in for aSmack's org.jivesoftware.smack.packet.XMPPError (patched aSmack used by the chat code):
// a stanza or SASL error with its condition and legacy numeric code (401, 403, 404, 503, ...).
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

public class XMPPError {
	private static final String[][] CODES = {
			{ "bad-request", "400", "modify" }, { "not-authorized", "401", "auth" },
			{ "payment-required", "402", "auth" }, { "forbidden", "403", "auth" },
			{ "item-not-found", "404", "cancel" }, { "recipient-unavailable", "404", "wait" },
			{ "remote-server-not-found", "404", "cancel" }, { "not-allowed", "405", "cancel" },
			{ "not-acceptable", "406", "modify" }, { "registration-required", "407", "auth" },
			{ "subscription-required", "407", "auth" }, { "remote-server-timeout", "408", "wait" },
			{ "conflict", "409", "cancel" }, { "internal-server-error", "500", "wait" },
			{ "undefined-condition", "500", "wait" }, { "feature-not-implemented", "501", "cancel" },
			{ "service-unavailable", "503", "cancel" }, { "resource-constraint", "500", "wait" },
			{ "gone", "302", "modify" }, { "redirect", "302", "modify" }, { "jid-malformed", "400", "modify" },
			{ "policy-violation", "406", "modify" }, { "unexpected-request", "400", "wait" } };

	private final int code;
	private final String type;
	private final String condition;
	private final String message;

	/**
	 * An error as read from the wire; a code of 0 is filled in from the condition.
	 */
	public XMPPError(int code, String type, String condition, String message) {
		this.condition = condition;
		this.message = message;
		String[] row = row(condition);
		// A code of 0 becomes the table's legacy code for the condition (0 if the condition is not
		// listed), and a null type becomes the table's type or "cancel"; Smack's own constructor
		// taking code, type and condition stores them as given.
		this.code = code != 0 ? code : row != null ? Integer.parseInt(row[1]) : 0;
		this.type = type != null ? type : row != null ? row[2] : "cancel";
	}

	private static String[] row(String condition) {
		for (String[] r : CODES) {
			if (r[0].equals(condition)) {
				return r;
			}
		}
		return null;
	}

	/** The legacy numeric code, e.g. 401 for not-authorized. */
	public int getCode() {
		return code;
	}

	/** The defined condition, e.g. "not-authorized". */
	public String getCondition() {
		return condition;
	}

	public String getMessage() {
		return message;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder("<error");
		if (code != 0) {
			buf.append(" code=\"").append(code).append('"');
		}
		buf.append(" type=\"").append(type).append("\">");
		if (condition != null) {
			buf.append('<').append(condition).append(" xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/>");
		}
		if (message != null) {
			buf.append("<text xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\">")
					.append(StringUtils.escapeForXML(message)).append("</text>");
		}
		buf.append("</error>");
		return buf.toString();
	}

	@Override
	public String toString() {
		return (condition != null ? condition : "error") + "(" + code + ")" + (message != null ? " " + message : "");
	}
}
