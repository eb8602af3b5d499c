/*
 * Robolectric tests that drive the goal editor as a user would: opening it from the grid or with a
 * task id, filling fields, the date and time pickers, the lead and repeat wheels and the
 * checklist, then saving, cancelling or going back. Each test then reads the stored Task and
 * TaskItem rows to check what was kept. Times are compared in whole seconds, since stored values
 * may carry milliseconds that the built expectations lack.
 */
package com.zenvatro.goals;

import static com.zenvatro.goals.Goals.DAY;
import static com.zenvatro.goals.Goals.HOUR;
import static com.zenvatro.goals.Goals.click;
import static com.zenvatro.goals.Goals.editor;
import static com.zenvatro.goals.Goals.idle;
import static com.zenvatro.goals.Goals.menu;
import static com.zenvatro.goals.Goals.shown;
import static com.zenvatro.goals.Goals.text;
import static com.zenvatro.goals.Goals.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.activeandroid.query.Select;
import com.zenvatro.goals.entity.Task;
import com.zenvatro.goals.entity.TaskItem;
import com.zenvatro.goals.widget.DateSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoalEditorTest {

    private static EditText field(TaskAddActivity editor, int id) {
        return editor.findViewById(id);
    }

    /**
     * clear() zeroes the fields that set() leaves alone, so the result has zero seconds and
     * milliseconds; month is zero-based, so at(2030, 0, 31, 17, 30) is 31 January 2030 at 17:30.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * Renders each stored checklist row of the task as title:state, e.g. an unchecked "收集数据" gives
     * "收集数据:0".
     */
    private static List<String> items(Task task) {
        List<String> titles = new ArrayList<>();
        List<TaskItem> items = new Select().from(TaskItem.class).where("taskid = ?", task.getId()).execute();
        for (TaskItem item : items) {
            titles.add(item.getTitle() + ":" + item.getState());
        }
        return titles;
    }

    /**
     * Taps the wheel's child at index, then the panel's confirm button, which applies the choice
     * and closes the panel.
     */
    private static void pick(TaskAddActivity editor, int wheel, int index, int yes) {
        ((ViewGroup) editor.findViewById(wheel)).getChildAt(index).performClick();
        click(editor, yes);
    }

    @Test
    public void addStoresTheGoalWithItsChecklistAndTheGridShowsIt() {
        ActivityController<FirstActivity> start = Robolectric.buildActivity(FirstActivity.class).setup();
        menu(start.get(), R.id.menu_add);
        // The add item starts the editor; the test builds it from the intent the grid started,
        // since Robolectric records that intent but does not launch it.
        TaskAddActivity editor = editor(shadowOf(start.get()).getNextStartedActivity());

        field(editor, R.id.title).setText("写周报");
        field(editor, R.id.content).setText("周五前发出");
        DateSelect due = editor.findViewById(R.id.dateSelect2);
        due.findViewById(R.id.task_date_picker).performClick();
        // Runs pending main-looper work so the dialog opened by the click is the latest one.
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        due.findViewById(R.id.task_time_picker).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(17, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(editor, R.id.time_picker);
        assertTrue(shown(editor, R.id.timeselect));
        // Index 2 of the lead wheel is expected to give the 30-minute lead that the notice-date
        // check below traces.
        pick(editor, R.id.wheelVerticalView, 2, R.id.yes);
        assertFalse(shown(editor, R.id.timeselect));
        click(editor, R.id.time_picker1);
        // Index 4 of the repeat wheel gives the one-day repeat, stored as DAY.
        pick(editor, R.id.wheelVerticalView1, 4, R.id.yes1);
        assertEquals("提前30分钟", text(editor, R.id.time_picker));
        assertEquals("每隔一天", text(editor, R.id.time_picker1));
        ((SeekBar) editor.findViewById(R.id.seekbar)).setProgress(40);
        ViewGroup checklist = editor.findViewById(R.id.items);
        ((EditText) checklist.getChildAt(0).findViewById(R.id.editText)).setText("收集数据");
        menu(editor, R.id.save);

        assertTrue(editor.isFinishing());
        List<Task> stored = new Select().from(Task.class).execute();
        assertEquals(1, stored.size());
        Task task = stored.get(0);
        assertEquals("写周报", task.getTitle());
        assertEquals("周五前发出", task.getDetails());
        assertEquals(at(2030, 0, 31, 17, 30) / 1000, task.getDueDate() / 1000);
        // The notice date is the due date minus the 30-minute lead: 17:30 gives 17:00.
        assertEquals((task.getDueDate() - 30 * 60000) / 1000, task.getNoticeDate() / 1000);
        assertEquals((int) DAY, (int) task.getRepeat());
        assertEquals(40, (int) task.getPer());
        assertEquals(0L, (long) task.getCompleted());
        assertEquals(List.of("收集数据:0"), items(task));
        // Pausing and resuming the grid is what brings the new goal into its list here.
        start.pause().resume();
        assertEquals(List.of("写周报"), titles(start.get()));
    }

    @Test
    public void aGoalWithNoLeadOrRepeatOpensInTheEditor() {
        // Lead and repeat are set to null after saving, and opening must still fill the title.
        Task task = Goals.save("浇花", DAY, 0);
        task.setTimeLeft(null);
        task.setRepeat(null);
        task.save();
        TaskAddActivity editor = editor(new Intent().putExtra("task", task.getId()));
        assertEquals("浇花", field(editor, R.id.title).getText().toString());
    }

    @Test
    public void aOneCharacterTitleIsRefused() {
        TaskAddActivity editor = editor(null);
        field(editor, R.id.title).setText("跑");
        menu(editor, R.id.save);

        // A one-character title is refused with an error on the field; the editor stays open and
        // nothing is stored.
        assertEquals("请输入标题", field(editor, R.id.title).getError().toString());
        assertFalse(editor.isFinishing());
        assertEquals(0, new Select().from(Task.class).execute().size());
    }

    @Test
    public void editOpensTheGoalAndSavingUpdatesItKeepingItsTimes() {
        Task task = Goals.save("整理书架", 0, 20);
        // Month 5 is June: created 1 June 2029 08:10, due 3 June 15:45, lead 15 minutes, repeat
        // one hour.
        task.setCreated(at(2029, 5, 1, 8, 10));
        task.setDueDate(at(2029, 5, 3, 15, 45));
        task.setTimeLeft(15 * 60000);
        task.setRepeat((int) HOUR);
        task.save();
        Goals.item(task, "旧书", 1);
        FirstActivity grid = Goals.start();
        Goals.open(grid, 0);
        click(grid, R.id.edt);
        // The grid's edit button starts the editor for the open goal; it is built from that
        // recorded intent.
        TaskAddActivity editor = editor(shadowOf(grid).getNextStartedActivity());

        assertEquals("整理书架", field(editor, R.id.title).getText().toString());
        assertEquals("提前15分钟", text(editor, R.id.time_picker));
        assertEquals("每隔一小时", text(editor, R.id.time_picker1));
        field(editor, R.id.title).setText("整理书架和书桌");
        menu(editor, R.id.save);

        List<Task> stored = new Select().from(Task.class).execute();
        assertEquals(1, stored.size());
        Task saved = stored.get(0);
        assertEquals(task.getId(), saved.getId());
        assertEquals("整理书架和书桌", saved.getTitle());
        assertEquals(at(2029, 5, 1, 8, 10) / 1000, saved.getCreated() / 1000);
        assertEquals(at(2029, 5, 3, 15, 45) / 1000, saved.getDueDate() / 1000);
        // The notice date is recomputed from the kept lead: 15:45 minus 15 minutes is 15:30, while
        // the created and due dates stay as stored.
        assertEquals((saved.getDueDate() - 15 * 60000) / 1000, saved.getNoticeDate() / 1000);
        assertEquals((int) HOUR, (int) saved.getRepeat());
        // Editing the title leaves the checked item as it was.
        assertEquals(List.of("旧书:1"), items(saved));
    }

    @Test
    public void cancelUpAndBackLeaveWithoutSaving() {
        TaskAddActivity editor = editor(null);
        field(editor, R.id.title).setText("不要保存");

        menu(editor, R.id.cancel);
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), back.getComponent().getClassName());
        // Both cancel and the home button return to FirstActivity with CLEAR_TOP, so an existing
        // grid below is reused and the editor above it is cleared.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        back = shadowOf(editor).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        click(editor, R.id.time_picker1);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With the repeat panel open, the first Back only hides it; the second finishes the
        // editor, still without saving.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        assertFalse(shown(editor, R.id.repeatselect));
        assertFalse(editor.isFinishing());
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, key);
        assertTrue(editor.isFinishing());
        assertEquals(0, new Select().from(Task.class).execute().size());
    }

    @Test
    public void dateSelectKeepsTheTimeOfItsStringsAndPicks() {
        DateSelect row = editor(null).findViewById(R.id.dateSelect3);
        row.setDateString("2031-05-06");
        row.setTimeString("07:08:09");
        // The seconds "09" are not kept: the result equals 07:08:00, as the seconds-level
        // comparison shows.
        assertEquals(at(2031, 4, 6, 7, 8) / 1000, row.getTimeInMillis() / 1000);

        // Month 1 is February; 29 February 2032 exists as 2032 is a leap year, and the 07:08 time
        // of day is kept.
        row.onDateSet(null, 2032, 1, 29);
        assertEquals(at(2032, 1, 29, 7, 8) / 1000, row.getTimeInMillis() / 1000);

        row.setTime("2033-03-04", "21:05:00");
        assertEquals(at(2033, 2, 4, 21, 5) / 1000, row.getTimeInMillis() / 1000);
        assertEquals("2033-03-04", ((Button) row.findViewById(R.id.task_date_picker)).getText().toString());
        assertEquals("21:05:00", ((Button) row.findViewById(R.id.task_time_picker)).getText().toString());
        // A time without seconds is accepted as well.
        row.setTime("2034-01-02", "08:15");
        assertEquals(at(2034, 0, 2, 8, 15) / 1000, row.getTimeInMillis() / 1000);
    }
}
