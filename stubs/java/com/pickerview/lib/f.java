// Small replacement for the picker library's date popup (obfuscated name f): year/month/day, 确定 hands the Date to the listener.
package com.pickerview.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Date;

public class f extends PopupWindow implements View.OnClickListener {

	public enum b_2 {
		YEAR_MONTH_DAY
	}

	// OnTimeSelectListener
	public interface a_2 {
		void a(Date date);
	}

	private final DatePicker picker;
	private final Button submit;
	private a_2 listener;

	/**
	 * The type argument is ignored here and a year-month-day date picker is always built, whereas
	 * the picker library's popup uses its type to decide which time wheels it shows.
	 */
	public f(Context context, b_2 type) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		submit = new Button(context);
		submit.setText("确定");
		submit.setOnClickListener(this);
		bar.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);
		picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
		picker.setCalendarViewShown(false);
		root.addView(picker);
		setContentView(root);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	// setOnTimeSelectListener
	public void a(a_2 listener) {
		this.listener = listener;
	}

	// showAtLocation with the date to start from
	public void a(View parent, int gravity, int x, int y, Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		if (v == submit && listener != null) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			listener.a(c.getTime());
		}
		dismiss();
	}
}
