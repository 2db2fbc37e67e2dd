/*
 * Holds one light setting for up to four groups and packs it with toByteArray into a 14-byte
 * payload. Bytes 0–4 cover groups one and two, and bytes 5–13 cover groups three and four. In each
 * half, one byte carries the group flags in its low bits and the operation type in its high bits,
 * and a light mask is followed later by its bitwise complement. toByteArray loops over groups,
 * lightInGroupOne and lightInGroupThree without null checks, so all three arrays must be set
 * before it is called.
 */
package com.soldanix.singlecolor.bean;

public class LightSettingInfo {

    /**
     * 记录是哪（哪些）组设置的
     */
    public int[] groups;

    /**
     * 第一组和第二组的操作类型
     */
    public LightSettingType operateTypeOneAndTwo;

    /**
     * 第三组和第四组的操作类型
     */
    public LightSettingType operateTypeThreeAndFour;

    /**
     * 第一组中有哪些灯
     */
    public int[] lightInGroupOne;

    /**
     * 第一组的亮度
     */
    public int groupOneBrightness;

    /**
     * 第二组的亮度
     */
    public int groupTwoBrightness;

    /**
     * 第三组中有哪些灯
     */
    public int[] lightInGroupThree;

    /**
     * 第三组的亮度
     */
    public int groupThreeBrightness;

    /**
     * 第三组的冷暖光比
     */
    public int groupThreeNW;

    /**
     * 第三组的冷暖光比
     */
    public int groupThreeWW;

    /**
     * 设置第四组的亮度
     */
    public int groupFourBrightness;

    /**
     * 第四组的冷暖光比
     */
    public int groupFourNW;

    /**
     * 第四组的冷暖光比
     */
    public int groupFourWW;


    public byte[] toByteArray() {
        // Layout: 0 flags and type, 1 mask, 2 brightness, 3 inverted mask, 4 brightness, then 5 to
        // 13 the same pattern with an NW and a WW byte after each brightness.
        byte[] lightSettingInfo = new byte[14];
        // Group numbers other than 1–4 set nothing, and a repeated number is harmless because the
        // bits are ORed in.
        for (int i : groups) {
            if (i == 1) {
                lightSettingInfo[0] |= 0x01;
            }

            if (i == 2) {
                lightSettingInfo[0] |= 0x02;
            }

            if (i == 3) {
                lightSettingInfo[5] |= 0x01;
            }

            if (i == 4) {
                lightSettingInfo[5] |= 0x02;
            }
        }

        // Runs after the group flags, so the type bits are ORed onto the same bytes 0 and 5
        // without clearing the flags.
        setOperationType(lightSettingInfo, operateTypeOneAndTwo, 0);
        setOperationType(lightSettingInfo, operateTypeThreeAndFour, 5);

        setLights(lightSettingInfo, lightInGroupOne, 1);
        // The cast keeps only the low 8 bits, so 300 is sent as 44.
        lightSettingInfo[2] = (byte) groupOneBrightness;
        // Must follow setLights at index 1; for lights {1, 3}, byte 1 is 0x05 and byte 3 becomes
        // 0xFA.
        lightSettingInfo[3] = (byte) ~lightSettingInfo[1];
        lightSettingInfo[4] = (byte) groupTwoBrightness;

        setLights(lightSettingInfo, lightInGroupThree, 6);
        lightSettingInfo[7] = (byte) groupThreeBrightness;
        lightSettingInfo[8] = (byte) groupThreeNW;
        lightSettingInfo[9] = (byte) groupThreeWW;
        // Same complement rule for the group-three mask in byte 6, so it must come after the
        // setLights call that fills byte 6.
        lightSettingInfo[10] = (byte) ~lightSettingInfo[6];
        lightSettingInfo[11] = (byte) groupFourBrightness;
        lightSettingInfo[12] = (byte) groupFourNW;
        lightSettingInfo[13] = (byte) groupFourWW;
        return lightSettingInfo;
    }

    /**
     * A null type returns early and adds no bits, which encodes the same as CHANGE_BRIGHTNESS.
     */
    private void setOperationType(byte[] source, LightSettingType lightSettingType, int index) {
        if (lightSettingType == null) {
            return;
        }
        switch (lightSettingType) {
            case SWITCH_ON:
                source[index] |= 0x10;
                break;
            case SWITCH_OFF:
                source[index] |= 0x20;
                break;
            case CHANGE_BRIGHTNESS:
                // ORing zero leaves the high nibble empty, so this case only marks that no switch
                // bit is set.
                source[index] |= 0x00;
                break;
        }
    }

    // bit (n - 1) is set for light n
    private void setLights(byte[] source, int[] lightIndex, int index) {
        for (int i : lightIndex) {
            // The compound assignment keeps only the low 8 bits, so light 9 gives 0x100 and sets
            // nothing.
            source[index] |= (0x01 << (i - 1));
        }
    }


    public enum LightSettingType {
        SWITCH_ON, SWITCH_OFF, CHANGE_BRIGHTNESS
    }

}
