// Stand-in for the patched aSmack's org.jivesoftware.smack.XMPPConnection that the chat code is written
// against (small working XMPP client, own code): a plain socket to the configured host and port, the XML
// stream read with the platform's XmlPullParser, SASL PLAIN, resource binding and session, packet listeners
// and collectors, connection listeners, the roster and the chat manager. A reader thread reads the stream,
// fills the collectors and hands packets to the listeners on one listener thread; a writer thread writes.
package org.jivesoftware.smack;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.util.Base64;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlUtil;
import org.xmlpull.v1.XmlPullParser;

public class XMPPConnection {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String END_OF_QUEUE = new String("end");

	private final ConnectionConfiguration config;
	private final Roster roster;
	private final ChatManager chatManager;
	private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
	private final Map<PacketListener, PacketFilter> packetListeners = new LinkedHashMap<PacketListener, PacketFilter>();
	private final List<PacketCollector> collectors = new CopyOnWriteArrayList<PacketCollector>();
	private final ThreadPoolExecutor listenerExecutor;
	private final Object loginLock = new Object();

	private volatile Session session;
	private volatile boolean connected;
	private volatile boolean authenticated;
	private volatile String user;

	/** One socket and its stream, from connect to close. */
	private final class Session {
		final Socket socket;
		final Reader reader;
		final Writer writer;
		final BlockingQueue<String> outgoing = new LinkedBlockingQueue<String>();
		/** Stream features and SASL outcomes, in the order the reader met them. */
		final BlockingQueue<Object> streamEvents = new LinkedBlockingQueue<Object>();
		volatile boolean closing;
		Thread readerThread;
		Thread writerThread;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.reader = new InputStreamReader(socket.getInputStream(), UTF8);
			this.writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), UTF8));
		}
	}

	public XMPPConnection(ConnectionConfiguration config) {
		this.config = config;
		this.listenerExecutor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "Smack Listener Processor");
						t.setDaemon(true);
						return t;
					}
				});
		this.roster = new Roster(this);
		this.chatManager = new ChatManager(this);
	}

	/** The XMPP domain of the accounts, as configured. */
	public String getServiceName() {
		return config.getServiceName();
	}

	/** The full JID bound at login (user@domain/resource), or null before. */
	public String getUser() {
		return authenticated ? user : null;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public Roster getRoster() {
		return roster;
	}

	public ChatManager getChatManager() {
		return chatManager;
	}

	/** Opens the socket and the XML stream and waits for the server's stream features. */
	public void connect() throws XMPPException {
		synchronized (loginLock) {
			if (connected) {
				return;
			}
			Session s;
			try {
				// This stub connects straight to the configured host and port and goes on with no
				// STARTTLS or stream compression step. Smack instead negotiates TLS when the
				// server offers it and the configuration's security mode allows it.
				Socket socket = new Socket();
				socket.connect(new InetSocketAddress(config.getHost(), config.getPort()),
						SmackConfiguration.getPacketReplyTimeout());
				s = new Session(socket);
			} catch (IOException e) {
				throw new XMPPException("Can't connect to " + config.getHost() + ":" + config.getPort(), e);
			}
			session = s;
			startThreads(s);
			openStream(s);
			Object first = nextStreamEvent(s);
			if (!(first instanceof PacketParser.Features)) {
				close(s);
				throw new XMPPException("Connection failed. No response from server.");
			}
			features = (PacketParser.Features) first;
			connected = true;
		}
	}

	private volatile PacketParser.Features features;

	public void login(String username, String password) throws XMPPException {
		login(username, password, "Smack");
	}

	/** SASL PLAIN, then binds the resource, opens the session and loads the roster. */
	public void login(String username, String password, String resource) throws XMPPException {
		synchronized (loginLock) {
			Session s = session;
			if (!connected || s == null) {
				throw new IllegalStateException("Not connected to server.");
			}
			if (authenticated) {
				throw new IllegalStateException("Already logged in to server.");
			}
			// This stub tries only SASL PLAIN and throws when the server does not list it. Smack
			// instead chooses among the SASL mechanisms that both sides support, and it falls back
			// to non-SASL jabber:iq:auth login when the server offers no SASL.
			if (!features.mechanisms.contains("PLAIN")) {
				throw new XMPPException("The server does not offer SASL PLAIN.");
			}
			byte[] auth = ("\0" + username + "\0" + (password == null ? "" : password)).getBytes(UTF8);
			s.outgoing.add("<auth xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\" mechanism=\"PLAIN\">"
					+ Base64.encodeToString(auth, Base64.NO_WRAP) + "</auth>");
			Object outcome = nextStreamEvent(s);
			if (outcome instanceof XMPPError) {
				throw new XMPPException("SASL authentication PLAIN failed", (XMPPError) outcome);
			}
			if (!Boolean.TRUE.equals(outcome)) {
				throw new XMPPException("SASL authentication failed: no response from server.");
			}
			openStream(s);
			Object restarted = nextStreamEvent(s);
			if (!(restarted instanceof PacketParser.Features)) {
				throw new XMPPException("No stream features after authentication.");
			}
			features = (PacketParser.Features) restarted;

			IQ bind = new PlainIQ("<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"><resource>"
					+ StringUtils.escapeForXML(resource) + "</resource></bind>");
			bind.setType(IQ.Type.SET);
			IQ bound = request(bind);
			String jid = null;
			try {
				XmlPullParser parser = XmlUtil.parserAt(bound.getChildElementXML());
				while (parser.next() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() == XmlPullParser.START_TAG && "jid".equals(parser.getName())) {
						jid = XmlUtil.readText(parser).trim();
					}
				}
			} catch (Exception e) {
				throw new XMPPException("Bad resource binding reply", e);
			}
			if (jid == null) {
				throw new XMPPException("Resource binding gave no JID.");
			}
			if (features.session) {
				IQ sess = new PlainIQ("<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>");
				sess.setType(IQ.Type.SET);
				request(sess);
			}
			user = jid;
			authenticated = true;
			roster.reload();
		}
	}

	/** Closes the stream after an unavailable presence, and tells the connection listeners. */
	public void disconnect() {
		Session s;
		synchronized (this) {
			s = session;
			if (!connected || s == null) {
				return;
			}
			connected = false;
		}
		boolean wasAuthenticated = authenticated;
		authenticated = false;
		s.closing = true;
		if (wasAuthenticated) {
			s.outgoing.add(new Presence(Presence.Type.unavailable).toXML());
		}
		s.outgoing.add("</stream:stream>");
		s.outgoing.add(END_OF_QUEUE);
		try {
			s.writerThread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		close(s);
		roster.cleanPresences();
		for (ConnectionListener listener : connectionListeners) {
			try {
				listener.connectionClosed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Sends the packet (queued for the writer thread). */
	public void sendPacket(Packet packet) {
		Session s = session;
		if (!connected || s == null) {
			throw new IllegalStateException("Not connected to server.");
		}
		if (packet == null) {
			throw new NullPointerException("Packet is null.");
		}
		s.outgoing.add(packet.toXML());
	}

	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		if (listener == null) {
			throw new NullPointerException("Packet listener is null.");
		}
		synchronized (packetListeners) {
			packetListeners.put(listener, filter);
		}
	}

	public void removePacketListener(PacketListener listener) {
		synchronized (packetListeners) {
			packetListeners.remove(listener);
		}
	}

	/** A collector that queues the incoming packets the filter accepts, from now on. */
	public PacketCollector createPacketCollector(PacketFilter filter) {
		PacketCollector collector = new PacketCollector(this, filter);
		collectors.add(collector);
		return collector;
	}

	void removePacketCollector(PacketCollector collector) {
		collectors.remove(collector);
	}

	public void addConnectionListener(ConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** An iq with fixed child XML, for the client's own requests. */
	static final class PlainIQ extends IQ {
		private final String child;

		PlainIQ(String child) {
			this.child = child;
		}

		@Override
		public String getChildElementXML() {
			return child;
		}
	}

	/** Sends the iq and waits for its result; an error reply or no reply throws. */
	IQ request(IQ iq) throws XMPPException {
		PacketCollector collector = createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		try {
			sendPacket(iq);
			IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			if (reply == null) {
				throw new XMPPException("No response from the server.");
			}
			if (reply.getType() == IQ.Type.ERROR) {
				throw new XMPPException(reply.getError());
			}
			return reply;
		} finally {
			collector.cancel();
		}
	}

	/** Runs the task on the listener thread. */
	void runOnListenerThread(Runnable task) {
		listenerExecutor.execute(task);
	}

	private void openStream(Session s) {
		s.outgoing.add("<stream:stream to=\"" + StringUtils.escapeForXML(config.getServiceName())
				+ "\" xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" version=\"1.0\">");
	}

	private Object nextStreamEvent(Session s) throws XMPPException {
		try {
			Object event = s.streamEvents.poll(SmackConfiguration.getPacketReplyTimeout(), TimeUnit.MILLISECONDS);
			if (event instanceof Exception) {
				throw new XMPPException("Connection failed", (Exception) event);
			}
			return event;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new XMPPException(e);
		}
	}

	private void startThreads(final Session s) {
		s.writerThread = new Thread("Smack Packet Writer") {
			@Override
			public void run() {
				writeLoop(s);
			}
		};
		s.writerThread.setDaemon(true);
		s.readerThread = new Thread("Smack Packet Reader") {
			@Override
			public void run() {
				readLoop(s);
			}
		};
		s.readerThread.setDaemon(true);
		s.writerThread.start();
		s.readerThread.start();
	}

	private void writeLoop(Session s) {
		try {
			while (true) {
				String text = s.outgoing.take();
				if (text == END_OF_QUEUE) {
					s.writer.flush();
					return;
				}
				s.writer.write(text);
				if (s.outgoing.isEmpty()) {
					s.writer.flush();
				}
			}
		} catch (InterruptedException e) {
			// closed
		} catch (IOException e) {
			failed(s, e);
		}
	}

	private void readLoop(Session s) {
		try {
			XmlPullParser parser = XmlUtil.newParser(s.reader);
			while (true) {
				int event = parser.next();
				if (event == XmlPullParser.END_DOCUMENT) {
					throw new IOException("The server closed the socket.");
				}
				if (event == XmlPullParser.END_TAG && parser.getDepth() == 1) {
					// the server closed its stream
					if (!s.closing) {
						closedByServer(s);
					}
					return;
				}
				if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
					continue;
				}
				String name = parser.getName();
				if ("stream:features".equals(name)) {
					s.streamEvents.add(PacketParser.parseFeatures(parser));
				} else if ("success".equals(name)) {
					XmlUtil.readElement(parser);
					// the stream starts again on the same socket: a new document
					parser = XmlUtil.newParser(s.reader);
					s.streamEvents.add(Boolean.TRUE);
				} else if ("failure".equals(name)) {
					s.streamEvents.add(PacketParser.parseError(parser));
				} else if ("stream:error".equals(name)) {
					StreamError error = PacketParser.parseStreamError(parser);
					failed(s, new XMPPException(error));
					return;
				} else {
					Packet packet = PacketParser.parseStanza(parser);
					if (packet != null) {
						processPacket(packet);
					}
				}
			}
		} catch (Throwable t) {
			if (!s.closing) {
				Exception e = t instanceof Exception ? (Exception) t : new XMPPException(t);
				s.streamEvents.add(e);
				failed(s, e);
			}
		}
	}

	/** The stream broke or the server sent a stream error: close and tell the listeners. */
	private void failed(Session s, Exception e) {
		synchronized (this) {
			if (s.closing) {
				return;
			}
			s.closing = true;
			if (session == s) {
				connected = false;
				authenticated = false;
			}
		}
		close(s);
		roster.cleanPresences();
		for (ConnectionListener listener : connectionListeners) {
			try {
				listener.connectionClosedOnError(e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void closedByServer(Session s) {
		synchronized (this) {
			if (s.closing) {
				return;
			}
			s.closing = true;
			if (session == s) {
				connected = false;
				authenticated = false;
			}
		}
		s.outgoing.add("</stream:stream>");
		s.outgoing.add(END_OF_QUEUE);
		try {
			s.writerThread.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		close(s);
		roster.cleanPresences();
		for (ConnectionListener listener : connectionListeners) {
			try {
				listener.connectionClosed();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void close(Session s) {
		s.closing = true;
		try {
			s.socket.close();
		} catch (IOException e) {
			// already closed
		}
		if (s.writerThread != null && s.writerThread != Thread.currentThread()) {
			s.writerThread.interrupt();
		}
	}

	/** Internal handling, then the collectors, then the listeners on the listener thread. */
	private void processPacket(final Packet packet) {
		if (packet instanceof IQ) {
			IQ iq = (IQ) packet;
			String child = iq.getChildElementXML();
			if ((iq.getType() == IQ.Type.GET || iq.getType() == IQ.Type.SET) && child != null) {
				if (child.startsWith("<ping") && child.contains("urn:xmpp:ping")) {
					sendPacket(resultFor(iq));
				} else if (child.startsWith("<query") && child.contains("jabber:iq:roster")
						&& iq.getType() == IQ.Type.SET) {
					roster.handlePush(iq);
					sendPacket(resultFor(iq));
				}
			}
		} else if (packet instanceof Presence) {
			roster.handlePresence((Presence) packet);
		}
		for (PacketCollector collector : collectors) {
			try {
				collector.processPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final List<Map.Entry<PacketListener, PacketFilter>> snapshot;
		synchronized (packetListeners) {
			snapshot = new ArrayList<Map.Entry<PacketListener, PacketFilter>>(packetListeners.entrySet());
		}
		listenerExecutor.execute(new Runnable() {
			public void run() {
				for (Map.Entry<PacketListener, PacketFilter> entry : snapshot) {
					try {
						PacketFilter filter = entry.getValue();
						if (filter == null || filter.accept(packet)) {
							entry.getKey().processPacket(packet);
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		});
	}

	/** An empty result iq answering the request. */
	static IQ resultFor(IQ request) {
		IQ result = new PlainIQ(null);
		result.setType(IQ.Type.RESULT);
		result.setPacketID(request.getPacketID());
		result.setTo(request.getFrom());
		return result;
	}
}
