/*
 * Serializable bean for one timer: an on/off flag, an array of day selections, a start and end
 * hour and minute, an event string, from/to time strings, a count and a move-to-next flag. The
 * accessors store and return values as given, with no checks. The hour and minute ranges and the
 * length of the day array therefore depend entirely on the code that fills the timer.
 */
package com.soldanix.entity;

import java.io.Serializable;

public class TimerEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private boolean shouldMove2Next;
    private boolean onOff;
    /**
     * Stored and returned by reference, not copied, so edits made through getDays change this
     * timer; it stays null until setDays is called.
     */
    private boolean[] days;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private String event;
    private String timeFrom;
    private String timeTo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isShouldMove2Next() {
        return shouldMove2Next;
    }

    public void setShouldMove2Next(boolean shouldMove2Next) {
        this.shouldMove2Next = shouldMove2Next;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public boolean[] getDays() {
        return days;
    }

    public void setDays(boolean[] days) {
        this.days = days;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }
}
