// Stand-in for aSmack's org.jivesoftware.smack.provider.ProviderManager (patched aSmack used by the chat
// code): the registry of IQ providers by child element name and namespace. The vCard provider is there
// from the start, as the app loads vCards without always registering it.
package org.jivesoftware.smack.provider;

import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smackx.provider.VCardProvider;

public class ProviderManager {
	private static ProviderManager instance;

	private final ConcurrentHashMap<String, Object> iqProviders = new ConcurrentHashMap<String, Object>();

	private ProviderManager() {
		addIQProvider("vCard", "vcard-temp", new VCardProvider());
	}

	public static synchronized ProviderManager getInstance() {
		if (instance == null) {
			instance = new ProviderManager();
		}
		return instance;
	}

	private static String key(String elementName, String namespace) {
		return elementName + '\n' + namespace;
	}

	/** Registers the IQProvider for iq children named elementName in namespace. */
	public void addIQProvider(String elementName, String namespace, Object provider) {
		if (!(provider instanceof IQProvider)) {
			throw new IllegalArgumentException("Provider must be an IQProvider.");
		}
		iqProviders.put(key(elementName, namespace), provider);
	}

	/** The provider registered for the element and namespace, or null. */
	public Object getIQProvider(String elementName, String namespace) {
		return iqProviders.get(key(elementName, namespace));
	}
}
