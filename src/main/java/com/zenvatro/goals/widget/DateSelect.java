/*
 * Shows a titled date-and-time picker row whose buttons open the datetimepicker library's date and
 * time dialogs. The chosen values go into a Time object that seeds the dialogs and formats the
 * labels. They are also copied into the public year, month, monthDay, hour and minute fields.
 * getTimeInMillis builds its result from those fields and falls back to the current moment when no
 * year of 2000 or later has been stored. setNow, setDateString, setTimeString and setTime fill the
 * same state from code.
 */
package com.zenvatro.goals.widget;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.zenvatro.goals.R;

import java.util.Calendar;

/**
 * Date and time picker row that uses the datetimepicker library dialogs. It mirrors the chosen
 * values into public fields that getTimeInMillis reads.
 */
public class DateSelect extends LinearLayout implements View.OnClickListener,

DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Patterns for Time.format: year-month-day for the date label and 24-hour hour:minute for the
     * time label.
     */
    private final static String Y_M_D = "%Y-%m-%d";
	private final static String H_M = "%H:%M";
    private Button task_date_picker; 
    private Button task_time_picker; 
    private Time mDateTime;
    /**
     * Month is zero-based, as in both Time and Calendar. getTimeInMillis reads a year below 2000
     * as not set, and a new instance starts at 0.
     */
    public int year;
    public int month;
    public int monthDay;
    public int hour;
    public int minute; 
    ImageButton task_time_picker_remove;
    TextView title;
	public DateSelect(final Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.widget_date_select, this);
		
		task_date_picker = (Button) findViewById(R.id.task_date_picker);
		task_time_picker = (Button) findViewById(R.id.task_time_picker);
		task_time_picker_remove = (ImageButton) findViewById(R.id.task_time_picker_remove);
		title=(TextView) findViewById(R.id.title);
		task_date_picker.setOnClickListener(this);
		task_time_picker.setOnClickListener(this);
		task_time_picker_remove.setOnClickListener(this);
		// Starts at the current moment, so the dialogs first open on now.
		mDateTime = new Time();
        
        mDateTime.setToNow();
        // The title comes from the DateSelect styleable's title attribute; without it, the
        // layout's own text stays. The TypedArray is recycled once read.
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
			// The view's context must be an Activity, because its fragment manager shows the
			// dialog. Any other context throws ClassCastException.
			Activity activity=(Activity) getContext();
			FragmentManager fm=activity.getFragmentManager();
			com.android.datetimepicker.date.DatePickerDialog.newInstance(this, mDateTime.year,
                    mDateTime.month, mDateTime.monthDay).show(fm, "ada");
			
			
		} else if (v.getId() == R.id.task_time_picker) {
			Activity activity=(Activity) getContext();
			FragmentManager fm=activity.getFragmentManager();
			TimePickerDialog dialog =TimePickerDialog.newInstance( this, mDateTime.hour, mDateTime.minute, false);
			dialog.show(fm, "ada");

		}
		// This check sits outside the if-else chain; only the remove button clears the labels.
		if(v.getId()==R.id.task_time_picker_remove)
		{
			clear();
		}
		
		
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year,
			int monthOfYear, int dayOfMonth) {
		
		 mDateTime.year = year;
	        mDateTime.month = monthOfYear;
	        mDateTime.monthDay = dayOfMonth;
	    task_date_picker.setText(""+mDateTime.format(Y_M_D));
	    // The time label is refreshed too, showing whatever hour and minute mDateTime already
	    // holds. Those values are copied out so the public fields match both labels.
	    task_time_picker.setText(""+mDateTime.format(H_M));
		this.year=year;
		this.month=monthOfYear;
		this.monthDay=dayOfMonth;
		
		minute = mDateTime.minute;
		hour = mDateTime.hour;
	}

	public long getTimeInMillis() {
		Calendar calendar = Calendar.getInstance();
		// A year below 2000, such as the default 0 before any choice, makes the result the current
		// moment and stores that moment in the fields.
		if(year<2000){
			mDateTime.setToNow();
			 year = mDateTime.year;
			 month = mDateTime.month;
			 monthDay = mDateTime.monthDay;
			minute = mDateTime.minute;
			 hour = mDateTime.hour;
		}
		// Seconds are zeroed, but the milliseconds from Calendar.getInstance stay, so results can
		// differ by up to 999 ms between calls.
		calendar.set(year, month, monthDay, hour,
				minute, 0);
		return calendar.getTimeInMillis();
	}

	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

		mDateTime.minute = minute;
        mDateTime.hour = hourOfDay;
    	task_time_picker.setText("" + mDateTime.format(H_M));
		this.minute=minute;
		this.hour=hourOfDay;
		
	}
	public void setNow() {
		  mDateTime.setToNow(); 
		  year = mDateTime.year;
			 month = mDateTime.month;
			 monthDay = mDateTime.monthDay;
			minute = mDateTime.minute;
			 hour = mDateTime.hour;
			 task_date_picker.setText("" + mDateTime.format(Y_M_D));
			 task_time_picker.setText("" + mDateTime.format(H_M));
	}

	public void setDateString(String str) {
		// A bad RFC 3339 string throws TimeFormatException. Only the date fields are copied; hour
		// and minute keep their earlier values, 0 if never set.
		mDateTime.parse3339(str);
		task_date_picker.setText(str + "");
		year = mDateTime.year;
		 month = mDateTime.month;
		 monthDay = mDateTime.monthDay;
	}


	/**
	 * Takes the hour and minute from str ("HH:mm" or "HH:mm:ss") into mDateTime, which then holds
	 * a time of day rather than the whole day that setDateString parsed, and into the fields that
	 * getTimeInMillis reads.
	 */
	public void setTimeString(String str) {
		task_time_picker.setText(str + "");
		mDateTime.allDay = false;
		mDateTime.hour = Integer.parseInt(str.substring(0, 2));
		mDateTime.minute = Integer.parseInt(str.substring(3, 5));
		minute = mDateTime.minute;
		hour = mDateTime.hour;
	}

	public void setTime(String date, String time) {
		task_time_picker.setText("" + time);
		// date and time are joined into an RFC 3339 string such as "2020-01-02T10:30:00", a time
		// of "HH:mm" taking ":00" seconds; input that cannot be parsed throws.
		mDateTime.parse3339(date + "T" + (time.length() == 5 ? time + ":00" : time));
		task_date_picker.setText(date + "");
		year = mDateTime.year;
		 month = mDateTime.month;
		 monthDay = mDateTime.monthDay;
		minute = mDateTime.minute;
		 hour = mDateTime.hour;
	}

	/**
	 * Only the labels are cleared. The stored date and time are kept, so getTimeInMillis still
	 * returns them.
	 */
	public void clear() {
		task_date_picker.setText("");
		task_time_picker.setText("");
	}

	
}
