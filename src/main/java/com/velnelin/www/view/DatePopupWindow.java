/*
 * A full-width, focusable popup holding a date picker. The constructor takes a month numbered 1 to
 * 12, and OK turns the picked day back into a Date at local midnight for the listener.
 */
package com.velnelin.www.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.velnelin.www.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date choice: a date picker set to year, month (1 to 12) and day; OK gives onDateClick(date).
 */
public class DatePopupWindow extends PopupWindow {

	public interface OnDatePopupWindowClickListener {
		void onDateClick(Date date);
	}

	private OnDatePopupWindowClickListener listener;
	private DatePicker datePicker;

	public DatePopupWindow(Context context, int year, int month, int day) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_date, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		datePicker = (DatePicker) getContentView().findViewById(R.id.datepicker);
		// DatePicker counts months from 0, so month 5 becomes 4 here; passing 1 to 12 unchanged
		// would show the following month.
		datePicker.init(year, month - 1, day, null);
		getContentView().findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					Calendar calendar = Calendar.getInstance();
					// clear() removes the current time of day, so the Date is 00:00 of the picked
					// day in the default time zone.
					calendar.clear();
					calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
					listener.onDateClick(calendar.getTime());
				}
			}
		});
	}

	public void setOnDatePopupWindowClickListener(OnDatePopupWindowClickListener listener) {
		this.listener = listener;
	}
}
