/*
 * Builds and shows a date-and-time dialog whose pick is written back into a TextView as text. One
 * Calendar field holds the shared state. parse loads a starting moment into it, the picker
 * listeners change it and refresh the title, and the OK button sets it from the pickers and
 * formats it into the target. Since the Calendar lives as long as this object, reusing one
 * instance for several fields carries the last moment over unless the next target or initDateTime
 * parses.
 */
package com.zalvebex.store.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A dialog with a date picker and a time picker that writes the picked moment into a TextView as
 * "yyyy-MM-dd HH:mm". The dialog title follows the pickers.
 */
public class DateTimePickDialogUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private final Activity activity;
	private final String initDateTime;
	/**
	 * Only parse, the picker listeners and the OK button change it. A cancelled dialog still
	 * leaves its picker changes here.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private AlertDialog dialog;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * Shows the dialog. The pickers start at the moment already in target, else at initDateTime,
	 * else now for a start (isStart) and a day later for an end, since an end must fall on a later
	 * day than its start.
	 */
	public AlertDialog dateTimePicKDialog(final TextView target, boolean isStart) {
		// The && stops after the first successful parse, and a failed parse leaves the calendar
		// untouched, so the fallback to now runs only when neither text parses. For an end with no
		// text, 12:00 now gives 12:00 on the next day.
		if (!parse(target.getText().toString()) && !parse(initDateTime)) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			if (!isStart) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		layout.addView(datePicker);
		layout.addView(timePicker);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(layout);

		// DatePicker months start at zero like Calendar's, so the fields pass across unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Setting only year, month and day keeps the hour and minute already
						// picked.
						calendar.set(year, monthOfYear, dayOfMonth);
						updateTitle();
					}
				});
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				updateTitle();
			}
		});

		dialog = new AlertDialog.Builder(activity)
				.setTitle(format())
				.setView(scroll)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// At OK the final moment is read straight from both pickers, so the text
						// matches what they show. Seconds keep their old value, but the format
						// drops them.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						target.setText(format());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		return dialog;
	}

	private boolean parse(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range value such as month 13
			// rolls into the next year instead of failing. A new format is made on each call, so
			// no non-thread-safe instance is shared.
			calendar.setTime(new SimpleDateFormat(FORMAT).parse(text));
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	private String format() {
		return new SimpleDateFormat(FORMAT).format(calendar.getTime());
	}

	private void updateTitle() {
		// dialog is assigned only after show() returns, so a change before then updates the
		// calendar but not the title.
		if (dialog != null) {
			dialog.setTitle(format());
		}
	}
}
