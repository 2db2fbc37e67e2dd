/*
 * Builds the default timer list: four TimerEntity objects with events "Mode1" to "Mode4", each
 * with an empty seven-day selection, a 00:00 to 00:00 window and switched on.
 */
package com.soldanix.halo.fragment.timer;

import com.soldanix.entity.TimerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化计时器的数据
 */
public class TimerDataUtils {
    /**
     * Each call returns a new list of new entities, and every entity gets its own new days array,
     * so a change to one entity's array does not affect the others.
     */
    public static List<TimerEntity> getEntitys(){
        List<TimerEntity> entitys = new ArrayList<>();
        boolean[] days;
        String s;
        TimerEntity entity = new TimerEntity();
        // Java sets every element to false, so no weekday is selected.
        days = new boolean[7];
        s = "Mode1";
        entity.setDays(days);
        entity.setTimeFrom("00:00");
        entity.setTimeTo("00:00");
        entity.setEvent(s);
        entity.setOnOff(true);
        entitys.add(entity);

        entity = new TimerEntity();
        days = new boolean[7];
        s = "Mode2";
        entity.setDays(days);
        entity.setTimeFrom("00:00");
        entity.setTimeTo("00:00");
        entity.setEvent(s);
        entity.setOnOff(true);
        entitys.add(entity);

        entity = new TimerEntity();
        days = new boolean[7];
        s = "Mode3";
        entity.setDays(days);
        entity.setTimeFrom("00:00");
        entity.setTimeTo("00:00");
        entity.setEvent(s);
        entity.setOnOff(true);
        entitys.add(entity);

        entity = new TimerEntity();
        days = new boolean[7];
        s = "Mode4";
        entity.setDays(days);
        entity.setTimeFrom("00:00");
        entity.setTimeTo("00:00");
        entity.setEvent(s);
        entity.setOnOff(true);
        entitys.add(entity);
        return entitys;

    }

}
