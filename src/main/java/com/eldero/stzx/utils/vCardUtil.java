/*
 * Loads the vCard of a user over the shared XMPP connection and always returns a VCard object,
 * which is left empty when loading fails.
 */
package com.eldero.stzx.utils;

import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;

public class vCardUtil {
	public static VCard getVcard(String user){
		VCard vcard = new VCard();
		// With no connection, the vCard IQ provider is registered here; any load error is printed
		// and swallowed.
		if(XmppConnectionManager.getInstance().getConnection()==null){
			ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());
		}
		try {
			vcard.load(XmppConnectionManager.getInstance().getConnection(),user);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return vcard;
    }
}
