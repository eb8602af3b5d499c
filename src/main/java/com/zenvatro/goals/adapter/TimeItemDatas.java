/*
 * Holds a fixed, statically built list of seven TimeItem entries, each pairing a millisecond
 * offset from zero up to three days with a display label. getTimes exposes the list for display.
 * indexOf and getTime map a stored millisecond value back to its position or its entry by exact
 * match.
 */
package com.zenvatro.goals.adapter;

import java.util.ArrayList;
import java.util.List;

public class TimeItemDatas {

    private static List<TimeItem> times = new ArrayList<>();

    static {
        TimeItem ti = new TimeItem();
        ti.setTime(0);
        ti.setText("不提前");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(15*60*1000);
        ti.setText("提前15分钟");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(30*60*1000);
        ti.setText("提前30分钟");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(60*60*1000);
        ti.setText("提前1小时");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(1000*24*60*60);
        ti.setText("提前1天");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(1000*24*60*60*2);
        ti.setText("提前2天");
        times.add(ti);

        ti = new TimeItem();
        ti.setTime(1000*24*60*60*3);
        ti.setText("提前3天");
        times.add(ti);
    }

    public static List<TimeItem> getTimes() {
        // Returns the shared static list itself, so changes made through it also change what
        // indexOf and getTime search.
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
        // An unmatched value leaves loc equal to size, so it is clamped to the last index;
        // indexOf(12345) returns 6.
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
        return ti;
    }
}
