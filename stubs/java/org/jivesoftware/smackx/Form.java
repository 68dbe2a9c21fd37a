// Stand-in for aSmack's org.jivesoftware.smackx.Form (patched aSmack used by the chat code): a data form
// (XEP-0004, jabber:x:data), such as a room's configuration form, and the answer form filled from it.
package org.jivesoftware.smackx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlUtil;
import org.xmlpull.v1.XmlPullParser;

public class Form {
	private static final String NAMESPACE = "jabber:x:data";

	private final String type;
	private final Map<String, FormField> fields = new LinkedHashMap<String, FormField>();
	private final List<FormField> fieldList = new ArrayList<FormField>();
	/** For an answer form: the form it answers, whose values setDefaultAnswer copies. */
	private Form answered;

	private Form(String type) {
		this.type = type;
	}

	private void add(FormField field) {
		fieldList.add(field);
		if (field.getVariable() != null) {
			fields.put(field.getVariable(), field);
		}
	}

	/**
	 * The first data form in the packet (an iq's child or a message's extension), or null. Used by the
	 * room classes to read the forms the server sends.
	 */
	public static Form getFormFrom(Packet packet) {
		String xml = packet instanceof IQ ? ((IQ) packet).getChildElementXML() : packet.toXML();
		if (xml == null) {
			return null;
		}
		try {
			XmlPullParser parser = XmlUtil.parserAt(xml);
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && "x".equals(parser.getName())
						&& NAMESPACE.equals(parser.getAttributeValue(null, "xmlns"))) {
					return parse(parser);
				}
				parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Form parse(XmlPullParser parser) throws Exception {
		Form form = new Form(parser.getAttributeValue(null, "type"));
		int depth = parser.getDepth();
		FormField field = null;
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("field".equals(name) && parser.getDepth() == depth + 1) {
				field = new FormField(parser.getAttributeValue(null, "var"), parser.getAttributeValue(null, "type"));
				form.add(field);
			} else if ("value".equals(name) && field != null && parser.getDepth() == depth + 2) {
				field.getValueList().add(XmlUtil.readText(parser));
			} else if (parser.getDepth() > depth + 1) {
				// options, descriptions and the like
				XmlUtil.readElement(parser);
			}
		}
		return form;
	}

	public Iterator<FormField> getFields() {
		return new ArrayList<FormField>(fieldList).iterator();
	}

	/** A submit form with the fields of this one, empty except for the hidden ones (FORM_TYPE). */
	public Form createAnswerForm() {
		if (!"form".equals(type)) {
			throw new IllegalStateException("Only forms of type \"form\" could be answered");
		}
		Form answer = new Form("submit");
		answer.answered = this;
		for (FormField field : fieldList) {
			if (field.getVariable() == null || "fixed".equals(field.getType())) {
				continue;
			}
			FormField copy = new FormField(field.getVariable(), field.getType());
			if (FormField.TYPE_HIDDEN.equals(field.getType())) {
				copy.getValueList().addAll(field.getValueList());
			}
			answer.add(copy);
		}
		return answer;
	}

	private FormField field(String variable) {
		FormField field = fields.get(variable);
		if (field == null) {
			throw new IllegalArgumentException("Field not found for the specified variable name.");
		}
		return field;
	}

	public void setAnswer(String variable, String value) {
		FormField field = field(variable);
		field.getValueList().clear();
		field.getValueList().add(value);
	}

	public void setAnswer(String variable, boolean value) {
		setAnswer(variable, value ? "1" : "0");
	}

	public void setAnswer(String variable, List<String> values) {
		FormField field = field(variable);
		field.getValueList().clear();
		field.getValueList().addAll(values);
	}

	/** Answers the field with the values the answered form gave it. */
	public void setDefaultAnswer(String variable) {
		FormField field = field(variable);
		field.getValueList().clear();
		if (answered != null && answered.fields.containsKey(variable)) {
			field.getValueList().addAll(answered.fields.get(variable).getValueList());
		}
	}

	/** The form as sent: for an answer form, the fields that have values. Used by the room classes. */
	public String toXML() {
		StringBuilder buf = new StringBuilder("<x xmlns=\"").append(NAMESPACE).append("\" type=\"")
				.append(StringUtils.escapeForXML(type)).append("\">");
		for (FormField field : fieldList) {
			if (!"submit".equals(type) || !field.getValueList().isEmpty()) {
				buf.append(field.toXML());
			}
		}
		buf.append("</x>");
		return buf.toString();
	}
}
