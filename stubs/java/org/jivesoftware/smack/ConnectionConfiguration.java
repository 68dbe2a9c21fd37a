// Stand-in for aSmack's org.jivesoftware.smack.ConnectionConfiguration (patched aSmack used by the chat
// code): where the XMPP server is (host and port) and the XMPP domain (service name) of its accounts.
package org.jivesoftware.smack;

public class ConnectionConfiguration {
	private final String host;
	private final int port;
	private final String serviceName;

	public ConnectionConfiguration(String host, int port, String serviceName) {
		this.host = host;
		this.port = port;
		this.serviceName = serviceName;
	}

	String getHost() {
		return host;
	}

	int getPort() {
		return port;
	}

	String getServiceName() {
		return serviceName;
	}
}
