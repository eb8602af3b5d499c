/*
 * Keeps goal reminders in AlarmManager. A plain start, or a sticky restart with no intent,
 * schedules each enabled task through Clock, and destruction cancels them. An ACTION_FIRE start
 * posts the notification, records the fired time as the task's current date and schedules its next
 * time, so a repeating task chains one alarm at a time. Clock checks the "isalarm" preference on
 * every schedule, so with it off nothing is set.
 */
package com.zenvatro.goals;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.zenvatro.goals.entity.Task;

/**
 * The reminder service. Started (alarms on), it schedules a reminder with AlarmManager for each
 * task that DbAccessor.getEnabledAlarms returns; stopped (alarms off), it cancels them. A reminder
 * that fires comes back here as ACTION_FIRE: it posts the notification that opens NoticeActivity
 * and schedules the task's next reminder.
 */
public class AlarmClockService extends Service {

	static final String ACTION_FIRE = "com.zenvatro.goals.action.FIRE";
	private static final String CHANNEL = "reminders";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Clock clock = new Clock(this);
		DbAccessor db = new DbAccessor(this);
		if (intent != null && ACTION_FIRE.equals(intent.getAction())) {
			// Normally this is the trigger time that fire() stored, so the next time counts from
			// the planned moment rather than from when delivery happened; it falls back to now if
			// the extra is missing.
			long fired = intent.getLongExtra("time", System.currentTimeMillis());
			Task task = db.readAlarmInfo(intent.getLongExtra("task", 0));
			if (task != null) {
				notify(task);
				task.setCurDate(fired);
				task.save();
				// getNextTime returns null when no later time exists, e.g. at the due date with
				// repeat 0, and schedule then sets nothing.
				clock.schedule(task, task.getNextTime(fired));
			}
		} else {
			for (long id : db.getEnabledAlarms()) {
				clock.schedule(id);
			}
		}
		// A sticky service restarted by the system gets a null intent, which the null check above
		// routes to rescheduling all.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Clock clock = new Clock(this);
		for (long id : new DbAccessor(this).getEnabledAlarms()) {
			clock.cancel(id);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void notify(Task task) {
		NotificationManager manager = getSystemService(NotificationManager.class);
		manager.createNotificationChannel(
				new NotificationChannel(CHANNEL, "提醒", NotificationManager.IMPORTANCE_HIGH));
		// The same id is the notification id, the PendingIntent request code and the long "id"
		// extra that ActivityAlarmNotification casts back to int to cancel this notification.
		int id = NoticeData.getNoticeData().getid();
		Intent open = new Intent(this, NoticeActivity.class).putExtra("task", task.getId())
				.putExtra("from", "notice").putExtra("id", (long) id);
		Notification notification = new Notification.Builder(this, CHANNEL)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(task.getTitle())
				.setContentText(task.getDetails())
				.setContentIntent(PendingIntent.getActivity(this, id, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		manager.notify(id, notification);
	}

	/**
	 * What the goal screens hold as clock. With the alarms menu item off, nothing is scheduled.
	 */
	public static class Clock {
		private final Context context;
		private final AlarmManager alarms;

		public Clock(Context context) {
			this.context = context;
			alarms = context.getSystemService(AlarmManager.class);
		}

		public void scheduleAlarm(long taskId) throws RemoteException {
			schedule(taskId);
		}

		public void deleteAlarm(long taskId) throws RemoteException {
			cancel(taskId);
		}

		/** Schedules, or moves, the task's reminder to Task.getTime(). */
		void schedule(long taskId) {
			Task task = new DbAccessor(context).readAlarmInfo(taskId);
			if (task != null) {
				schedule(task, task.getTime());
			}
		}

		void cancel(long taskId) {
			// Intents match ignoring extras, so a request with time 0 and the same task request
			// code finds the alarm that was set with any time.
			alarms.cancel(fire(taskId, 0));
		}

		void schedule(Task task, AlarmTime time) {
			boolean on = context.getSharedPreferences("goal", Context.MODE_PRIVATE)
					.getBoolean("isalarm", false);
			if (on && time != null) {
				alarms.set(AlarmManager.RTC_WAKEUP, time.getTime(), fire(task.getId(), time.getTime()));
			}
		}

		private PendingIntent fire(long taskId, long time) {
			Intent intent = new Intent(context, AlarmClockService.class).setAction(ACTION_FIRE)
					.putExtra("task", taskId).putExtra("time", time);
			// One request code per task, so setting a new time replaces that task's pending alarm
			// instead of adding a second one.
			return PendingIntent.getService(context, (int) taskId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
	}
}
