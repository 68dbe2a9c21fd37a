/*
 * String helpers used around chat: emptiness checks across strings, arrays and collections,
 * registration form checks, building and splitting XMPP JIDs, comma-joined lists, and turning URLs
 * and exceptions into text. The JID builders append a suffix based on
 * XmppConnectionManager.SERVER_NAME, and _getUserNameByJid takes back the part before '@', so an
 * id turned into a JID and split again gives the same id.
 */
package com.eldero.stzx.utils;

import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、JID 拼装与拆分、地址转文件名等。
 * 用户 JID 为 "用户id@服务名"，群聊房间 JID 为 "房间名@conference.服务名"，服务名取
 * XmppConnectionManager.SERVER_NAME。
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** 注册密码长度范围 */
	private static final int PASSWORD_MIN = 6;
	private static final int PASSWORD_MAX = 16;

	/**
	 * 与 notEmpty 相反：null、空白字符串、空数组、空集合
	 */
	public static boolean empty(Object o) {
		return !notEmpty(o);
	}

	/**
	 * 非空：字符串非空白，数组和集合至少有一个元素，其他对象不为 null
	 */
	public static boolean notEmpty(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof CharSequence) {
			// Text counts as empty once it is trimmed, so "  " is empty.
			return o.toString().trim().length() > 0;
		}
		if (o instanceof Object[]) {
			return ((Object[]) o).length > 0;
		}
		if (o instanceof Collection) {
			return !((Collection<?>) o).isEmpty();
		}
		// Any other non-null object counts as non-empty, including primitive arrays such as int[],
		// because only Object[] is checked for length.
		return true;
	}

	/**
	 * null 转成空串
	 */
	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static boolean verifyEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 校验注册密码：1 过短，2 过长，3 两次不一致，0 通过
	 */
	public static int verifyPassword(String password, String password2) {
		// password must not be null. The length checks come before the equality check, so "abc"
		// against "xyz" returns 1, not 3; lengths from 6 to 16 pass.
		if (password.length() < PASSWORD_MIN) {
			return 1;
		}
		if (password.length() > PASSWORD_MAX) {
			return 2;
		}
		if (!password.equals(password2)) {
			return 3;
		}
		return 0;
	}

	/**
	 * 用户名转 JID：name@服务名
	 */
	public static String getJidByName(String name) {
		return name + "@" + XmppConnectionManager.SERVER_NAME;
	}

	/**
	 * 用户 id 转 JID（用户名即用户 id）
	 */
	public static String getJidByUserId(String userId) {
		return getJidByName(userId);
	}

	/**
	 * JID 取用户名（@ 之前的部分，并去掉资源名）；空 JID 返回 null
	 */
	public static String getUserNameByJid(String jid) {
		if (empty(jid)) {
			return null;
		}
		// The unchecked variant is only reached with text that is not blank.
		return _getUserNameByJid(jid);
	}

	/**
	 * JID 取 @ 之前的部分（用户 id、房间名）；没有 @ 时去掉资源名后原样返回
	 */
	public static String _getUserNameByJid(String jid) {
		// Example: "u1@srv/res" gives "u1", "room/nick" gives "room", and "plain" is returned as
		// is; when an '@' is present, the resource goes away along with everything after it.
		int at = jid.indexOf('@');
		if (at >= 0) {
			return jid.substring(0, at);
		}
		int slash = jid.indexOf('/');
		return slash >= 0 ? jid.substring(0, slash) : jid;
	}

	/**
	 * 房间名转群聊房间 JID：name@conference.服务名
	 */
	public static String getRoomJidByName(String roomName) {
		return roomName + "@conference." + XmppConnectionManager.SERVER_NAME;
	}

	/**
	 * 群 id 转群聊房间 JID（房间以群 id 命名），ChatActivity 再从 @ 之前取回群 id
	 */
	public static String getRoomJidByFid(String fid) {
		return getRoomJidByName(fid);
	}

	/**
	 * 一组 JID 转成逗号分隔的用户 id，如 ["a@s","b@s"] 得 "a,b"
	 */
	public static String getUserIdsByJidArray(String[] jids) {
		StringBuilder sb = new StringBuilder();
		// jids itself must not be null. Null or blank entries are skipped without leaving a gap,
		// so ["a@s", "", "b@s"] gives "a,b".
		for (String jid : jids) {
			if (empty(jid)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(_getUserNameByJid(jid.trim()));
		}
		return sb.toString();
	}

	/**
	 * 群成员的头像地址（或 JID）用逗号连成一串，存入群组记录；数组为 null 时返回 null
	 */
	public static String spliceGroupChatIcons(String[] items) {
		if (items == null) {
			return null;
		}
		return _spliceGroupChatIcons(items);
	}

	/**
	 * 同 spliceGroupChatIcons，数组不能为 null
	 */
	public static String _spliceGroupChatIcons(String[] items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			// Null items keep their position as empty text, so ["x", null, "y"] gives "x,,y", and
			// an empty array gives "".
			sb.append(items[i] == null ? "" : items[i]);
		}
		return sb.toString();
	}

	/**
	 * 拆开 spliceGroupChatIcons 连成的串（空位保留为 ""，位置与成员对应）；串为空时返回 null
	 */
	public static String[] splitGroupChatIcons(String icons) {
		if (empty(icons)) {
			return null;
		}
		// The limit of -1 keeps trailing empty strings, so "x,," splits into ["x", "", ""] and
		// stays aligned with the members.
		return icons.split(",", -1);
	}

	/**
	 * 集合元素用逗号连接
	 */
	public static String collToStr(Collection<String> coll) {
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = coll.iterator();
		// An empty collection gives "", and a null element is appended as "null".
		while (it.hasNext()) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * 异常的完整堆栈文字，用于写错误日志
	 */
	public static String getErrorInfo(Throwable e) {
		if (e == null) {
			return "null";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * 服务器返回的经 URL 编码的文字解码（UTF-8）；不是合法编码时原样返回
	 */
	public static String UrlToString(String s) {
		if (s == null) {
			return null;
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/**
	 * 网络地址转成可作文件名的字符串：字母、数字、点、横线以外的字符都换成下划线，
	 * 如 "http://h:80/a/b.png" 得 "http___h_80_a_b.png"
	 */
	public static String urlToFileName(String url) {
		// Different URLs can map to the same name: "a/b" and "a:b" both become "a_b".
		return url.replaceAll("[^A-Za-z0-9.\\-]", "_");
	}
}
