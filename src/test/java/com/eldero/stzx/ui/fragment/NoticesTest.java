package com.eldero.stzx.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eldero.push.FilterSubject;
import com.eldero.push.HomeWorkListInf;
import com.eldero.push.NoticeDetailPage;
import com.eldero.push.NotificationListInf;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;
import com.eldero.stzx.School;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.ui.mianactivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The notice rows of the conversation tab (ConversationFragment; /NoticeTypeList) and the screens they open: school and
 * class notices (NotificationListInf, NoticeDetailPage; /NoticeList, /NoticeDetail, /ReadNotice) and homework notices
 * by day (HomeWorkListInf; /WorkNoticeList, /WorkNoticeListToTime). The tests read and mark what a fresh server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

	private static TextView badge(MainActivity main, int row) {
		return (TextView) main.findViewById(row).findViewById(R.id.paopao);
	}

	/** The text of a row of a list, or "" when the list has no such row. */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == null || row.findViewById(id) == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}

	/** What the server says of the user's notice: its readTime. */
	private static String readTime(String type, String noticeId) throws Exception {
		for (Object o : School.post("/NoticeList", "token", LoginSuccessInfo.getInstance().token, "type", type)
				.getJSONArray("noticeList")) {
			if (noticeId.equals(((JSONObject) o).getString("noticeId"))) {
				return ((JSONObject) o).getString("readTime");
			}
		}
		return null;
	}

	/** The unread count of a notice row as the server has it. */
	private static String unread(String typeId) throws Exception {
		for (Object o : School.post("/NoticeTypeList", "token", LoginSuccessInfo.getInstance().token).getJSONArray("typeList")) {
			if (typeId.equals(((JSONObject) o).getString("typeId"))) {
				return ((JSONObject) o).getString("unreadCount");
			}
		}
		return null;
	}

	/** The title view of the list's row with this title, or null. */
	private static TextView titled(ListView list, String title) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.notify_title);
			if (t != null && title.contentEquals(t.getText())) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void readsASchoolNoticeAndMarksItRead() throws Exception {
		Host host = new Host();
		MainActivity main = host.login("wangxh", "123456");
		assertNotNull(host.screen(), main);
		int unread = Integer.parseInt(unread("school"));
		assertTrue(host.screen(), host.runUntil(10000, () -> String.valueOf(unread).contentEquals(badge(main, R.id.shool_notice).getText())));

		assertTrue(host.click("学校通知"));
		NotificationListInf list = host.waitFor(NotificationListInf.class, 5000);
		assertNotNull(host.screen(), list);
		ListView rows = list.findViewById(R.id.notification_details_listview);
		assertTrue(host.screen(), host.runUntil(10000, () -> titled(rows, "秋季运动会通知") != null));
		assertNotNull(titled(rows, "国庆放假安排"));

		assertTrue(host.click("秋季运动会通知"));
		NoticeDetailPage detail = host.waitFor(NoticeDetailPage.class, 5000);
		assertNotNull(host.screen(), detail);
		TextView title = detail.findViewById(R.id.notice_title);
		assertTrue(host.screen(), host.runUntil(10000, () -> "秋季运动会通知".contentEquals(title.getText())));
		assertEquals("陈静", ((TextView) detail.findViewById(R.id.notice_name)).getText().toString());
		// the notice's image is shown below its text
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.container)).getChildCount());
		// the host's web engine has shown the text
		WebView web = detail.findViewById(R.id.notice_content);
		web.getWebViewClient().onPageFinished(web, "");
		View read = detail.findViewById(R.id.read_btn);
		assertTrue(read.isShown());

		read.performClick();
		assertTrue(host.screen(), host.runUntil(10000, () -> read.getVisibility() == View.GONE));
		assertEquals("已经阅读了!", ShadowToast.getTextOfLatestToast());
		assertFalse(readTime("school", "n1").isEmpty());

		detail.findViewById(R.id.notice_top_back).performClick();
		host.step();
		assertEquals(list, host.current());
		assertEquals(Color.parseColor("#a8a7a7"), titled(rows, "秋季运动会通知").getCurrentTextColor());
		list.onBackPressed();
		assertTrue(host.screen(), host.runUntil(10000, () -> host.current() == main
				&& String.valueOf(unread - 1).contentEquals(badge(main, R.id.shool_notice).getText())));
	}

	@Test
	public void aClassNoticeListHoldsTheNoticesOfTheUsersClass() {
		Host host = new Host();
		MainActivity main = host.login("zhaoxy", "123456");
		assertNotNull(host.screen(), main);

		assertTrue(host.click("班级通知"));
		NotificationListInf list = host.waitFor(NotificationListInf.class, 5000);
		assertNotNull(host.screen(), list);
		ListView rows = list.findViewById(R.id.notification_details_listview);
		assertTrue(host.screen(), host.runUntil(10000, () -> titled(rows, "春游报名") != null));
		// the other class's notice is not listed; the last page says so when more is asked for
		assertNull(titled(rows, "家长会通知"));
		list.onLoadMore();
		host.runUntil(1500, () -> false);
		assertEquals("当前已为最后一页!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheHomeworkNoticesOfADay() throws Exception {
		Host host = new Host();
		MainActivity main = host.login("zhaoxy", "123456");
		assertNotNull(host.screen(), main);
		// the newest day of the class's homework, as the server has it
		JSONObject day = School.post("/WorkNoticeList", "token", LoginSuccessInfo.getInstance().token).getJSONArray("timeList")
				.getJSONObject(0);
		String date = day.getString("publishTime");
		JSONObject work = day.getJSONArray("workList").getJSONObject(0);

		assertTrue(host.click("作业通知"));
		HomeWorkListInf list = host.waitFor(HomeWorkListInf.class, 5000);
		assertNotNull(host.screen(), list);
		ListView rows = list.findViewById(R.id.homework_list_inf_layout_lv);
		assertTrue(host.screen(), host.runUntil(10000, () -> date.equals(rowText(rows, 2, R.id.item_otherday_content_time))));
		assertEquals(date.substring(0, 4) + "年" + date.substring(5, 7) + "月" + date.substring(8) + "日",
				rowText(rows, 1, R.id.home_notification_item_one_layout_tv));
		assertTrue(rowText(rows, 2, R.id.item_otherday_content).contains(work.getString("subjectName")));

		// 筛选 opens the subject filter; the subject chosen comes back to the list
		assertTrue(host.click("筛选"));
		assertNotNull(host.screen(), host.waitFor(FilterSubject.class, 5000));
		assertTrue(host.screen(), host.click("數學"));
		assertEquals(list, host.waitFor(HomeWorkListInf.class, 3000));
		assertEquals("刷新數據！", ShadowToast.getTextOfLatestToast());

		assertTrue(host.click(date));
		assertTrue(host.screen(), host.runUntil(10000,
				() -> work.getString("content").equals(rowText(rows, 2, R.id.home_notification_item_two_content))));
		assertEquals(work.getString("submitTime"), rowText(rows, 2, R.id.home_notification_item_two_time));
		// looking at the day marks its homework read on the server
		day = School.post("/WorkNoticeList", "token", LoginSuccessInfo.getInstance().token).getJSONArray("timeList")
				.getJSONObject(0);
		assertFalse(day.getString("readTime").isEmpty());

		// back shows the days again; back once more leaves
		list.findViewById(R.id.homework_list_inf_layout_back_tv).performClick();
		host.step();
		assertEquals(date, rowText(rows, 2, R.id.item_otherday_content_time));
		list.findViewById(R.id.homework_list_inf_layout_back_tv).performClick();
		host.step();
		assertEquals(main, host.current());
	}
}
