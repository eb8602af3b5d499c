package com.zenvatro.goals.adapter;

/**
 * An interval in milliseconds and the caption that the wheels show for it.
 */
public class TimeItem {

    /**
     * An int of milliseconds tops out at 2147483647, about 24.8 days.
     */
    private int time;
    private String text;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
