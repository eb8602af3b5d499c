/*
 * Main screen of a goal list: goals stored as Task rows are loaded by showalldata into a grid, and
 * tapping one fills a detail panel that grows over a backdrop from the tapped cell. The panel's
 * buttons edit, delete, postpone or finish the selected goal, saving each change right away. Three
 * flags are read from the "goal" preferences at start; the completed and alarm flags are written
 * back from the options menu. Voice results, delivered through the overridden setVoiceText and
 * setVoiceBack, open TaskAddActivity at most once between resumes.
 */
package com.zenvatro.goals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.baoyi.ad_client.util.Utils;
import com.hotdu.kingbugua.share.ShareUtils;
import com.iflytek.speech.entity.VoiceBack;
import com.zenvatro.goals.adapter.TimeItemDatas1;
import com.zenvatro.goals.entity.Task;
import com.zenvatro.goals.entity.TaskItem;
import com.zenvatro.goals.gridview.StaggeredAdapter;
import com.zenvatro.goals.widget.NoFouceAddItem;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FirstActivity extends ActivityPendingAlarms2 implements View.OnClickListener{
	/**
	 * Shared by the due date and completion time labels; the pattern puts four spaces between date
	 * and time.
	 */
	final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
	private StaggeredAdapter mAdapter;
	private ImageView bgpic;
	/**
	 * The goal last tapped in the grid. Every panel button handler reads this field, so each acts
	 * on whichever goal was opened most recently.
	 */
	private Task t;
	private TextView t1, t2, t4, t5,t6,t7, tv3, tv2, tv4, tv5,tv7, time;
	private CheckBox cb;
	private NoFouceAddItem adi;
	private ImageButton edt, del;
	private Button addday, addhour;
	private SeekBar bar;
	private boolean isshow, isalarm, showwill;
	private RelativeLayout rl;
	/**
	 * Screen point the panel grows from, kept so the closing animation shrinks back to the same
	 * cell.
	 */
	private float x, y;
	/**
	 * Must stay the list last given to mAdapter, since grid positions index straight into it.
	 */
	private List<Task> tasks;
	private long mExitTime = 0;
	ImageButton voiceBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		new Utils.getBanner().execute(this);
		new Utils.getCP().execute(this);
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Clears the cached hardware-menu-key flag so ViewConfiguration reports no permanent
			// menu key. Any reflection failure is printed and ignored.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences preferences = getSharedPreferences("goal", Context.MODE_PRIVATE);
		isshow = preferences.getBoolean("isshow", false);
		isalarm = preferences.getBoolean("isalarm", false);
		showwill = preferences.getBoolean("showwill", false);
		t1 = (TextView) findViewById(R.id.et1);
		t2 = (TextView) findViewById(R.id.et2);
		adi = (NoFouceAddItem) findViewById(R.id.nfai);
		t4 = (TextView) findViewById(R.id.et4);
		t5 = (TextView) findViewById(R.id.et5);
		t6 = (TextView) findViewById(R.id.et6);
		t7 = (TextView) findViewById(R.id.et17);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv7 = (TextView) findViewById(R.id.tv17);
		time = (TextView) findViewById(R.id.title3);
		cb = (CheckBox) findViewById(R.id.finish);
		del = (ImageButton) findViewById(R.id.del);
		edt = (ImageButton) findViewById(R.id.edt);
		addday = (Button) findViewById(R.id.addday);
		addhour = (Button) findViewById(R.id.addhour);

		voiceBtn = (ImageButton) findViewById(R.id.voiceBtn);
		voiceBtn.setOnClickListener(this);

		bar = (SeekBar) findViewById(R.id.progressbar);
		// The alarm service is restarted at each launch if it was left on in the menu.
		if (isalarm) {
			Intent intent = new Intent(this, AlarmClockService.class);
			startService(intent);
		}
		// Header text is today's date with the weekday name, formatted once when the activity is
		// created.
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日    EEEE");
		String d = f.format(System.currentTimeMillis());
		time.setText(d);
		GridView gridView = (GridView) findViewById(R.id.staggeredGridView1);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rl = (RelativeLayout) findViewById(R.id.rr1);
		bgpic = (ImageView) findViewById(R.id.bgpic);

		 mAdapter = new StaggeredAdapter(this);
		gridView.setAdapter(mAdapter);
	
		mAdapter.notifyDataSetChanged();
		// The grid ends up with the animation wrapper as its adapter, but data still goes into
		// mAdapter through showalldata, and the wrapper shows it.
		SwingBottomInAnimationAdapter s = new SwingBottomInAnimationAdapter(mAdapter);
		// Assign the ListView to the AnimationAdapter and vice versa
		s.setAbsListView(gridView);
		s.setInitialDelayMillis(200);
		gridView.setAdapter(s);
		bgpic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rl.getVisibility() == View.VISIBLE) {
					ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, x, y);
					sa.setDuration(500);
					Interpolator i = new AccelerateInterpolator();
					sa.setInterpolator(i);
					rl.startAnimation(sa);
					bgpic.setVisibility(View.GONE);
					rl.setVisibility(View.GONE);
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// Relies on onResume having already run showalldata, so tasks matches the grid
				// order.
				t = tasks.get(position);

				if (t != null) {
					if(t.getTitle()!=null){
						t1.setText(t.getTitle());
					}
				
					// A repeat value of null or 0 or below hides the repeat row; otherwise its
					// label comes from TimeItemDatas1. Each row hidden for one goal is shown again
					// for the next goal that has a value.
					if(t.getRepeat()!=null && t.getRepeat()>0){
						t7.setVisibility(View.VISIBLE);
						tv7.setVisibility(View.VISIBLE);
						String str = TimeItemDatas1.getTime(t.getRepeat()).getText();
						if(str!=null){
							t7.setText(str);
						}
					}else{
						t7.setVisibility(View.GONE);
						tv7.setVisibility(View.GONE);
					}

					if (t.getDetails() != null && t.getDetails().length()>0) {
						t2.setVisibility(View.VISIBLE);
						tv2.setVisibility(View.VISIBLE);
						t2.setText(t.getDetails());
					}else{
						t2.setVisibility(View.GONE);
						tv2.setVisibility(View.GONE);
					}
					if (t.getDueDate() != null && t.getDueDate()>0) {
						t4.setVisibility(View.VISIBLE);
						tv4.setVisibility(View.VISIBLE);
						t4.setText(dateformat.format(new Date(t.getDueDate())));
					}else{
						t4.setVisibility(View.GONE);
						tv4.setVisibility(View.GONE);
					}
					// The completion-time row starts hidden each time a goal is opened; only
					// checking the finish box fills it.
					t5.setVisibility(View.GONE);
					tv5.setVisibility(View.GONE);
					// A goal with no stored progress shows as 0% on both the label and the bar.
					if (t.getPer() != null) {
						t6.setText(t.getPer() + "%");
						bar.setProgress(t.getPer());
					}else{
						t6.setText("0%");
						bar.setProgress(0);
					}

					// These listeners are set again on every tap, replacing the ones bound for the
					// previous goal.
					edt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent i = new Intent(FirstActivity.this, TaskAddActivity.class);
							i.putExtra("task", t.getId());
							startActivity(i);
							bgpic.setVisibility(View.GONE);
							rl.setVisibility(View.GONE);
						}
					});

					del.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							AlertDialog.Builder b = new AlertDialog.Builder(FirstActivity.this).setTitle("确认").setMessage("你要删除该目标吗")
									.setNegativeButton("否", null).setPositiveButton("是", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											try {
												// The goal's alarm is removed by its id before the
												// row is deleted. A RemoteException is printed, and
												// the deletion still goes ahead.
												clock.deleteAlarm(t.getId());
											} catch (RemoteException e) {
												e.printStackTrace();
											}
											t.delete();
											bgpic.setVisibility(View.GONE);
											rl.setVisibility(View.GONE);
											showalldata();
										}
									});
							b.create().show();
						}
					});

					addday.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Pushes the due date back one day. The change is saved right away
							// and the due date label is reformatted. A goal with no due date is
							// left without one.
							if (t.getDueDate() == null) return;
							// DAY_IN_MILLIS is 86,400,000 ms, so a due time of 09:00 moves to
							// 09:00 on the next day.
							t.setDueDate(t.getDueDate() + DateUtils.DAY_IN_MILLIS);
							t.save();
							Toast.makeText(FirstActivity.this, "截止时间顺延一天", Toast.LENGTH_SHORT).show();
							// The null case already returned above, so the hiding branch runs only
							// when the new value is 0 or below.
							if (t.getDueDate() != null && t.getDueDate()>0) {
								t4.setText(dateformat.format(new Date(t.getDueDate())));
							}else{
								t4.setVisibility(View.GONE);
								tv4.setVisibility(View.GONE);
							}
						}
					});

					addhour.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							// Pushes the due date back one hour.
							if (t.getDueDate() == null) return;
							// Adds HOUR_IN_MILLIS (3,600,000 ms), so a due time of 17:30 becomes
							// 18:30.
							t.setDueDate(t.getDueDate() + DateUtils.HOUR_IN_MILLIS);
							t.save();
							if (t.getDueDate() != null && t.getDueDate()>0) {
								t4.setText(dateformat.format(new Date(t.getDueDate())));
							}else{
								t4.setVisibility(View.GONE);
								tv4.setVisibility(View.GONE);
							}
							Toast.makeText(FirstActivity.this, "截止时间顺延一小时", Toast.LENGTH_SHORT).show();

						}
					});
					
					// The previous goal's listener is removed first, so that setting the box for
					// this goal does not fire it.
					cb.setOnCheckedChangeListener(null);
					// Only a value of exactly 100 counts as finished. Any other value, or none, shows the
					// box unchecked and resets completed to 0 on the in-memory task, leaving per as
					// stored so that a postpone keeps the goal's progress; that branch does not
					// save it.
					if (t.getPer()!=null && t.getPer()==100) {
						cb.setChecked(true);
						t.setPer(100);
						bar.setProgress(100);
						t6.setText("100%");
					} else {
						cb.setChecked(false);

						t.setCompleted(0L);
						t5.setText("");
					}

					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Unchecking sets progress to 0 and checking sets it to 100 and stamps
							// the completion time. Both save at once, but the grid stays as it is
							// until showalldata runs again, on resume or from the menu.
							if (!isChecked) {

								cb.setChecked(false);

								t.setCompleted(0L);
								bar.setProgress(0);
								t5.setText("");
								t.setPer(0);
								t.save();

							} else {
								cb.setChecked(true);
								t.setPer(100);
								t.setCompleted(System.currentTimeMillis());
								bar.setProgress(100);
								t5.setText(dateformat.format(System.currentTimeMillis()));
								t6.setText("100%");
								t.save();

							}
						}
					});

					// Loads the goal's sub-items by matching taskid against the goal's id.
					List<TaskItem> taskItems = new Select().from(TaskItem.class).where(" taskid = " + t.getId()).execute();
					if (taskItems != null && taskItems.size() > 0) {
						tv3.setVisibility(View.VISIBLE);
						// The panel is cleared before adding, so no sub-items from the previously
						// opened goal stay in it.
						adi.removeAllViews();
						for (TaskItem taskItem : taskItems) {
							adi.add(taskItem);

						}
					} else {
						adi.removeAllViews();
						tv3.setVisibility(View.GONE);
					}
				}

				// Offsets the pivot from the cell's top-left corner; a cell at (100, 300) grows
				// the panel from (150, 320).
				x = location[0] + 50;
				y = location[1] + 20;
				ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, x, y);
				sa.setDuration(500);
				Interpolator i = new AccelerateInterpolator();
				sa.setInterpolator(i);
				bgpic.setVisibility(View.VISIBLE);
				rl.setVisibility(View.VISIBLE);
				rl.startAnimation(sa);
			}
		});
	}

	@Override
	protected void onResume() {
		showalldata();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Reset on every resume, so after returning from the editor a new voice result can open it
		// again.
		isgoadd = false;
		super.onResume();
	}

	boolean isgoadd = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rl.getVisibility() == View.VISIBLE) {
				ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, x, y);
				sa.setDuration(500);
				Interpolator i = new AccelerateInterpolator();
				sa.setInterpolator(i);
				rl.startAnimation(sa);
				bgpic.setVisibility(View.GONE);
				rl.setVisibility(View.GONE);
			} else {
				// Back first closes an open panel. Otherwise two presses within 2000 ms finish the
				// activity. With mExitTime at 0, the first press always shows the toast and
				// records the time.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem menu_show_completed = menu.findItem(R.id.menu_show_completed);
		// Menu checkmarks are set from the preference values loaded in onCreate.
		if (menu_show_completed != null) {
			menu_show_completed.setChecked(isshow);
		}
		MenuItem menu_alarms = menu.findItem(R.id.menu_alarms);
		if (menu_alarms != null) {
			menu_alarms.setChecked(isalarm);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.menu_add:
			Intent i = new Intent(this, TaskAddActivity.class);
			startActivity(i);
			break;
		case R.id.menu_show_completed:
			// Toggles whether goals at 100% are listed, reloads the grid to match, and commits the
			// new value.
			if (!isshow) {
				item.setChecked(true);
				isshow = true;
			} else {
				item.setChecked(false);
				isshow = false;
			}
			showalldata();
			SharedPreferences preferences = getSharedPreferences("goal", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isshow", isshow);
			editor.commit();
			break;
			
		case R.id.menu_alarms:
			if (!isalarm) {
				item.setChecked(true);
				isalarm = true;
			} else {
				item.setChecked(false);
				isalarm = false;
			}
			// Turning the option on starts AlarmClockService and turning it off stops it. The
			// saved value decides whether onCreate starts the service on the next launch.
			if(isalarm){
				Intent intent = new Intent(this, AlarmClockService.class);
			startService(intent);
			}else{
				Intent inte = new Intent(this, AlarmClockService.class);
				stopService(inte);
			}
			
			SharedPreferences preferences1 = getSharedPreferences("goal", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = preferences1.edit();
			editor1.putBoolean("isalarm", isalarm);
			editor1.commit();
			break;

		case R.id.weixin:
			String url = "http://ads.example/downappmeiri.html";
			String imgurl = "http://ads.example/meirimubiao.png";
			ShareUtils.shareMenuUrl(this, "我用《每日目标》来提高工作效率，你也可以试试！", url,imgurl);
			break;
	
			
		}
		// Reached for every item, including those handled by the cases above.
		return super.onOptionsItemSelected(item);
	}
	private void showalldata(){
		if (isshow) {
			// Sorted by progress, highest first, and then by newest id, so a goal at 80% comes
			// before one at 30%, and two at 50% show the later-created one first. Without the
			// show-completed option, goals at 100 or more are left out.
			tasks = new Select().from(Task.class).orderBy("per desc, id desc").execute();
		} else {
			tasks = new Select().from(Task.class).where("per<100").orderBy("per desc, id desc").execute();

		}
		// Clearing before adding keeps the adapter holding exactly the rows now in tasks.
		mAdapter.clear();
		mAdapter.addItemLast(tasks);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setVoiceText(String data) {
		// Null text or text shorter than two characters is ignored.
		if(data==null || data.length()<2) return;
		final VoiceBack v = new VoiceBack();
		v.setText(data);
		toEditor(v);
	}
	/**
	 * Opens the editor with the voice result as the "voiceBack" extra. The isgoadd flag stops a
	 * second launch until onResume resets it.
	 */
	private void toEditor(VoiceBack v){
		if (!isgoadd) { // 如果点过一次后就不允许再点了
			Intent intent = new Intent(this, TaskAddActivity.class);
			intent.putExtra("voiceBack", v);
			startActivity(intent);
			isgoadd = true;
		}
	}

	@Override
	public void setVoiceBack(VoiceBack v) {
		// A result whose service is "schedule" goes to the editor as it is. Any other result is
		// swapped for a new VoiceBack holding only the inherited voicetext, with null treated as
		// empty.
		if ("schedule".equals(v.getService())) {
			toEditor(v);
		}else{
			if(voicetext==null) voicetext="";
			VoiceBack vs = new VoiceBack();
			vs.setText(voicetext);
			toEditor(vs);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.voiceBtn){
			// While the detail panel is open, the voice button does nothing; show() runs only when
			// the panel is hidden.
			if(rl.getVisibility() == View.VISIBLE){
				
			}else{
				show();
				}
		}
	}

}
