// Stand-in for aSmack's org.jivesoftware.smackx.muc.RoomInfo (patched aSmack used by the chat code): what
// a room's service discovery (disco#info) says about it; here its description (muc#roominfo_description).
package org.jivesoftware.smackx.muc;

import java.util.Iterator;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;

public class RoomInfo {
	private final String description;

	RoomInfo(IQ discoInfo) {
		String desc = "";
		Form form = Form.getFormFrom(discoInfo);
		if (form != null) {
			for (Iterator<FormField> it = form.getFields(); it.hasNext();) {
				FormField field = it.next();
				if ("muc#roominfo_description".equals(field.getVariable())) {
					Iterator<String> values = field.getValues();
					desc = values.hasNext() ? values.next() : "";
				}
			}
		}
		this.description = desc;
	}

	/** The room's description ("" when it has none). */
	public String getDescription() {
		return description;
	}
}
