package com.zenvatro.goals;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

/**
 * Base of the screen that a reminder's notification opens; notifyService dismisses that
 * notification, whose id comes as the long extra "id".
 */
public class ActivityAlarmNotification extends Activity {

	protected NotifyService notifyService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifyService = new NotifyService();
	}

	protected class NotifyService {
		/**
		 * Dismisses the notification that opened this screen. Callers pass 0; nothing is
		 * snoozed, so the value changes nothing.
		 */
		public void acknowledgeCurrentNotification(int snoozeMinutes) {
			NotificationManager manager = getSystemService(NotificationManager.class);
			// The id was put as a long, so it is read as one and cast back to the int notification
			// id; without the extra, -1 is cancelled.
			manager.cancel((int) getIntent().getLongExtra("id", -1));
		}
	}
}
