/*
 * Tests the activity screens one at a time: open starts a screen, runs it for 500 ms and returns
 * the current activity cast to the wanted class. The tests pick cities in two ways, fill the
 * new-activity form (type, start time, logo), and pick a place on the map through the POI search.
 * The results from the gallery and the crop screen are fed back with host.answer.
 */
package com.eldero.stzx.ui.mianactivity.acti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.eldero.stzx.Host;
import com.eldero.stzx.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The activities' screens (no server calls): the city of the activities (ChoosePosition, ChooseCity), the form of a
 * new activity (PublishActi, ActiType, the date picker, the logo) and its place on the map (ChooseAreaMapInf,
 * ChooseAreaMapInfPoi with the location and POI search stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
public class ActiTest {

	/**
	 * The cast throws if some other screen is current after 500 ms.
	 */
	private static <T extends Activity> T open(Host host, Class<T> cls) {
		host.start(new Intent(host.app, cls));
		host.runUntil(500, () -> false);
		return cls.cast(host.current());
	}

	@Test
	public void picksAHotCityOrACityOfAProvince() {
		Host host = new Host();
		ActiInf acti = open(host, ActiInf.class);
		// The city shown on ActiInf opens ChoosePosition.
		assertTrue(host.screen(), host.click("深圳市"));
		assertNotNull(host.screen(), host.waitFor(ChoosePosition.class, 5000));
		assertTrue(host.screen(), host.click("上海市"));
		// Both must hold: ActiInf is current again and it shows the chosen city.
		assertTrue(host.screen(), host.runUntil(3000, () -> host.current() == acti && host.screen().contains("上海市")));

		// The shown city is now 上海市, and clicking it opens the chooser again.
		assertTrue(host.click("上海市"));
		ChoosePosition position = host.waitFor(ChoosePosition.class, 5000);
		assertNotNull(host.screen(), position);
		assertTrue(host.screen(), host.click("浙江省"));
		assertNotNull(host.screen(), host.waitFor(ChooseCity.class, 5000));
		assertTrue(host.screen(), host.click("杭州市"));
		// the city list closes; the region list stays until the user goes back
		assertEquals(position, host.waitFor(ChoosePosition.class, 3000));
		assertTrue(host.click("返回"));
		assertTrue(host.screen(), host.runUntil(3000, () -> host.current() == acti && host.screen().contains("杭州市")));
	}

	@Test
	public void fillsTheFormOfANewActivity() {
		Host host = new Host();
		PublishActi publish = open(host, PublishActi.class);

		// type: a listed one, or a new one that must not be empty
		publish.findViewById(R.id.publish_acti_layout_choose_type).performClick();
		ActiType type = host.waitFor(ActiType.class, 5000);
		assertNotNull(host.screen(), type);
		assertTrue(host.click("填写新类型"));
		assertTrue(host.click("完成"));
		assertEquals("自定义类型不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) type.findViewById(R.id.acti_type_layout_custom_edittext)).setText(" 读书 会 ");
		assertTrue(host.click("完成"));
		TextView typeName = publish.findViewById(R.id.publish_acti_layout_choose_type_name);
		assertTrue(host.screen(), host.runUntil(3000, () -> "读书会".contentEquals(typeName.getText())));

		// start time from the date picker
		publish.findViewById(R.id.publish_acti_layout_acti_start_time).performClick();
		host.step();
		// The time picker is looked up inside the most recent dialog.
		TimePicker time = ShadowDialog.getLatestDialog().findViewById(R.id.date_time_picker_time);
		time.setCurrentHour(16);
		time.setCurrentMinute(5);
		assertTrue(host.clickDialog("确定"));
		String start = ((TextView) publish.findViewById(R.id.publish_acti_layout_acti_start_time_name)).getText().toString();
		// Date digits, some text, then the chosen time as 16:05, with the minute padded to two
		// digits.
		assertTrue(start, start.matches("开始时间:\\d{4}-\\d{1,2}-\\d{1,2} .+ 16:05"));

		// the logo: a picture from the gallery, cropped
		publish.findViewById(R.id.publish_acti_layout_choose_pic).performClick();
		host.step();
		assertTrue(host.click("从相册选择"));
		// The last intent sent to another app is the gallery pick.
		Intent pick = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeds the gallery result back; the app then sends a crop intent for that picture.
		host.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		Intent crop = host.outside.get(host.outside.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		// The crop result carries the bitmap in its data extra.
		host.answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView logo = publish.findViewById(R.id.publish_acti_layout_choose_pic);
		// A width of 100 shows that the cropped bitmap is the one the logo displays.
		assertEquals(100, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

		// 完成 submits nothing: the form stays
		assertTrue(host.click("完成"));
		assertEquals(publish, host.current());
	}

	@Test
	public void picksAPlaceFoundByTheSearch() throws Exception {
		Host host = new Host();
		ChooseAreaMapInf map = open(host, ChooseAreaMapInf.class);
		TextView here = map.findViewById(R.id.current_tv);
		// The current address is the one the location service reports.
		assertTrue(host.screen(), host.runUntil(3000, () -> "广东省深圳市福田区福中三路".contentEquals(here.getText())));

		// Focusing the search field opens the POI search screen.
		map.findViewById(R.id.choose_area_map_inf_layout_search).requestFocus();
		ChooseAreaMapInfPoi poi = host.waitFor(ChooseAreaMapInfPoi.class, 5000);
		assertNotNull(host.screen(), poi);
		((EditText) poi.findViewById(R.id.choose_area_map_inf_pop_view_et_msg_search)).setText("图书馆");
		assertTrue(host.screen(), host.runUntil(3000, () -> host.screen().contains("深圳市福田区福中一路2001号")));
		assertTrue(host.click("深圳图书馆"));
		// Choosing a result returns to the same map screen.
		assertEquals(map, host.waitFor(ChooseAreaMapInf.class, 3000));

		BaiduMap baidu = ((MapView) map.findViewById(R.id.choose_area_map_inf_layout_map)).getMap();
		// The map's center is read through its private field center and checked to within 1e-6
		// degrees of the chosen place.
		Field center = BaiduMap.class.getDeclaredField("center");
		center.setAccessible(true);
		LatLng c = (LatLng) center.get(baidu);
		assertEquals(22.552871, c.latitude, 1e-6);
		assertEquals(114.064135, c.longitude, 1e-6);
	}
}
