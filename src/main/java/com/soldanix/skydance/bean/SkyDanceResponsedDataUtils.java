/*
 * Holds process-wide static state and has no logic of its own: loop and step counters, frame
 * counters, success flags for the four mode queries, a target address and zone, and a colour map
 * keyed by string. Any class can read and write these fields directly, with no locking.
 */
package com.soldanix.skydance.bean;

import com.soldanix.entity.ModeDialogSingleGridViewItemEntity;

import java.util.HashMap;
import java.util.List;

public class SkyDanceResponsedDataUtils {

	public static int loopCurrentId = 0;
	public static int step1;
	public static int step2;
	public static int step3;
	public static int step4;
	public static int frameCount;
	public static int frameCountMax;
	public static boolean modeOneDataIsQuerySuccess = false;
	public static boolean modeTwoDataIsQuerySuccess = false;
	public static boolean modeThreeDataIsQuerySuccess = false;
	public static boolean modeFourDataIsQuerySuccess = false;
	public static List<ModeDialogSingleGridViewItemEntity> customChannelColorlist;
	public static String sendFrameData;
	public static int count;
	public static byte[] desAddress;
	public static String ip;
	public static int zoneId;
	/**
	 * colorMap is the only field that starts as a non-null object; customChannelColorlist,
	 * sendFrameData, desAddress and ip start as null.
	 */
	public static HashMap<String, int[][]> colorMap = new HashMap<String, int[][]>();
	
	
}
