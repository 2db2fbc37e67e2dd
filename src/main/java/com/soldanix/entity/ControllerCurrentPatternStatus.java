/*
 * Mutable holder for a controller's current pattern state; channelLightnesses starts as an empty
 * list, so callers can add to it without a null check.
 */
package com.soldanix.entity;

import java.util.ArrayList;
import java.util.List;

public class ControllerCurrentPatternStatus {
    public boolean swichtStatus;
    public String ScenePatternAndTimerRunningStatus;
    public int patternProgress;
    public List<Integer> channelLightnesses = new ArrayList<>();
    public int selectedModeItemIndex;
    public int speed;
    public int selectedCustomViewPagerIndex;
    public int selectedLoopViewPagerIndex;
}
