/*
 * Builds a fixed static list of seven TimeItem entries whose values are repeat intervals in
 * milliseconds: zero; one, two and three hours; one and three days; and one week. Lookups work by
 * exact match of that millisecond value: indexOf gives a list position and getTime gives the entry
 * itself.
 */
package com.zenvatro.goals.adapter;

import java.util.ArrayList;
import java.util.List;

public class TimeItemDatas1 {

    private static List<TimeItem> times = new ArrayList<>();

    static {
        TimeItem ti = new TimeItem();
        ti.setTime(0);
        ti.setText("不重复");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(3600*1000);
        ti.setText("每隔一小时");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(3600*1000*2);
        ti.setText("每隔两小时");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(3600*1000*3);
        ti.setText("每隔三小时");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(1000*24*60*60);
        ti.setText("每隔一天");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(1000*24*60*60*3);
        ti.setText("每隔三天");
        times.add(ti);

        ti = new TimeItem();
        // One week is 604,800,000 ms, still below the int maximum of 2,147,483,647, so this int
        // product does not overflow.
        ti.setTime(1000*24*60*60*7);
        ti.setText("每隔一周");
        times.add(ti);
    }

    public static List<TimeItem> getTimes() {
        return times;
    }


    public static int indexOf(int time) {
        int loc = 0;
        for (TimeItem t : times) {
            if (t.getTime() == time) {
                break;
            }
            loc++;
        }
        // No match falls back to the last entry, index 6.
        if (loc >= times.size())
            loc = times.size()-1;
        return loc;
    }

    public static TimeItem getTime(int t) {

        TimeItem ti = null;
        for (TimeItem tMain : times) {
            if (tMain.getTime() == t) {
                ti = tMain;
                break;
            }
        }
        // Null when no entry has exactly this value.
        return ti;
    }
}
