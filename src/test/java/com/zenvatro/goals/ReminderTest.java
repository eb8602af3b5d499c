/*
 * Robolectric tests of reminders end to end: the alarms menu item starting and stopping
 * AlarmClockService, the alarm it sets per goal, and a fired alarm posting a notification whose
 * tap opens NoticeActivity. They also cover that screen's actions and Task's rules for the first
 * and next reminder times. Robolectric records started services and sent intents without running
 * them, so the helpers build the service from each recorded intent and run its start command by
 * hand.
 */
package com.zenvatro.goals;

import static com.zenvatro.goals.Goals.DAY;
import static com.zenvatro.goals.Goals.HOUR;
import static com.zenvatro.goals.Goals.click;
import static com.zenvatro.goals.Goals.menu;
import static com.zenvatro.goals.Goals.start;
import static com.zenvatro.goals.Goals.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvatro.goals.entity.Task;
import com.zenvatro.goals.widget.DateSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The grid's alarms menu item turned on, and the service that it started run. */
    private ServiceController<AlarmClockService> alarmsOn() {
        FirstActivity grid = start();
        // The item is a toggle whose state is remembered, so it is tapped only when off; tapping
        // it while on would stop the service instead.
        if (!Goals.options(grid).findItem(R.id.menu_alarms).isChecked()) {
            menu(grid, R.id.menu_alarms);
        }
        // Turning the item on starts the service; running that recorded intent schedules the
        // enabled goals.
        return Robolectric.buildService(AlarmClockService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    /** Fires the task's reminder and taps the notification, which opens NoticeActivity. */
    private NoticeActivity remind(Task task) {
        alarmsOn();
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The first alarm is set at the task's first reminder time, and Goals.save makes the
        // notice date equal the due date.
        assertEquals(task.getTime().getTime(), alarm.triggerAtTime);
        // Firing sends the alarm's service PendingIntent, which Robolectric records as a started
        // service carrying ACTION_FIRE; running it posts the notification.
        alarms().fireAlarm(alarm);
        Robolectric.buildService(AlarmClockService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 2);
        Notification shown = notifications().get(notifications().size() - 1);
        assertEquals(task.getTitle(), shown.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content intent carries the task id, and NoticeActivity is built from
        // it as the tap would open it.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(NoticeActivity.class, open).setup().get();
    }

    @Test
    public void alarmsItemStartsAndStopsTheServiceAndIsRemembered() {
        Goals.save("明早晨跑", 10 * HOUR, 0);
        ServiceController<AlarmClockService> service = alarmsOn();
        assertEquals(1, alarms().getScheduledAlarms().size());

        FirstActivity again = start();
        // A new grid starts the service again because the on state was remembered.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmClockService.class.getName(), started.getComponent().getClassName());
        assertTrue(Goals.options(again).findItem(R.id.menu_alarms).isChecked());
        assertFalse(menu(again, R.id.menu_alarms).isChecked());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(AlarmClockService.class.getName(), stopped.getComponent().getClassName());
        // Stopping is only recorded, so destroy is run here; it cancels the alarm of each enabled
        // goal.
        service.destroy();
        assertEquals(0, alarms().getScheduledAlarms().size());

        start();
        // With the item off, starting the grid starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFiredReminderNotifiesAndOpensTheGoal() {
        Task task = Goals.save("看牙医", 3 * HOUR, 25);
        task.setDetails("带医保卡");
        task.setRepeat((int) DAY);
        task.save();
        Goals.item(task, "预约", 0);

        NoticeActivity notice = remind(task);

        assertEquals("看牙医", text(notice, R.id.et1));
        assertEquals("带医保卡", text(notice, R.id.et2));
        assertEquals("每隔一天", text(notice, R.id.et17));
        // The notice screen's date view shows the creation time, not the due date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(task.getCreated()),
                text(notice, R.id.et4));
        assertEquals("25%", text(notice, R.id.et6));
        ViewGroup items = notice.findViewById(R.id.nfai);
        assertEquals("预约", ((EditText) items.getChildAt(0).findViewById(R.id.editText)).getText().toString());
        // Opening the notice screen dismisses the notification it came from.
        assertEquals(0, notifications().size());
        ScheduledAlarm next = alarms().getNextScheduledAlarm();
        // Lead 0 makes the notice date equal the due date, so the alarm fired at the due date and
        // the next one, with repeat DAY, is a day later.
        assertEquals(task.getDueDate() + DAY, next.triggerAtTime);
    }

    @Test
    public void theNoticeScreenEditsPostponesMarksAndDeletes() {
        Task task = Goals.save("还图书馆的书", 5 * HOUR, 30);
        NoticeActivity notice = remind(task);

        click(notice, R.id.addday);
        click(notice, R.id.addhour);
        Task stored = Task.load(Task.class, task.getId());
        // Same postpone arithmetic as the grid: one day plus one hour, and postponing does not set
        // a completion time.
        assertEquals(task.getDueDate() + DAY + HOUR, (long) stored.getDueDate());
        assertEquals(0L, (long) stored.getCompleted());
        click(notice, R.id.finish);
        stored = Task.load(Task.class, task.getId());
        assertEquals(100, (int) stored.getPer());
        assertTrue(stored.getCompleted() > 0);
        click(notice, R.id.finish);
        // The second finish tap clears the completion time back to 0.
        assertEquals(0L, (long) Task.load(Task.class, task.getId()).getCompleted());

        click(notice, R.id.edt);
        Intent edit = shadowOf(notice).getNextStartedActivity();
        // The edit button starts the editor for this goal; built from that intent, it shows the
        // title.
        TaskAddActivity editor = Robolectric.buildActivity(TaskAddActivity.class, edit).setup().get();
        assertEquals("还图书馆的书", text(editor, R.id.title));

        // The goal is reloaded because its due date moved; delete here removes it without a
        // confirmation and finishes the screen.
        NoticeActivity again = remind(Task.load(Task.class, task.getId()));
        click(again, R.id.del);
        assertNull(Task.load(Task.class, task.getId()));
        assertTrue(again.isFinishing());
    }

    @Test
    public void theNoticeScreenLeavesAGoalWithNoDueDateWithoutOne() {
        Task task = Goals.save("想想假期", HOUR, 0);
        task.setDueDate(null);
        task.setRepeat((int) DAY);
        task.save();
        NoticeActivity notice = remind(task);

        click(notice, R.id.addday);
        click(notice, R.id.addhour);
        // A reminder still fires for a repeating goal with no due date, and postponing leaves the
        // due date null.
        assertNull(Task.load(Task.class, task.getId()).getDueDate());
    }

    @Test
    public void savingSchedulesTheReminderAndDeletingCancelsIt() {
        TaskAddActivity off = Robolectric.buildActivity(TaskAddActivity.class).setup().get();
        ((EditText) off.findViewById(R.id.title)).setText("提醒关着");
        ((DateSelect) off.findViewById(R.id.dateSelect2)).setTime("2030-01-31", "17:30:00");
        menu(off, R.id.save);
        // With the alarms item off, saving stores the goal but sets no alarm.
        assertEquals(0, alarms().getScheduledAlarms().size());
        Task.load(Task.class, 1).delete();

        alarmsOn();
        TaskAddActivity editor = Robolectric.buildActivity(TaskAddActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.title)).setText("准备面试");
        ((DateSelect) editor.findViewById(R.id.dateSelect2)).setTime("2030-01-31", "17:30:00");
        menu(editor, R.id.save);
        Task saved = Task.load(Task.class, 2);
        // With it on, saving sets the alarm at the saved task's reminder time.
        assertEquals(saved.getTime().getTime(), alarms().peekNextScheduledAlarm().triggerAtTime);

        FirstActivity grid = start();
        Goals.open(grid, 0);
        click(grid, R.id.del);
        Goals.confirm();
        // Deleting from the grid, after confirming, cancels that goal's alarm.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void taskTimesPickTheNextReminder() {
        long now = System.currentTimeMillis();
        Task task = new Task();
        task.setCreated(now - HOUR);
        task.setDueDate(now + 5 * HOUR);
        task.setNoticeDate(now + 2 * HOUR);
        task.setRepeat(0);
        // A future notice date comes first at now+2h; from there the next is the due date at
        // now+5h, and with repeat 0 nothing follows it.
        assertEquals(now + 2 * HOUR, task.getTime().getTime());
        assertEquals(now + 5 * HOUR, task.getNextTime(now + 2 * HOUR).getTime());
        assertNull(task.getNextTime(now + 5 * HOUR));
        task.setRepeat((int) HOUR);
        task.setCurDate(now + 5 * HOUR);
        // With repeat HOUR and the current date at the due date, the next reminder is now+6h.
        assertEquals(now + 6 * HOUR, task.getNextTime(now + 5 * HOUR).getTime());

        Task past = new Task();
        past.setDueDate(now - 90 * 60000L);
        past.setRepeat((int) HOUR);
        // Due 90 minutes ago with an hourly repeat: due+1h is still past, so the first future
        // repeat is due+2h, 30 minutes from now; without repeat, a past goal has no reminder.
        assertEquals(past.getDueDate() + 2 * HOUR, past.getTime().getTime());
        past.setRepeat(0);
        assertNull(past.getTime());
    }

    @Test
    public void enabledAlarmsAreTheGoalsAheadOrRepeating() {
        Task ahead = Goals.save("ahead", HOUR, 0);
        Goals.save("past", -HOUR, 0);
        Task repeating = Goals.save("past, repeating", -HOUR, 0);
        repeating.setRepeat((int) DAY);
        repeating.save();

        // Enabled means due ahead or repeating; the past one-off goal is left out, and the ids
        // come in save order.
        assertEquals(List.of(ahead.getId(), repeating.getId()), new DbAccessor(app).getEnabledAlarms());
    }
}
