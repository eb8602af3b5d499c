/*
 * Finds the activity the manifest marks as launcher through the package manager, runs it with
 * Robolectric, then prints its title text and the title of every goal in its grid's adapter.
 */
package com.zenvatro.goals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvatro.goals.entity.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): Robolectric launches the manifest's
 * launcher activity and this prints what its first screen shows. Not run with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names whichever activity the manifest marks as launcher, so changing
        // the launcher needs no edit here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so views are inflated and
        // the grid's adapter is set before they are read.
        Activity screen = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("Started " + type.getSimpleName());
        System.out.println(((TextView) screen.findViewById(R.id.title3)).getText());
        ListAdapter goals = ((GridView) screen.findViewById(R.id.staggeredGridView1)).getAdapter();
        System.out.println(goals.getCount() + " goals");
        for (int i = 0; i < goals.getCount(); i++) {
            // Each adapter item is cast to Task, so the grid must hold Task entries.
            System.out.println("  " + ((Task) goals.getItem(i)).getTitle());
        }
    }
}
