/*
 * Serializable bean for one loop list entry, holding ids, a style name, a colour type and
 * position, a direction, a speed and a run time behind plain getters and setters. Every setter
 * stores its value as given, with no range or null checks, so any valid ranges depend on the code
 * that fills the entry.
 */
package com.soldanix.entity;

import java.io.Serializable;

public class LoopListItemEntity implements Serializable {
    /**
     * Fixed at 1L so that entries written earlier still deserialize after compatible field
     * changes; renaming or retyping a field stops stored entries from being read.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int currentId;
    private String styleName;
    private String colorType;
    private int colorPosition;
    private int directionNum;
    private int speed;
    private int runTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    public int getDirectionNum() {
        return directionNum;
    }

    public void setDirectionNum(int directionNum) {
        this.directionNum = directionNum;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getRunTime() {
        return runTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }
}
