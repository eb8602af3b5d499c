/*
 * ActiveAndroid row of one checklist entry in the "taskitems" table, linked to its goal through
 * taskid; state is 1 when checked and 0 when not.
 */
package com.zenvatro.goals.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One checklist row of a task: its title and its state (1 checked, 0 not).
 */
@Table(name = "taskitems", id = "id")
public class TaskItem extends Model {

    /**
     * Holds the owning Task's id; the tests select a goal's items with "taskid = ?".
     */
    @Column(name = "taskid")
    private Long taskid;
    @Column(name = "title")
    private String title;
    @Column(name = "state")
    private Integer state;

    public void setTaskid(Long taskid) {
        this.taskid = taskid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
