/*
 * Builds dialogs fluently: the setters record a title, message, content view, date fields and
 * listeners, and each show method turns them into a different kind of dialog. The static build
 * factories start a chain with an optional title and message. A separate static helper recolours
 * the divider lines of a DatePicker's spinners by reflection.
 */
package com.zalvebex.store.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.zalvebex.store.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DialogUtil {


	private Context context;

	private String title;
	private String content;
	private View view;


	private boolean is24HourView;
	private int year;
	/**
	 * -1 marks "not set" because month 0 is January in Calendar; year and day use 0 for unset,
	 * since 0 is never a valid value for either.
	 */
	private int monthOfYear = -1;
	private int dayOfMonth;

	private DialogInterface.OnClickListener onPositiveClickListener;
	private DialogInterface.OnClickListener onNegativeClickListener;
	private DatePickerDialog.OnDateSetListener onDateSetListener;
	private TimePickerDialog.OnTimeSetListener onTimeSetListener;

	public static final int DEFAULT_THEME = android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen;

	public DialogUtil(Context context) {
		this.context = context;
	}

	public DialogUtil setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogUtil setContent(String content) {
		this.content = content;
		return this;
	}

	public DialogUtil setView(View view) {
		this.view = view;
		return this;
	}

	public DialogUtil setView(int layout) {
		// Inflated with a null parent, so layout_ attributes on the layout's root are not applied.
		this.view = LayoutInflater.from(context).inflate(layout, null);
		return this;
	}

	public DialogUtil setTheme(int theme)
	{
		// Changes the theme of the supplied Context itself, so it also affects anything else later
		// inflated from that Context.
		context.setTheme(theme);
		return this;
	}

	public DialogUtil setIs24HourView(boolean is24HourView) {
		this.is24HourView = is24HourView;
		return this;
	}

	public DialogUtil setYear(int year) {
		this.year = year;
		return this;
	}

	public DialogUtil setMonthOfYear(int monthOfYear) {
		this.monthOfYear = monthOfYear;
		return this;
	}

	public DialogUtil setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
		return this;
	}

	public DialogUtil setOnPositiveClickListener(DialogInterface.OnClickListener onPositiveClickListener) {
		this.onPositiveClickListener = onPositiveClickListener;
		return this;
	}

	/**
	 * 取消按钮的回调
	 */
	public DialogUtil setOnClickListener(DialogInterface.OnClickListener onClickListener) {
		this.onNegativeClickListener = onClickListener;
		return this;
	}

	public DialogUtil setOnDatePickerListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
		this.onDateSetListener = onDateSetListener;
		return this;
	}

	public DialogUtil setOnTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
		this.onTimeSetListener = onTimeSetListener;
		return this;
	}

	public static DialogUtil build(Context context) {
		return new DialogUtil(context);
	}

	public static DialogUtil build(Context context, String title, String content) {
		return new DialogUtil(context).setTitle(title).setContent(content);
	}

	public static DialogUtil build(Context context, String content)
	{
		// Builds a dialog with a message but no title.
		return build(context, null, content);
	}

	/**
	 *
	 * @return 以AlertDialog形式展示
	 */
	public AlertDialog show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.create();
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setView(view);
		// The confirm button is always present; with a null listener, tapping it just closes the
		// dialog.
		builder.setPositiveButton("确定", onPositiveClickListener);
				// The cancel button appears only when a negative listener was set.
				if (onNegativeClickListener != null) {
					builder.setNegativeButton("取消", onNegativeClickListener);
				}


		// Builds and shows a dialog from the builder's final settings, and that is the dialog
		// returned.
		dialog = builder.show();
		return  dialog;
	}

	/**
	 * 以Dialog形式显示
	 * @param view 需要展示的View
	 * @return 需要手动关闭此窗口
	 */
	public Dialog show(View view)
	{
		// Uses only the passed view; the stored title, content and view are ignored.
		Dialog dialog = new Dialog(context, R.style.DialogTransparent);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示正在刷新动画dialog，需要手动关闭
	 */
	public Dialog showRefresh()
	{
		// With no view set, the content is a lone spinning ProgressBar, and it is kept in the view
		// field.
		if(view == null)
		{
			LinearLayout layout = new LinearLayout(context);
			ProgressBar progressBar = new ProgressBar(context);
			layout.addView(progressBar);
			view = layout;
		}
		Dialog dialog = new Dialog(context, R.style.DialogTransparent);
		dialog.setTitle(title);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 *
	 * @return 以DatePickerDialog形式显示
	 */
	public DatePickerDialog showDatePickerDialog() {

		Calendar calendar = Calendar.getInstance();
		// Unset fields are filled from today and written back, so a second call starts from the
		// same date. Example: with no month set in March, monthOfYear becomes 2.
		if (year == 0) {
			year = calendar.get(Calendar.YEAR);
		}
		if (monthOfYear == -1) {
			monthOfYear = calendar.get(Calendar.MONTH);
		}
		if (dayOfMonth == 0) {
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}

		DatePickerDialog dialog = new DatePickerDialog(context, onDateSetListener, year, monthOfYear, dayOfMonth);
		dialog.setTitle(title);
		dialog.setMessage(content);

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", onNegativeClickListener);
		// Passing the dialog itself as the positive listener lets DatePickerDialog deliver the
		// chosen date to onDateSetListener.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog);

		dialog.show();
		return dialog;
	}


	public TimePickerDialog showTimePickerDialog() {

		Calendar calendar = Calendar.getInstance();
		// The time picker always starts at the current hour and minute; no setter overrides them.
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		TimePickerDialog dialog = new TimePickerDialog(context, onTimeSetListener, hourOfDay, minute, is24HourView);
		dialog.setTitle(title);
		dialog.setMessage(content);
		dialog.setView(view);
		dialog.show();
		return dialog;
	}


	/**
	 * 修改系统提供的DatePicker的分割线颜色
	 * @param mDatePicker 传入的DatePicker
	 * @param color 传入的需要变成的颜色
	 */
	public static void setDatePickerDividerColor(DatePicker mDatePicker,int color) {
		// The casts require the picker's first child to be a LinearLayout whose first child holds
		// only NumberPicker spinners; any other layout throws ClassCastException.
		LinearLayout llFirst = (LinearLayout) mDatePicker.getChildAt(0);
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				// Replaces the private divider drawable by field name, then stops scanning; any
				// reflection error is printed and that spinner keeps its divider.
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(picker, new ColorDrawable( color));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;

				}

			}
		}
	}
}
