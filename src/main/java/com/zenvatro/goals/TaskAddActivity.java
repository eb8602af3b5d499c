/*
 * Lets the user create or edit a task. onCreate loads an existing Task by the id in the "task"
 * extra, or starts empty, and fills in the title, details, four date rows, the lead-time and
 * repeat wheels, the progress bar and the item list; it may also prefill from a voice result
 * passed in the intent. Tapping either picker button shows its wheel panel over a backdrop image,
 * and turning a wheel writes straight into the time or time1 field. Saving checks the title,
 * writes the Task, replaces its TaskItem rows, asks the alarm service to schedule it and closes
 * the screen. Voice results that arrive later go through setVoiceBack and setVoiceText.
 */
package com.zenvatro.goals;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.iflytek.speech.entity.VoiceBack;
import com.zenvatro.goals.adapter.TimeItem;
import com.zenvatro.goals.adapter.TimeItemDatas;
import com.zenvatro.goals.adapter.TimeItemDatas1;
import com.zenvatro.goals.adapter.TimeTextAdapter;
import com.zenvatro.goals.entity.Task;
import com.zenvatro.goals.entity.TaskItem;
import com.zenvatro.goals.widget.AddItem;
import com.zenvatro.goals.widget.DateSelect;

import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.List;

public class TaskAddActivity extends ActivityPendingAlarms2 implements
		View.OnClickListener {
	ImageButton voiceBtn;
	private DateSelect dateSelect1;
	private DateSelect dateSelect2, dateSelect3, dateSelect4;
	Button time_picker;
	Button time_picker1;
	ImageButton yes, no;
	/**
	 * Full-screen backdrop shown behind an open picker panel; tapping it closes the panel.
	 */
	ImageView bgpic;
	ImageButton yes1, no1;
	WheelVerticalView wheelVerticalView, wheelVerticalView1;
	LinearLayout timeselect, timeselect1;
	private EditText title;
	private EditText content;
	/**
	 * Task being edited; null when the intent names no stored task, until a save creates one.
	 */
	private Task t;

	private SeekBar seekBar;
	/**
	 * time is the lead amount from the first wheel, which save subtracts from the due time; time1
	 * is the repeat value from the second wheel. They are set only by the wheel listeners, so they
	 * stay 0 until a wheel fires.
	 */
	private int time, time1;
	private static final long TIME = 0;
	private AddItem items;
	private TextView title4;
	VoiceBack voiceBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_add);
		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
		dateSelect1 = (DateSelect) findViewById(R.id.dateSelect1);
		dateSelect2 = (DateSelect) findViewById(R.id.dateSelect2);
		dateSelect3 = (DateSelect) findViewById(R.id.dateSelect3);
		dateSelect4 = (DateSelect) findViewById(R.id.dateSelect4);
		voiceBtn = (ImageButton) findViewById(R.id.voiceBtn);
		time_picker = (Button) findViewById(R.id.time_picker);
		time_picker1 = (Button) findViewById(R.id.time_picker1);
		yes = (ImageButton) findViewById(R.id.yes);
		no = (ImageButton) findViewById(R.id.no);
		bgpic = (ImageView) findViewById(R.id.bgpic);
		bgpic.setClickable(true);
		bgpic.setOnClickListener(this);
		yes1 = (ImageButton) findViewById(R.id.yes1);
		no1 = (ImageButton) findViewById(R.id.no1);
		time_picker.setOnClickListener(this);
		time_picker1.setOnClickListener(this);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		yes1.setOnClickListener(this);
		no1.setOnClickListener(this);
		wheelVerticalView = (WheelVerticalView) findViewById(R.id.wheelVerticalView);
		TimeTextAdapter adapter = new TimeTextAdapter(this);
		adapter.add(TimeItemDatas.getTimes());
		wheelVerticalView.setViewAdapter(adapter);
		wheelVerticalView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue,
					int newValue) {
				// The wheel index reads the same list the adapter shows, so the row the user sees
				// and the amount stored stay in step.
				TimeItem item = TimeItemDatas.getTimes()
						.get(newValue);
				time_picker.setText(item.getText());
				time = item.getTime();

			}
		});
		wheelVerticalView.setCyclic(true);
		timeselect = (LinearLayout) findViewById(R.id.timeselect);
		wheelVerticalView1 = (WheelVerticalView) findViewById(R.id.wheelVerticalView1);
		TimeTextAdapter adapter1 = new TimeTextAdapter(this);
		adapter1.add(TimeItemDatas1.getTimes());
		wheelVerticalView1.setViewAdapter(adapter1);
		wheelVerticalView1.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue,
					int newValue) {
				TimeItem item1 = TimeItemDatas1.getTimes().get(
						newValue);
				time_picker1.setText(item1.getText());
				time1 = item1.getTime();

			}
		});
		wheelVerticalView1.setCyclic(true);
		timeselect1 = (LinearLayout) findViewById(R.id.repeatselect);
		voiceBtn.setOnClickListener(this);
		dateSelect1.setNow();
		items = (AddItem) findViewById(R.id.items);
		title4 = (TextView) findViewById(R.id.title4);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setIcon(null);
		getActionBar().setDisplayShowHomeEnabled(false);
		// getLongExtra gives 0 when no id is passed; if load finds no row, t is null and every
		// t-based fill below is skipped.
		t = Model.load(Task.class, getIntent().getLongExtra("task", 0));
		// Any failure here (no extras, no voiceBack entry, or missing slots in a schedule result)
		// is caught and printed, and whatever fields were already set stay set.
		try {
			this.voiceBack = (VoiceBack) getIntent().getExtras().getSerializable(
					"voiceBack");
			// A schedule result is split into details (the spoken sentence), title (the slot
			// content) and the due date row; any other service fills only the title.
			if ("schedule".equals(voiceBack.getService())) {
				this.content.setText(voiceBack.getText());
				this.title.setText(voiceBack.getSemantic().getSlots()
						.getContent());
				String date = voiceBack.getSemantic().getSlots().getDatetime()
						.getDate();
				String time = voiceBack.getSemantic().getSlots().getDatetime()
						.getTime();
				this.dateSelect2.setTime(date, time);
			} else {
				this.title.setText(voiceBack.getText());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (t != null) {
			if (t.getRepeat() != null) {
				String str = TimeItemDatas1.getTime(t.getRepeat()).getText();
				time_picker1.setText(str);
			}
			if (t.getTimeLeft() != null) {
				String str = TimeItemDatas.getTime(t.getTimeLeft()).getText();
				time_picker.setText(str);
			}
			// Each stored time is split into a yyyy-MM-dd date part and an HH:mm:ss time part of
			// its row, in the device's default time zone.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat dateformat1 = new SimpleDateFormat("HH:mm:ss");
			title.setText(t.getTitle());
			if (t.getDetails() != null) {
				content.setText(t.getDetails());
			}

			// Only positive stored times are shown, so a 0 or null leaves the row at its default;
			// dateSelect1 keeps the setNow value.
			if (t.getCreated() != null && t.getCreated() > 0) {
				dateSelect1.setDateString(dateformat.format(t.getCreated()));
				dateSelect1.setTimeString(dateformat1.format(t.getCreated()));
			}

			if (t.getCompleted() != null && t.getCompleted() > 0) {
				dateSelect4.setDateString(dateformat.format(t.getCompleted()));
				dateSelect4.setTimeString(dateformat1.format(t.getCompleted()));
			}

			if (t.getNoticeDate() != null && t.getNoticeDate() > 0) {
				dateSelect3.setDateString(dateformat.format(t.getNoticeDate()));
				dateSelect3.setTimeString(dateformat1.format(t.getNoticeDate()));
			}
			if (t.getDueDate() != null && t.getDueDate() > 0) {
				dateSelect2.setDateString(dateformat.format(t.getDueDate()));
				dateSelect2.setTimeString(dateformat1.format(t.getDueDate()));
			}
			if (t.getPer() != null) {
				title4.setText(t.getPer() + "%");
				seekBar.setProgress(t.getPer());
			}
			// Stored items replace the list's default children only when at least one row exists;
			// the where clause is built by joining the id into the string.
			List<TaskItem> taskItems = new Select().from(TaskItem.class)
					.where(" taskid = " + t.getId()).execute();
			if (taskItems != null && taskItems.size() > 0) {
				items.removeAllViews();
				for (TaskItem taskItem : taskItems) {
					items.add(taskItem);
				}
			}

			// A null timeLeft, like a null repeat below, leaves its wheel where it is.
			if (t.getTimeLeft() != null && t.getTimeLeft() > 0)
				wheelVerticalView.setCurrentItem(
						TimeItemDatas.indexOf(t.getTimeLeft()), true);

			if (t.getRepeat() != null && t.getRepeat() > 0)
				wheelVerticalView1.setCurrentItem(
						TimeItemDatas1.indexOf(t.getRepeat()), true);
			TimeItemDatas.indexOf(time);
			TimeItemDatas1.indexOf(time1);
		}
		// The label follows only user drags; the loaded percentage was already written above.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					title4.setText(progress + "%");

				}

			}
		});

		final ActionBar ab = getActionBar();
		// 设置actionbar的homebutton可见，一旦可见就把这个控件作为一个按钮使用
		ab.setHomeButtonEnabled(true);
		// 设置是否显示homebutton上的向上偏移符号
		ab.setDisplayHomeAsUpEnabled(true);
		// 设置是否显示标题
		ab.setDisplayShowTitleEnabled(false);
	}

	@Override
	public void onClick(View v) {

		// Every click runs through two separate chains: the first serves the lead-time panel and
		// the second the repeat panel, so a backdrop tap closes both.
		if (v.getId() == R.id.button2) {
			show();
		} else if (v.getId() == R.id.button1) {
			saveinfo();
		} else if (v.getId() == R.id.voiceBtn) {
			show();
		} else if (v.getId() == R.id.time_picker) {
			bgpic.setVisibility(View.VISIBLE);
			timeselect.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.bgpic) {
			bgpic.setVisibility(View.GONE);
			timeselect.setVisibility(View.GONE);
		} else if (v.getId() == R.id.yes) {
			bgpic.setVisibility(View.GONE);
			timeselect.setVisibility(View.GONE);
			// Confirm only closes the panel, because the wheel already set time while turning;
			// with nothing chosen (time 0) the button shows the no-lead label.
			if (time == 0)
				time_picker.setText("不提前");
		}
		// Cancel hides the panel but does not undo time, which the wheel has already changed.
		if (v.getId() == R.id.no) {
			bgpic.setVisibility(View.GONE);
			timeselect.setVisibility(View.GONE);
		}
		if (v.getId() == R.id.time_picker1) {
			bgpic.setVisibility(View.VISIBLE);
			timeselect1.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.bgpic) {
			bgpic.setVisibility(View.GONE);
			timeselect1.setVisibility(View.GONE);
		} else if (v.getId() == R.id.yes1) {
			bgpic.setVisibility(View.GONE);
			timeselect1.setVisibility(View.GONE);
			// Same as the lead-time confirm: time1 of 0 puts the no-repeat label on the button.
			if (time1 == 0)
				time_picker1.setText("不重复");
		}
		if (v.getId() == R.id.no1) {
			bgpic.setVisibility(View.GONE);
			timeselect1.setVisibility(View.GONE);
		}

	}

	/**
	 * Saves only if validate() passes; otherwise the title shows its error and nothing is stored.
	 */
	private void saveinfo() {
		if (validate()) {

			if (t == null) {
				t = new Task();
			}
			// Each DateSelect row is read as milliseconds, and a new Task gets every field in the
			// same way as an edited one.
			t.setCreated(dateSelect1.getTimeInMillis());
			t.setDueDate(dateSelect2.getTimeInMillis());
			// The notice time is the due time minus the selected lead amount from the first wheel,
			// so both must use the same unit as getTimeInMillis().
			t.setNoticeDate(dateSelect2.getTimeInMillis() - time);

			// An end row that was never set (year below 2000, see getTimeInMillis) stores no
			// completion time.
			t.setCompleted(dateSelect4.year < 2000 ? 0L : dateSelect4.getTimeInMillis());

			t.setTitle(title.getText().toString() + "");

			t.setDetails(content.getText().toString() + "");

			t.setTimeLeft(time);

			t.setRepeat(time1);

			t.setPer(seekBar.getProgress());

			// The task must be saved before its items so that getId() gives the id written into
			// each item's taskid. The rows are saved anew, so the ones stored before go first.
			t.save();
			for (TaskItem old : new Select().from(TaskItem.class).where("taskid = ?", t.getId()).execute()) {
				old.delete();
			}

			// A LinkedHashSet keeps the list's order and holds each item once, so items are saved
			// in display order without repeats.
			LinkedHashSet<TaskItem> sets = items.getTagSet();
			for (TaskItem taskItem : sets) {
				taskItem.setTaskid(t.getId());
				taskItem.save();
			}
			Toast.makeText(TaskAddActivity.this, "保存成功", Toast.LENGTH_SHORT)
					.show();
			// The fields are cleared before finish(); the alarm is scheduled only after save, once
			// t has an id.
			title.getEditableText().clear();
			content.getEditableText().clear();
			dateSelect1.clear();
			dateSelect2.clear();

			// If clock is null, no alarm is scheduled, but the task has still been saved.
			if (clock != null) {
				try {
					clock.scheduleAlarm(t.getId());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			finish();
		}

	}

	/**
	 * A title needs at least two characters, so "A" fails and "AB" passes; no other field is
	 * checked.
	 */
	private boolean validate() {
		boolean result = true;
		if (title.getText().toString() == null
				|| title.getText().toString().length() <= 1) {
			title.setError("请输入标题");
			result = false;
		}

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_task, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Cancel and the home button both return to FirstActivity with FLAG_ACTIVITY_CLEAR_TOP and
		// save nothing; if FirstActivity is already in the back stack, the activities above it are
		// removed, this one included.
		switch (item.getItemId()) {
		case R.id.save:
			saveinfo();
			break;
		case R.id.voice:
			show();
			break;
		case R.id.cancel:
			Intent i = new Intent(TaskAddActivity.this, FirstActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		case android.R.id.home:
			Intent intent = new Intent(this, FirstActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			 break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public void setVoiceBack(VoiceBack v) {
		try {
			if ("schedule".equals(v.getService())) {
				content.setText(v.getText());
				title.setText(v.getSemantic().getSlots().getContent());
				String date = v.getSemantic().getSlots().getDatetime()
						.getDate();
				String time = v.getSemantic().getSlots().getDatetime()
						.getTime();
				dateSelect2.setTime(date, time);
			} else {
				if (voicetext == null)
					voicetext = "";
				title.setText(voicetext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setVoiceText(String text) {
		title.setText(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, since result stays true.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// An open picker is closed first; only otherwise the screen is left
			if (timeselect.getVisibility() == View.VISIBLE) {
				bgpic.setVisibility(View.GONE);
				timeselect.setVisibility(View.GONE);
			} else if (timeselect1.getVisibility() == View.VISIBLE) {
				bgpic.setVisibility(View.GONE);
				timeselect1.setVisibility(View.GONE);
			} else
				this.finish();

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
