/*
 * Serializable bean for one grid cell: an id with a brightness value and a progress value.
 * ModeTabListViewItemEntity keeps a list of these for each step, so the class must stay
 * serializable. The setters store values unchecked.
 */
package com.soldanix.entity;

import java.io.Serializable;

public class ModeDialogSingleGridViewItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int brightnessValue;
    private int progressValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(int brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }
}
