/*
 * Shows one goal, loaded by the "task" intent extra, with its title, repeat label, details,
 * created and completed times, progress and sub-items. The user can edit it, delete it, push back
 * its due date or toggle completion. When opened from a notification, or when the extras can't be
 * read, it first calls acknowledgeCurrentNotification(0) on the inherited notifyService. Changes
 * made here are written at once through save() or delete(); the views only mirror the task and are
 * never read back.
 */
package com.zenvatro.goals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.zenvatro.goals.adapter.TimeItemDatas1;
import com.zenvatro.goals.entity.Task;
import com.zenvatro.goals.entity.TaskItem;
import com.zenvatro.goals.widget.NoFouceAddItem;

import java.text.SimpleDateFormat;

public class NoticeActivity extends ActivityAlarmNotification{

	public static final String TIMEOUT_COMMAND="timeout";
	
	private Button addday;
	private Button addhour;
	private ImageButton edt;
	private ImageButton del;

	private TextView detailsView;//备注
	private TextView titleView;//标题
	private TextView createdView;//创建时间
	private TextView completedView;//结束时间
	private TextView progressView;//进度百分比
	private TextView repeatView;
	
	private SeekBar bar;//进度条
	private NoFouceAddItem addItem;
	
	private Task task;
	private CheckBox cb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		
		getActionBar().hide();
		
		titleView=(TextView)findViewById(R.id.et1);
		detailsView=(TextView)findViewById(R.id.et2);
		addItem=(NoFouceAddItem)findViewById(R.id.nfai);
		
		createdView=(TextView)findViewById(R.id.et4);
		completedView=(TextView)findViewById(R.id.et5);
		progressView=(TextView)findViewById(R.id.et6);
		repeatView=(TextView)findViewById(R.id.et17);
		cb=(CheckBox)findViewById(R.id.finish);
		del=(ImageButton)findViewById(R.id.del);
		edt=(ImageButton)findViewById(R.id.edt);
		addday=(Button)findViewById(R.id.addday);
		addhour=(Button)findViewById(R.id.addhour);
		bar=(SeekBar)findViewById(R.id.progressbar);
		
		// A missing extras bundle throws inside the try, so the catch acknowledges the
		// notification too. Only a "from" value other than "notice", or its default "other", skips
		// the call.
		try {
			getIntent().getExtras().getLong("id",-1);

			String from=getIntent().getExtras().getString("from", "other");
			if(from.equals("notice")){
				notifyService.acknowledgeCurrentNotification(0);
			}
		} catch (Exception e) {

			notifyService.acknowledgeCurrentNotification(0);

		}
	
		
		// ActiveAndroid's load returns null when no row has this id, including the default 0. The
		// screen then stays blank and no listeners are wired.
		task=Task.load(Task.class,getIntent().getLongExtra("task", 0));
		
		if(task!=null){
			
			// The pattern puts four spaces between the date and the time fields.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
			if(task.getTitle()!=null)
				titleView.setText(task.getTitle());
			if(task.getRepeat()!=null){
				repeatView.setText(TimeItemDatas1.getTime(task.getRepeat()).getText());
			}
			if(task.getDetails()!=null)
				detailsView.setText(task.getDetails());
			
			
			// Created and completed hold epoch milliseconds. Null or zero means unset and leaves
			// the text empty.
			if(task.getCreated()!=null&&task.getCreated()>0)
				createdView.setText(dateformat.format(task.getCreated()));
			if(task.getCompleted()!=null&&task.getCompleted()>0)
				completedView.setText(dateformat.format(task.getCompleted()));
			
			// A null percentage is shown as 0% and the bar is reset to match.
			if(task.getPer()!=null){
				progressView.setText(task.getPer()+"%");
				bar.setProgress(task.getPer());
			}else{
				progressView.setText("0%");
				bar.setProgress(0);
			}
			// The list is cleared first so it holds only this task's items, matched on the taskid
			// column.
			addItem.removeAllViews();
			for (TaskItem taskItem : new Select().from(TaskItem.class).where("taskid = ?", task.getId()).execute()) {
				addItem.add(taskItem);
			}
		
			edt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent=new Intent(NoticeActivity.this, TaskAddActivity.class);
					intent.putExtra("task", task.getId());
					startActivity(intent);
					// Closing here means returning from the editor doesn't land back on this
					// screen with old data.
					NoticeActivity.this.finish();
				}
			});
			del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					task.delete();
					finish();
				}
			});
			addday.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves the due date back 1000*60*60*24l = 86,400,000 ms. The l suffix keeps the
					// arithmetic in long. A goal with no due date is left without one.
					if (task.getDueDate() == null) return;
					task.setDueDate(task.getDueDate()+1000*60*60*24l);
					task.save();
					Toast.makeText(NoticeActivity.this, "截止时间顺延一天", Toast.LENGTH_SHORT).show();
				}
			});
			addhour.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves the due date back 1000*60*60l = 3,600,000 ms, one hour.
					if (task.getDueDate() == null) return;
					task.setDueDate(task.getDueDate()+1000*60*60l);
					task.save();
					Toast.makeText(NoticeActivity.this, "截止时间顺延一小时", Toast.LENGTH_SHORT).show();
				}
			});
			// This runs on every open, before the listener is attached, so these setChecked calls
			// trigger nothing. It also saves the task, forcing a completed goal to 100% and
			// writing 0 into an unset completed time.
			if(task.getCompleted()!=null&&task.getCompleted()>0){
				cb.setChecked(true);
				task.setPer(100);
				bar.setProgress(100);
				progressView.setText("100%");
				task.save();
			}else{
				cb.setChecked(false);
				task.setCompleted(0L);
				completedView.setText("");
				task.save();
				
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					// The branch follows the stored completed time, not isChecked. A tap on a
					// finished goal reopens it, and any other tap finishes it stamped with the
					// current time. Each setChecked call sets the state the box already has, so
					// CompoundButton fires no second callback.
					if(task.getCompleted()!=null&&task.getCompleted()>0){
						cb.setChecked(false);
						task.setCompleted(0L);
						completedView.setText("");
						task.save();
					}else{
						cb.setChecked(true);
						task.setPer(100);
						task.setCompleted(System.currentTimeMillis());
						bar.setProgress(100);
						progressView.setText("100%");
						task.save();
					}
				}
			});
			
		}	
	}
}
