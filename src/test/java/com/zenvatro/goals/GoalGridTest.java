/*
 * Robolectric tests of the start screen's grid: the date heading, the order and background of goal
 * cells, and the detail panel that a tap opens with its postpone, finish, delete and checklist
 * controls. They also cover the show-completed menu item that persists across starts, Back
 * handling and the share chooser. Goals are stored directly with Goals.save and checked both on
 * screen and in the database.
 */
package com.zenvatro.goals;

import static com.zenvatro.goals.Goals.DAY;
import static com.zenvatro.goals.Goals.HOUR;
import static com.zenvatro.goals.Goals.click;
import static com.zenvatro.goals.Goals.menu;
import static com.zenvatro.goals.Goals.open;
import static com.zenvatro.goals.Goals.shown;
import static com.zenvatro.goals.Goals.start;
import static com.zenvatro.goals.Goals.text;
import static com.zenvatro.goals.Goals.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatro.goals.entity.Task;
import com.zenvatro.goals.entity.TaskItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoalGridTest {

    @Test
    public void startShowsTodayAndEachGoalOnTheColourOfItsDaysLeft() {
        // Save order and progress decide the expected grid order: across these tests higher
        // progress comes first and, at equal progress, the later-saved goal.
        Goals.save("今天交报告", 2 * HOUR, 0);
        Goals.save("下周体检", 5 * DAY, 10);
        FirstActivity grid = start();

        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertTrue(text(grid, R.id.title3).startsWith(today));
        assertEquals(List.of("下周体检", "今天交报告"), titles(grid));
        GridView goals = grid.findViewById(R.id.staggeredGridView1);
        // Position 1 is the goal due in two hours, whose cell must use bhong.
        TextView cell = goals.getAdapter().getView(1, null, goals).findViewById(R.id.news_title);
        assertEquals("今天交报告", cell.getText().toString());
        assertEquals(R.drawable.bhong, shadowOf(cell.getBackground()).getCreatedFromResId());
    }

    @Test
    public void daysLeftPickTheBackground() {
        // Due offsets from now map to the backgrounds asserted below: an hour past due or a
        // completed goal gives bhei, one hour bhong, thirty hours bhuang, fifty hours blv and four
        // days blan.
        Goals.save("overdue", -HOUR, 0);
        Goals.save("four days", 4 * DAY, 0);
        Goals.save("fifty hours", 50 * HOUR, 0);
        Goals.save("thirty hours", 30 * HOUR, 0);
        Goals.save("one hour", HOUR, 0);
        Goals.save("done early", 4 * DAY, 100);
        FirstActivity grid = start();
        // Completed goals are hidden by default, so this is what brings "done early" into the
        // grid.
        menu(grid, R.id.menu_show_completed);

        GridView goals = grid.findViewById(R.id.staggeredGridView1);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < goals.getAdapter().getCount(); i++) {
            TextView cell = goals.getAdapter().getView(i, null, goals).findViewById(R.id.news_title);
            seen.add(cell.getText() + "=" + shadowOf(cell.getBackground()).getCreatedFromResId());
        }
        assertEquals(List.of("done early=" + R.drawable.bhei, "one hour=" + R.drawable.bhong,
                "thirty hours=" + R.drawable.bhuang, "fifty hours=" + R.drawable.blv,
                "four days=" + R.drawable.blan, "overdue=" + R.drawable.bhei), seen);
    }

    @Test
    public void tappingAGoalShowsItsPanelAndBackdropOrBackClosesIt() {
        Task first = Goals.save("读完一本书", 3 * DAY, 40);
        first.setDetails("每天三十页");
        first.setRepeat((int) DAY);
        first.save();
        Goals.item(first, "第一章", 1);
        Goals.item(first, "第二章", 0);
        Goals.save("跑步", 3 * DAY, 50);
        FirstActivity grid = start();

        open(grid, 0);
        assertTrue(shown(grid, R.id.rr1));
        assertEquals("跑步", text(grid, R.id.et1));
        // Goals.save stores empty details, and the details view is then hidden.
        assertFalse(shown(grid, R.id.et2));
        click(grid, R.id.bgpic);
        assertFalse(shown(grid, R.id.rr1));

        open(grid, 1);
        assertEquals("读完一本书", text(grid, R.id.et1));
        // The repeat of DAY is shown as "每隔一天".
        assertEquals("每隔一天", text(grid, R.id.et17));
        assertTrue(shown(grid, R.id.et2));
        assertEquals("每天三十页", text(grid, R.id.et2));
        // The due date pattern has four spaces between date and time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(first.getDueDate()),
                text(grid, R.id.et4));
        assertEquals("40%", text(grid, R.id.et6));
        LinearLayout items = grid.findViewById(R.id.nfai);
        assertEquals(2, items.getChildCount());
        // Checklist rows appear in stored order, so the second row is "第二章".
        assertEquals("第二章", ((TextView) items.getChildAt(1).findViewById(R.id.editText)).getText().toString());

        // Back steps down: the first press closes the panel, the second only shows the toast, and
        // the third finishes.
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shown(grid, R.id.rr1));
        assertFalse(grid.isFinishing());
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isFinishing());
        grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheGoal() {
        Task task = Goals.save("退订杂志", DAY, 0);
        FirstActivity grid = start();
        open(grid, 0);

        click(grid, R.id.del);
        // Delete asks first; nothing is removed until the positive button of the alert is pressed.
        Goals.confirm();

        assertNull(Task.load(Task.class, task.getId()));
        assertEquals(List.of(), titles(grid));
        assertFalse(shown(grid, R.id.rr1));
    }

    @Test
    public void postponeMovesTheStoredAndShownDueDateAndKeepsTheProgress() {
        Task task = Goals.save("交房租", 2 * HOUR, 30);
        FirstActivity grid = start();
        open(grid, 0);

        click(grid, R.id.addday);
        assertEquals(30, (int) Task.load(Task.class, task.getId()).getPer());
        click(grid, R.id.addhour);

        Task stored = Task.load(Task.class, task.getId());
        // Each postpone writes straight to the database: one day plus one hour is added to the
        // original due date, with progress unchanged at 30.
        assertEquals(task.getDueDate() + DAY + HOUR, (long) stored.getDueDate());
        assertEquals(30, (int) stored.getPer());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(stored.getDueDate()), text(grid, R.id.et4));
        click(grid, R.id.bgpic);
        open(grid, 0);
        // After closing and reopening, the panel still shows 30%.
        assertEquals("30%", text(grid, R.id.et6));
    }

    @Test
    public void aGoalWithNoProgressOrDueDateOpensAndPostponingLeavesItWithout() {
        Task task = Goals.save("随便看看", DAY, 0);
        task.setPer(null);
        task.setDueDate(null);
        task.save();
        FirstActivity grid = start();
        menu(grid, R.id.menu_show_completed);
        open(grid, 0);
        // A null progress is shown as 0%, and a null due date hides the due date view.
        assertEquals("0%", text(grid, R.id.et6));
        assertFalse(shown(grid, R.id.et4));

        click(grid, R.id.addday);
        click(grid, R.id.addhour);
        // Postponing has no date to move, so the due date stays null.
        assertNull(Task.load(Task.class, task.getId()).getDueDate());
    }

    @Test
    public void checkboxesMarkTheGoalAndItsChecklistItems() {
        Task done = Goals.save("已完成", DAY, 100);
        Task task = Goals.save("学吉他", DAY, 40);
        TaskItem chord = Goals.item(task, "和弦", 0);
        FirstActivity grid = start();
        menu(grid, R.id.menu_show_completed);

        open(grid, 0);
        click(grid, R.id.bgpic);
        open(grid, 1);
        // Position 1 is "学吉他" at 40%, below the completed goal.
        assertEquals(40, (int) Task.load(Task.class, task.getId()).getPer());

        // Finish acts as a toggle: the first tap sets progress to 100 with a completion time above
        // 0, and the second sets progress back to 0.
        click(grid, R.id.finish);
        Task stored = Task.load(Task.class, task.getId());
        assertEquals(100, (int) stored.getPer());
        assertTrue(stored.getCompleted() > 0);
        click(grid, R.id.finish);
        assertEquals(0, (int) Task.load(Task.class, task.getId()).getPer());

        LinearLayout items = grid.findViewById(R.id.nfai);
        ((CheckBox) items.getChildAt(0).findViewById(R.id.checkBox1)).performClick();
        assertEquals(1, (int) TaskItem.load(TaskItem.class, chord.getId()).getState());
        // Ticking the item sets its state to 1 and leaves the other goal at 100.
        assertEquals(100, (int) Task.load(Task.class, done.getId()).getPer());
    }

    @Test
    public void showCompletedTogglesAndIsRemembered() {
        Goals.save("已完成", DAY, 100);
        Goals.save("进行中", DAY, 30);
        FirstActivity grid = start();
        // With the item off, the completed goal is left out.
        assertEquals(List.of("进行中"), titles(grid));

        assertTrue(menu(grid, R.id.menu_show_completed).isChecked());
        assertEquals(List.of("已完成", "进行中"), titles(grid));

        // A fresh grid starts with the item checked, so the choice is kept between starts;
        // unchecking hides the completed goal again.
        FirstActivity again = start();
        assertEquals(List.of("已完成", "进行中"), titles(again));
        assertTrue(Goals.options(again).findItem(R.id.menu_show_completed).isChecked());
        assertFalse(menu(again, R.id.menu_show_completed).isChecked());
        assertEquals(List.of("进行中"), titles(again));
    }

    @Test
    public void shareOpensTheChooserWithTheTextAndLink() {
        FirstActivity grid = start();
        menu(grid, R.id.weixin);

        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose text begins with the app's share phrase and ends
        // with a link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("我用《每日目标》来提高工作效率"));
        assertTrue(text.endsWith("http://ads.example/downappmeiri.html"));
    }
}
