/*
 * Adapts an in-memory list of Task goals to a grid of title cells and tints each title by the time
 * left until its due date. Callers fill the list with addItemLast or addItemTop and empty it with
 * clear. getView reads the list by position, inflating the row layout once per recycled view and
 * keeping its widgets in a ViewHolder tag. No method here calls notifyDataSetChanged.
 */
package com.zenvatro.goals.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvatro.goals.R;
import com.zenvatro.goals.entity.Task;

import java.util.LinkedList;
import java.util.List;

public class StaggeredAdapter extends BaseAdapter {

    /**
     * Backing list in display order. It is a LinkedList, whose addFirst lets addItemTop prepend
     * items.
     */
    private LinkedList<Task> mInfos;

    public StaggeredAdapter(Context context) {
        mInfos = new LinkedList<Task>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Throws IndexOutOfBoundsException if position is outside 0..getCount()-1.
        Task task = mInfos.get(position);
        if (null == convertView) {
            // The inflated view is cached via a ViewHolder tag, so a recycled convertView must
            // come from this same layout.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.infos_list, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
            holder.contentView = (TextView) convertView.findViewById(R.id.news_title);

            convertView.setTag(holder);

        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.contentView.setText(task.getTitle());

        // Set on every bind, so a recycled view carries it too.
        holder.contentView.setSelected(true);

        // Background colour reflects how many days remain until the due date
        Long time = task.getDueDate() == null ? null : (task.getDueDate() - System.currentTimeMillis());
        int day = 0;
        // Buckets by whole days left. A goal due in 30 hours gives 108,000,000 ms, which is at
        // least one day (86,400,000) and under two, so day becomes 2. Anything already past gives
        // 5. Three days is 259,200,000 ms, which still fits in an int.
        if (time == null) {
            // A goal with no due date stays at 0 and gets no background.
        } else if (time >= 0 && time < 24 * 60 * 60 * 1000) {
            day = 1;
        } else if (time >= 24 * 60 * 60 * 1000 && time < 24 * 60 * 60 * 1000 * 2) {
            day = 2;
        } else if (time >= 24 * 60 * 60 * 1000 * 2 && time < 24 * 60 * 60 * 1000 * 3) {
            day = 3;
        } else if (time >= 24 * 60 * 60 * 1000 * 3) {
            day = 4;
        } else if (time < 0) {
            day = 5;
        }
        // A goal whose getPer() is 100 takes bucket 5 whatever its due date.
        if (task.getPer() != null && task.getPer() == 100)
            day = 5;
        // Day 0 matches no case, so no background call is made and a recycled view keeps the
        // background it had for an earlier row.
        switch (day) {
            case 1:
                holder.contentView.setBackgroundResource(R.drawable.bhong);
                break;
            case 2:
                holder.contentView.setBackgroundResource(R.drawable.bhuang);
                break;
            case 3:
                holder.contentView.setBackgroundResource(R.drawable.blv);
                break;
            case 4:
                holder.contentView.setBackgroundResource(R.drawable.blan);
                break;
            case 5:
                holder.contentView.setBackgroundResource(R.drawable.bhei);
                break;
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    public void clear() {
        mInfos.clear();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addItemLast(List<Task> datas) {
        mInfos.addAll(datas);
    }

    /**
     * Each element goes to the front in turn, so the batch ends up reversed: adding [a, b, c] to
     * [x] gives [c, b, a, x].
     */
    public void addItemTop(List<Task> datas) {
        for (Task info : datas) {
            mInfos.addFirst(info);
        }
    }

    /**
     * Widgets looked up once per inflated row and stored as the row's tag; getView fills only
     * contentView.
     */
    class ViewHolder {
        ImageView imageView;
        TextView timeView;
        TextView contentView;
    }

}
