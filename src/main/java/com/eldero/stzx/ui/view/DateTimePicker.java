/*
 * Drives a dialog that is rebuilt on every showDialog call. Its date and time pickers start at the
 * current moment, and the OK and cancel buttons both route to onClick. On OK, onClick reads the
 * pickers back into a Calendar with seconds and milliseconds zeroed and gives the listener the
 * values derived from it. The 24-hour setting is applied only while the dialog is built, so
 * set24HourFormat must be called before showDialog.
 */
package com.eldero.stzx.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.eldero.stzx.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择框: a dialog with a date picker and a time picker. "确定" reports the chosen moment
 * in many forms at once, "取消" reports a cancel; either closes the dialog. The type given to
 * showDialog comes back unchanged, so one listener can serve several fields.
 */
public class DateTimePicker implements View.OnClickListener {

	/**
	 * 选择结果的回调
	 */
	public interface ICustomDateTimeListener {
		/**
		 * @param monthNumber 月份, 0 起
		 * @param type showDialog 的参数
		 */
		public void onSet(Calendar calendarSelected, Date dateSelected, int year,
				String monthFullName, String monthShortName, int monthNumber, int date,
				String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min,
				int sec, String AM_PM, int type);

		public void onCancel();
	}

	private Activity activity;
	private ICustomDateTimeListener iCustomDateTimeListener;
	private Dialog dialog;
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * Defaults to 24-hour; read only inside showDialog.
	 */
	private boolean is24HourView = true;
	/**
	 * Caller-chosen tag that is echoed in onSet. A second showDialog before the first is answered
	 * overwrites it, along with the dialog and picker fields.
	 */
	private int type;

	public DateTimePicker(Activity activity, ICustomDateTimeListener customDateTimeListener) {
		this.activity = activity;
		this.iCustomDateTimeListener = customDateTimeListener;
	}

	public void set24HourFormat(boolean is24HourFormat) {
		this.is24HourView = is24HourFormat;
	}

	/**
	 * 显示选择框, starting at the current time.
	 */
	public void showDialog(int type) {
		this.type = type;
		dialog = new Dialog(activity);
		dialog.setTitle(R.string.date_time_picker_title);
		dialog.setContentView(R.layout.date_time_picker_layout);
		datePicker = (DatePicker) dialog.findViewById(R.id.date_time_picker_date);
		timePicker = (TimePicker) dialog.findViewById(R.id.date_time_picker_time);
		Button ok = (Button) dialog.findViewById(R.id.date_time_picker_ok);
		Button cancel = (Button) dialog.findViewById(R.id.date_time_picker_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		Calendar now = Calendar.getInstance();
		// Month is 0-based in both Calendar and DatePicker, so it passes through unchanged.
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		timePicker.setIs24HourView(is24HourView);
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.date_time_picker_ok) {
			Calendar c = Calendar.getInstance();
			// Seconds are fixed at 0 here and milliseconds on the next line; the other fields come
			// from the pickers.
			c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
					timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
			// Otherwise the milliseconds of the moment getInstance ran would stay, and two
			// identical picks would differ.
			c.set(Calendar.MILLISECOND, 0);
			Date d = c.getTime();
			int hour24 = c.get(Calendar.HOUR_OF_DAY);
			// Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are shown as 12:
			// 00:30 gives 12 AM and 13:05 gives 1 PM.
			int hour12 = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
			// The AM/PM markers are fixed English strings, while the month and weekday names below
			// follow the default locale.
			String amPm = c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
			dialog.dismiss();
			if (iCustomDateTimeListener != null) {
				// In an English locale, month and weekday names come out like "March"/"Mar" and
				// "Tuesday"/"Tue"; sec is always 0.
				iCustomDateTimeListener.onSet(c, d, c.get(Calendar.YEAR),
						new SimpleDateFormat("MMMM", Locale.getDefault()).format(d),
						new SimpleDateFormat("MMM", Locale.getDefault()).format(d),
						c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
						new SimpleDateFormat("EEEE", Locale.getDefault()).format(d),
						new SimpleDateFormat("EEE", Locale.getDefault()).format(d), hour24, hour12,
						c.get(Calendar.MINUTE), c.get(Calendar.SECOND), amPm, type);
			}
		} else if (id == R.id.date_time_picker_cancel) {
			// Cancel only dismisses and calls onCancel; nothing is read from the pickers.
			dialog.dismiss();
			if (iCustomDateTimeListener != null) {
				iCustomDateTimeListener.onCancel();
			}
		}
	}
}
