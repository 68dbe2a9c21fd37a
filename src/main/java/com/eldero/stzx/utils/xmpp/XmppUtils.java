/*
 * Static helpers for the chat UI: they split JID strings, read screen metrics and derive file
 * names and ids from paths. They also build the emoticon grid by looking up drawable fields
 * through reflection, turn emoticon codes into spans, decode bitmaps from files and parse room
 * descriptions of the form "desc/members". getUserNameToJid is the only instance method, and it
 * needs a live XMPP connection.
 */
package com.eldero.stzx.utils.xmpp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.eldero.stzx.R;
import com.eldero.stzx.utils.ExpressionUtil;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmppUtils {

	/** * jid --> 用户名 */
	public static String getJidToUsername(String jid) {
		// A JID without "@" is returned whole; a null jid throws NullPointerException.
		return jid.split("@")[0];
	}

	/** * jid --> 群组名称 */
	public static String[] getJidToGroupName(String jid) {
		return jid.split("@");
	}

	/** * 用户名 --> jid */
	public String getUserNameToJid(String username) {
		// Appends the service name of the current connection, so it needs an established
		// connection.
		return username + "@" + XmppConnectionManager.getInstance().getConnection().getServiceName();
	}

	/** * 获取屏幕宽度 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		@SuppressWarnings("deprecation") Display display = wm.getDefaultDisplay();
		// Width in pixels of the default display, read through the deprecated Display getter.
		return display.getWidth();
	}

	/** * 获取屏幕高度 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		@SuppressWarnings("deprecation") Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

	/** * 获取屏幕密度 */
	public static float getScreenDensity(Context context) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			return dm.density;
		} catch (Exception e) {
			// Any failure while reading the metrics falls back to a density of 1.
			return 1;
		}
	}

	/** * 根据文件的绝对路径获取文件名 */
	public static String fileName(String s) {
		if (s != null) {
			int i = s.lastIndexOf("/");
			// The test is i > 0, so a path whose only slash is at index 0, such as "/a.png", comes
			// back unchanged.
			if (i > 0) {
				s = s.substring(i + 1, s.length());
			}
		}
		return s;
	}


	/**
	 * 根据上传文件的绝对路径，获取带类型后缀的新的文件名(唯一标识符)
	 *
	 * @param filePath  文件的绝对路径
	 * @param timeStamp 拼接在文件名中的标识
	 */
	public static String getNewFileName(String filePath, String timeStamp) {
		String lastName = null;
		String[] pathStrings = filePath.split("/");
		if (pathStrings != null && pathStrings.length > 0) {
			lastName = pathStrings[pathStrings.length - 1];
		}
		String nameAccessories = null;
		if (lastName != null && lastName.length() > 0) {
			// Example: "/sd/pic.jpg" with "_7" yields current millis + "_7" + ".jpg"; a name with
			// no dot gets no suffix.
			int i = lastName.lastIndexOf(".");
			// 没有扩展名时不加后缀
			nameAccessories = i >= 0 ? lastName.substring(i, lastName.length()) : "";
		}
		return System.currentTimeMillis() + timeStamp + nameAccessories;
	}

	/**
	 * Emoticon resource ids filled by createGridView; an index whose field lookup fails keeps its
	 * previous value, initially 0.
	 */
	public static int[] imageIds = new int[107];

	public static GridView createGridView(Context context, GridView gridView) {
		// 生成动态数组，并且转载数据
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Names are zero-padded to three digits: i=7 gives "f007", i=42 gives "f042", i=105 gives
		// "f105".
		for (int i = 0; i < 107; i++) {
			try {
				if (i < 10) {
					imageIds[i] = Integer.parseInt(R.drawable.class.getDeclaredField("f00" + i).get(null).toString());
				} else if (i < 100) {
					imageIds[i] = Integer.parseInt(R.drawable.class.getDeclaredField("f0" + i).get(null).toString());
				} else {
					imageIds[i] = Integer.parseInt(R.drawable.class.getDeclaredField("f" + i).get(null).toString());
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// An item is added even when the lookup failed, so the grid always has 107 cells.
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}

		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems, R.layout.team_layout_single_expression_cell, new String[] { "image" }, new int[] { R.id.image });
		// 添加并且显示
		gridView.setAdapter(simpleAdapter);
		gridView.setPadding(10, 10, 10, 10);
		// Six columns per row.
		gridView.setNumColumns(6);
		return gridView;
	}

	public static String getXmppIdByFileName(String name) {
		String xmppId = null;
		// Strips the last extension, e.g. "u1_12345.jpg" gives "u1_12345"; a name without a dot,
		// or with its only dot at index 0, gives null.
		if (StringUtil.notEmpty(name) && name.contains(".")) {
			int e = name.lastIndexOf(".");
			if (e > 0) {
				xmppId = name.subSequence(0, e) + "";
			}
		}
		return xmppId;
	}

	public static SpannableString getExpression(Context context, String content) {
		SpannableString spannableString = null;
		// Matches "[f" followed by 0 or 1 and two digits, e.g. "[f042".
		String zhengze = "\\[f[0-1][0-9]{2}";
		try {
			if (content == null) {
				content = "";
			}
			spannableString = ExpressionUtil.getExpressionString(context, content, zhengze);
			return spannableString;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Returns null when one of the caught exceptions occurred.
		return spannableString;
	}

	/*
	 * 从文件路径中取得bitmap对象
	 */
	public static Bitmap convertBitmap(String path) {
		Bitmap bitmap = null;
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false; // 不进行图片抖动处理
		bfOptions.inPurgeable = true; // 设置图片可以被回收
		bfOptions.inInputShareable = true; // 允许共享输入数据
		bfOptions.inTempStorage = new byte[32 * 1024];// 解码临时缓冲区

		File file = new File(path);
		FileInputStream fs = null;
		try {
			// A missing file leaves fs null, so the method returns a null bitmap.
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			if (fs != null)
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not decoding succeeded.
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static String getRoomDescription(String roomdes) {
		String des = null;
		// "desc/a@srv,b@srv" gives "desc"; input without "/" gives null.
		if (StringUtil.notEmpty(roomdes) && roomdes.contains("/")) {
			String[] tempdesc = roomdes.split("/");
			if (tempdesc != null && tempdesc.length > 0) {
				des = tempdesc[0];
			}
		}
		return des;
	}

	public static String[] getRoomMember(String roomdes) {
		String[] member = null;
		if (StringUtil.notEmpty(roomdes) && roomdes.contains("/")) {
			String[] tempdesc = roomdes.split("/");
			if (tempdesc != null && tempdesc.length > 1) {
				String memberStr = tempdesc[1];
				if (StringUtil.notEmpty(memberStr) && memberStr.contains(",")) {
					// Splitting on "@" + SERVER_NAME + "," strips the domain from every member but
					// the last; with SERVER_NAME "srv", "a@srv,b@srv" gives ["a", "b@srv"].
					member = memberStr.split("@" + XmppConnectionManager.SERVER_NAME + ",");
				} else {
					// Without a comma the member part is returned as the only element.
					member = new String[] { memberStr };
				}
			}
		}
		return member;
	}
}
