/*
 * Persists a task as an ActiveAndroid row in the tasks table and derives alarm times from its
 * stored timestamps. getTimes gathers whichever of the created, due and notice timestamps are
 * still in the future and sorts them by AlarmTime's natural order. getTime takes the first of
 * these, and getNextTime takes the first one later than a given moment. When none qualify and
 * repeat is positive, both fall back to a time computed by adding repeat to a timestamp.
 */
package com.zenvatro.goals.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenvatro.goals.AlarmTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Table(name = "tasks", id = "id")
public class Task extends Model implements Serializable {


    @Column(name = "title")
    private String title;
    @Column(name = "details")
    private String details;
    @Column(name = "per")
    private Integer per;
    @Column(name = "dueDate")
    private Long dueDate;
    @Column(name = "created")
    private Long created;
    @Column(name = "completed")
    private Long completed;
    @Column(name = "priority")
    private Integer priority;
    @Column(name = "noticeDate")
    private Long noticeDate;
    @Column(name = "curDate")
    private Long curDate;
    /**
     * Period in milliseconds; zero or below turns off the repeat fallback in getTime and
     * getNextTime.
     */
    @Column(name = "repeat")
    private Integer repeat;
    @Column(name = "timeLeft")
    private Integer timeLeft;

    public Long getCurDate() {
        return curDate;
    }

    public void setCurDate(Long curDate) {
        this.curDate = curDate;
    }

    public Integer getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(Integer timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getTitle() {
        return title;
    }

    public AlarmTime getTime() {
        List<AlarmTime> times = getTimes();
        AlarmTime time = null;
        if (times.size() > 0) {
            time = times.get(0);
        }
        if (time == null) {
            // repeat is unboxed here, so it must be non-null, and dueDate must be too once repeat
            // is positive; a non-null dueDate is at or before now, since a later one would already
            // be in times.
            if (repeat > 0) {
                long nowtime = System.currentTimeMillis();
                // Steps to the next dueDate + k*repeat strictly after now: with dueDate 1,000,
                // repeat 3,000 and now 10,500, left is 500, t is 2,500 and the alarm is at 13,000;
                // at now 10,000 left is 0 and it lands a full period later, at 13,000.
                long left  = (nowtime - dueDate) % repeat;
                long t = repeat  - left;
                nowtime = nowtime + t;
                time = new AlarmTime(nowtime);
            }
        }
        return time;
    }

    public AlarmTime getNextTime(Long after) {
        List<AlarmTime> times = getTimes();
        AlarmTime time = null;
        for (AlarmTime al : times) {
            // Entries are already future and sorted, so this takes the first one past after.
            if (al.getTime() > after) {
                time = al;
                break;
            }
        }
        if (time == null) {
            int repeat = getRepeat();
            if (repeat > 0) {
                // This counts from curDate rather than from dueDate or now: curDate 5,000 and
                // repeat 3,600,000 give 3,605,000. Both values are unboxed, so a null repeat or
                // curDate throws.
                time = new AlarmTime(curDate + repeat);
            }
        }
        return time;
    }

    public List<AlarmTime> getTimes() {
        List<AlarmTime> times = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (created != null && created > now) {
            times.add(new AlarmTime(created));
        }
        if (dueDate != null && dueDate > now) {
            times.add(new AlarmTime(dueDate));
        }
        if (noticeDate != null && noticeDate > now) {
            times.add(new AlarmTime(noticeDate));
        }
        if (times.size() > 0) {
            Collections.sort(times);
        }
        return times;
    }

    public Integer getPer() {
        return per;
    }

    public void setPer(Integer per) {
        this.per = per;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getDueDate() {
        return dueDate;
    }

    public void setDueDate(Long dueDate) {
        this.dueDate = dueDate;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getCompleted() {
        return completed;
    }

    public void setCompleted(Long completed) {
        this.completed = completed;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Long getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(Long noticeDate) {
        this.noticeDate = noticeDate;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }
}
