package com.zenvatro.goals;

/**
 * A point in time in epoch milliseconds, ordered by time.
 */
public class AlarmTime implements Comparable<AlarmTime> {

    private final long time;

    public AlarmTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int compareTo(AlarmTime other) {
        // Long.compare rather than subtraction, which cast to int would lose the sign for
        // far-apart times.
        return Long.compare(time, other.time);
    }
}
