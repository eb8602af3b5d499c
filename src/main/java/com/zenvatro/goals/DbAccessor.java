/*
 * Maps alarm operations onto Task rows stored through ActiveAndroid, handing callers task ids as
 * alarm keys and loading a Task back by that key.
 */
package com.zenvatro.goals;

import android.content.Context;
import android.util.Log;

import com.activeandroid.query.Select;
import com.zenvatro.goals.entity.Task;

import java.util.LinkedList;
import java.util.List;

public final class DbAccessor
{

    public DbAccessor(final Context context)
    {

    }

    public void closeConnections()
    {

    }

    public long newAlarm(final AlarmTime time)
    {
        return 0;

    }

    public boolean deleteAlarm(final long key)
    {
        return true;

    }

    public boolean enableAlarm(final long key, final boolean enabled)
    {
        return true;
    }

    public List<Long> getEnabledAlarms()
    {
        LinkedList<Long> alarms = new LinkedList<>();
        // Selects tasks whose dueDate is later than the current time in milliseconds, or whose
        // repeat is positive, so a task that is already due still counts while it repeats.
        List<Task> tasks = new Select().from(Task.class).where(" dueDate > " + System.currentTimeMillis()).or("repeat>0").execute();
        if(tasks!=null){
            for (Task task : tasks) {
                Log.i("ada", "Title:" + task);
                // Each task id becomes an alarm key that callers can pass to readAlarmInfo or
                // readAlarmSettings.
                alarms.add(task.getId());
            }
        }

        return alarms;
    }

    public List<Long> getAllAlarms()
    {
        LinkedList<Long> alarms = new LinkedList<>();
        return alarms;
    }

    public Task readAlarmInfo(final long key)
    {
        // Loads the Task row whose id equals key.
        return Task.load(Task.class, key);
    }

    public Task readAlarmSettings(final long key)
    {
        return Task.load(Task.class, key);

    }
}
