/*
 * Feeds TimeItem labels to a spinner wheel, which sizes itself with getItemsCount and asks
 * getItemText for each position; both read the list filled through add.
 */
package com.zenvatro.goals.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimeTextAdapter extends AbstractWheelTextAdapter{


    private List<TimeItem> times = new ArrayList<>();

    /**
     * Constructor
     *
     * @param context the current context
     */
    public TimeTextAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemsCount() {
        return times.size();
    }

    @Override
    protected CharSequence getItemText(int i) {
        return times.get(i).getText();
    }

    /**
     * Appends rather than replaces, so adding the same data twice shows every entry twice.
     */
    public void add(List<TimeItem> datas) {
        times.addAll(datas);
    }
}
