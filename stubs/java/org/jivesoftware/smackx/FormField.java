// Stand-in for aSmack's org.jivesoftware.smackx.FormField (patched aSmack used by the chat code): one field
// of a data form (XEP-0004): its variable name, type and values.
package org.jivesoftware.smackx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

public class FormField {
	public static final String TYPE_HIDDEN = "hidden";

	private final String variable;
	private final String type;
	private final List<String> values = new ArrayList<String>();

	FormField(String variable, String type) {
		this.variable = variable;
		this.type = type;
	}

	/** The field's variable name (var), or null for a fixed field. */
	public String getVariable() {
		return variable;
	}

	/** The field's type, e.g. "boolean", "text-single" or TYPE_HIDDEN; null when the form gave none. */
	public String getType() {
		return type;
	}

	/** The field's values. */
	public Iterator<String> getValues() {
		return new ArrayList<String>(values).iterator();
	}

	List<String> getValueList() {
		return values;
	}

	String toXML() {
		StringBuilder buf = new StringBuilder("<field");
		if (variable != null) {
			buf.append(" var=\"").append(StringUtils.escapeForXML(variable)).append('"');
		}
		if (type != null) {
			buf.append(" type=\"").append(StringUtils.escapeForXML(type)).append('"');
		}
		buf.append('>');
		for (String value : values) {
			buf.append("<value>").append(StringUtils.escapeForXML(value)).append("</value>");
		}
		buf.append("</field>");
		return buf.toString();
	}
}
