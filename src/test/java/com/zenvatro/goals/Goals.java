package com.zenvatro.goals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvatro.goals.entity.Task;
import com.zenvatro.goals.entity.TaskItem;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers shared by the tests: stored goals, and what a user taps and reads. */
final class Goals {
    static final long HOUR = 3600000L;
    /**
     * 86400000 ms.
     */
    static final long DAY = 24 * HOUR;

    private Goals() {
    }

    /** The app's start: the grid, created and shown. */
    static FirstActivity start() {
        // setup() runs create, start and resume and makes the view visible, so views can be read
        // and clicked.
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /** The editor, opened with the given intent (null: a new goal). */
    static TaskAddActivity editor(Intent intent) {
        return Robolectric.buildActivity(TaskAddActivity.class, intent).setup().get();
    }

    /** A goal as the editor stores it: no lead, no repeat, created an hour ago. */
    static Task save(String title, long dueIn, int per) {
        Task task = new Task();
        task.setTitle(title);
        task.setDetails("");
        // An hour in the past, so created precedes the due date for any dueIn above -HOUR.
        task.setCreated(System.currentTimeMillis() - HOUR);
        task.setDueDate(System.currentTimeMillis() + dueIn);
        // A notice equal to the due date means no lead.
        task.setNoticeDate(task.getDueDate());
        task.setCompleted(0L);
        task.setTimeLeft(0);
        task.setRepeat(0);
        task.setPer(per);
        task.save();
        return task;
    }

    static TaskItem item(Task task, String title, int state) {
        TaskItem item = new TaskItem();
        item.setTaskid(task.getId());
        item.setTitle(title);
        item.setState(state);
        item.save();
        return item;
    }

    static void idle() {
        // Runs what clicks and dialogs posted to the main looper, so assertions see their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the alert dialog that is showing. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The activity's options menu, as the system makes it. */
    static Menu options(Activity activity) {
        // A fresh menu on each call, so checked states come from the activity's stored settings,
        // not from earlier taps.
        Menu options = new RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        return options;
    }

    /** Taps a menu item of the activity's options menu. */
    static MenuItem menu(Activity activity, int id) {
        MenuItem item = options(activity).findItem(id);
        activity.onOptionsItemSelected(item);
        // The returned item shows the state that onOptionsItemSelected left.
        idle();
        return item;
    }

    /** The titles of the goals in the grid, in its order. */
    static List<String> titles(FirstActivity grid) {
        ListAdapter goals = ((GridView) grid.findViewById(R.id.staggeredGridView1)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < goals.getCount(); i++) {
            titles.add(((Task) goals.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Taps the goal at position in the grid, which opens the detail panel. */
    static void open(FirstActivity grid, int position) {
        GridView goals = grid.findViewById(R.id.staggeredGridView1);
        // Builds a fresh cell for position and passes 0 as the row id.
        goals.performItemClick(goals.getAdapter().getView(position, null, goals), position, 0);
        idle();
    }
}
