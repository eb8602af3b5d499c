/*
 * A titled date-and-time picker row like DateSelect, but it opens the platform DatePickerDialog
 * and TimePickerDialog and keeps all state in one Time object. Dialog results update that Time and
 * the labels, and getTimeInMillis converts it directly. With no choice made and nothing set from
 * code, it returns the moment the view was built.
 */
package com.zenvatro.goals.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenvatro.goals.R;

public class DateSelect2 extends LinearLayout implements View.OnClickListener,

DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private final static String Y_M_D = "%Y-%m-%d";
	/**
	 * Labels include seconds, which the dialogs never change, so they keep the seconds from
	 * construction or parsing.
	 */
	private final static String H_M_S = "%H:%M:%S";
    private Button task_date_picker; 
    private Button task_time_picker; 
    private Time mDateTime;
    ImageButton task_time_picker_remove;
    TextView title;
	public DateSelect2(final Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.widget_date_select, this);
		
		task_date_picker = (Button) findViewById(R.id.task_date_picker);
		task_time_picker = (Button) findViewById(R.id.task_time_picker);
		task_time_picker_remove = (ImageButton) findViewById(R.id.task_time_picker_remove);
		title=(TextView) findViewById(R.id.title);
		task_date_picker.setOnClickListener(this);
		task_time_picker.setOnClickListener(this);
		task_time_picker_remove.setOnClickListener(this);
		mDateTime = new Time();
        
        mDateTime.setToNow();
        
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DateSelect);
        // title text attribute
        String str= attributes.getString(R.styleable.DateSelect_title);
        if(str!=null)
        {
        	title.setText(""+str);
        }
        attributes.recycle();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.task_date_picker) {
			// Dialogs open on the stored date or time. A plain Context is enough here; no Activity
			// is needed.
			DatePickerDialog dialog = new DatePickerDialog(getContext(), this, mDateTime.year,
                    mDateTime.month, mDateTime.monthDay);
			dialog.show();
			
		} else if (v.getId() == R.id.task_time_picker) {
			
			TimePickerDialog dialog = new TimePickerDialog(getContext(), this, mDateTime.hour, mDateTime.minute, false);
			dialog.show();
		}
		if(v.getId()==R.id.task_time_picker_remove)
		{
			clear();
		}
		
		
	}

	@Override
	public void onDateSet(DatePicker view, int year,
			int monthOfYear, int dayOfMonth) {
		
		 mDateTime.year = year;
	        mDateTime.month = monthOfYear;
	        mDateTime.monthDay = dayOfMonth;
	    task_date_picker.setText(""+mDateTime.format(Y_M_D));
	    // The time label is rewritten from the stored hour and minute so both labels show the same
	    // moment.
	    task_time_picker.setText(""+mDateTime.format(H_M_S));
	}

	public long getTimeInMillis() {
		// Passing true makes Time work out daylight saving itself rather than trust its isDst
		// field.
		return mDateTime.toMillis(true);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		mDateTime.minute = minute;
        mDateTime.hour = hourOfDay;
    	task_time_picker.setText("" + mDateTime.format(H_M_S));
		
	}
	

	public void setDateString(String str) {
		// A bad RFC 3339 string throws TimeFormatException. The label shows the string as given.
		mDateTime.parse3339(str);
		task_date_picker.setText(str + "");
	}


	/**
	 * Changes only the label; mDateTime, and so getTimeInMillis, are not updated.
	 */
	public void setTimeString(String str) {
		task_time_picker.setText(str + "");
		
	}

	public void clear() {
		// Only the labels are cleared; mDateTime, and so getTimeInMillis, keep the last value.
		task_date_picker.setText("");
		task_time_picker.setText("");
	}

	
}
