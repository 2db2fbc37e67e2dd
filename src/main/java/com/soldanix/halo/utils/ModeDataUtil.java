package com.soldanix.halo.utils;

import com.soldanix.entity.LoopListItemEntity;
import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;
import com.soldanix.entity.ModeTabListViewItemEntity;
import com.soldanix.entity.RGB;

import java.util.ArrayList;
import java.util.List;

/**
 * Default entities for the rows that the mode screens add with their plus buttons.
 */
public class ModeDataUtil {

	/**
	 * Hold and fade times use the "H:MM:SS.T" form that SkyDanceController parses and builds
	 * (tenths of a second in the last digit).
	 */
	private static final String DEFAULT_HOLD_TIME = "0:00:01.0";
	private static final String DEFAULT_FADE_TIME = "0:00:01.0";

	/**
	 * colorStepCount black steps, each its own RGB object so that callers can set them one by
	 * one.
	 */
	public static List<RGB> getDynamicColorsColorStepData(int colorStepCount) {
		List<RGB> list = new ArrayList<RGB>();
		for (int i = 0; i < colorStepCount; i++) {
			RGB rgb = new RGB();
			rgb.R = 0;
			rgb.G = 0;
			rgb.B = 0;
			list.add(rgb);
		}
		return list;
	}

	/**
	 * A new mode list row: static colour 1, style jump, direction 0, with the speed and run
	 * time that LoopDataUtils gives its default rows. The adapters number rows by position.
	 */
	public static LoopListItemEntity getOneLoopListItemEntity() {
		LoopListItemEntity entity = new LoopListItemEntity();
		entity.setId(0);
		entity.setCurrentId(0);
		entity.setColorType(ApplicationUtil.staticColor);
		entity.setColorPosition(0);
		entity.setStyleName(ApplicationUtil.jump);
		entity.setDirectionNum(0);
		entity.setSpeed(7);
		entity.setRunTime(5);
		return entity;
	}

	/**
	 * A new custom step with gridItemCount channels, all at brightness 0. Channel ids count
	 * from 1, as in the query reply.
	 */
	public static ModeTabListViewItemEntity getOneModeTabListViewItemEntity(int gridItemCount) {
		ModeTabListViewItemEntity entity = new ModeTabListViewItemEntity();
		entity.setId(0);
		entity.setHoldTime(DEFAULT_HOLD_TIME);
		entity.setFadeTime(DEFAULT_FADE_TIME);
		List<ModeDialogSingleGridViewItemEntity> list = new ArrayList<ModeDialogSingleGridViewItemEntity>();
		for (int i = 0; i < gridItemCount; i++) {
			ModeDialogSingleGridViewItemEntity item = new ModeDialogSingleGridViewItemEntity();
			item.setId(i + 1);
			item.setBrightnessValue(0);
			item.setProgressValue(0);
			list.add(item);
		}
		entity.setList(list);
		return entity;
	}

	/**
	 * A new custom colour step: three channels R, G and B.
	 */
	public static ModeTabListViewItemEntity getOneModeTabListViewItemEntityForCustomColor() {
		return getOneModeTabListViewItemEntity(3);
	}
}
