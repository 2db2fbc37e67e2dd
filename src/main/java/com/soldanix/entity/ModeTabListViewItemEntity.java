/*
 * Serializable bean for one step: an id, hold and fade times kept as strings, and a list of grid
 * cell entities. The list is serialized along with the step, so its items must stay serializable.
 * getList returns the stored list itself, not a copy, and it is null until setList is called.
 */
package com.soldanix.entity;

import java.io.Serializable;
import java.util.List;

public class ModeTabListViewItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String holdTime;
    private String fadeTime;
    private List<ModeDialogSingleGridViewItemEntity> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    public String getFadeTime() {
        return fadeTime;
    }

    public void setFadeTime(String fadeTime) {
        this.fadeTime = fadeTime;
    }

    public List<ModeDialogSingleGridViewItemEntity> getList() {
        return list;
    }

    public void setList(List<ModeDialogSingleGridViewItemEntity> list) {
        this.list = list;
    }
}
