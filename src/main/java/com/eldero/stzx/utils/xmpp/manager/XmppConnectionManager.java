/*
 * Holds the app's single XMPPConnection and builds it from the static host, port 5222 and service
 * name. init registers the group-chat IQ parsers with Smack's global ProviderManager, then creates
 * a new, unconnected connection that replaces any earlier one. Callers must connect and log in
 * themselves. SERVER_HOST and SERVER_NAME must be set before init, because the configuration
 * receives their values at that moment.
 */
package com.eldero.stzx.utils.xmpp.manager;

import com.dorvivo.iqprovider.AddClientMemberIQProvider;
import com.dorvivo.iqprovider.CreatGroupChatIQProvider;
import com.dorvivo.iqprovider.ObtainGroupInfoIQProvider;
import com.dorvivo.iqprovider.ObtainGroupListIQProvider;
import com.dorvivo.iqprovider.UpdataGroupNameIQProvider;
import com.dorvivo.iqprovider.UpdataGroupOwnerIQProvider;
import com.eldero.stzx.bean.xmppbean.LoginConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 持有唯一的 XMPP 连接。服务器地址 SERVER_HOST 和服务名（域名）SERVER_NAME 由
 * MyApp.initAddress 从 res/raw/android 读入（xmppAddress、xmppServiceName）。
 * init 每次新建一个连到 SERVER_HOST:SERVER_PORT、服务名为 SERVER_NAME 的连接（尚未 connect），
 * 并登记群聊自定义 IQ（groupchat.服务名 回复的 &lt;groupchat xmlns="groupchat:..."&gt;）的解析器。
 */
public class XmppConnectionManager {

	/**
	 * Null until set; init uses whatever values these hold when it runs.
	 */
	public static String SERVER_HOST;
	public static String SERVER_NAME;
	/** 客户端资源名，完整 JID 为 用户@服务名/Smack */
	public static String MY_RESOUCE_NAME = "Smack";
	public static final int SERVER_PORT = 5222;
	/** 当前登录配置，页面被回收时由 DataSaveUtil 保存和恢复 */
	public static LoginConfig loginConfig;

	private static final String GROUPCHAT_ELEMENT = "groupchat";

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static XmppConnectionManager xmppConnectionManager = new XmppConnectionManager();
	private XMPPConnection connection;

	private XmppConnectionManager() {
	}

	public static XmppConnectionManager getInstance() {
		return xmppConnectionManager;
	}

	/**
	 * 新建连接（替换原有的连接对象），并登记群聊 IQ 解析器
	 */
	public void init() {
		// Smack's provider registry is global rather than per connection, so registering here
		// covers any connection built afterwards.
		registerGroupChatProviders();
		ConnectionConfiguration config = new ConnectionConfiguration(SERVER_HOST, SERVER_PORT, SERVER_NAME);
		// The previous connection object is only replaced here, not disconnected.
		connection = new XMPPConnection(config);
	}

	/**
	 * 当前连接，init 之前为 null
	 */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * A reply whose child element is <groupchat> is parsed by the provider matching its namespace.
	 * For example, xmlns groupchat:getFlockList goes to ObtainGroupListIQProvider.
	 */
	private void registerGroupChatProviders() {
		ProviderManager pm = ProviderManager.getInstance();
		pm.addIQProvider(GROUPCHAT_ELEMENT, "groupchat:createflock", new CreatGroupChatIQProvider());
		pm.addIQProvider(GROUPCHAT_ELEMENT, "groupchat:getFlockList", new ObtainGroupListIQProvider());
		pm.addIQProvider(GROUPCHAT_ELEMENT, "groupchat:getFlockInfo", new ObtainGroupInfoIQProvider());
		pm.addIQProvider(GROUPCHAT_ELEMENT, "groupchat:updateFlockName", new UpdataGroupNameIQProvider());
		pm.addIQProvider(GROUPCHAT_ELEMENT, "groupchat:addClientMember", new AddClientMemberIQProvider());
		pm.addIQProvider(GROUPCHAT_ELEMENT, "groupchat:updateFlockOwner", new UpdataGroupOwnerIQProvider());
	}
}
