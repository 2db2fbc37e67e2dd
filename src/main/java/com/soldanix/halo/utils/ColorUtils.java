/*
 * Converts white-channel levels into an RGB triple for on-screen display, blending from pure white
 * (255,255,255) toward a warm tint (255,248,139) or a cool tint (142,201,255).
 */
package com.soldanix.halo.utils;

public class ColorUtils {

    // 将白光亮度换算成显示用的RGB颜色
    public static int[] pRbg(int ww, int nw, int cw) {
        int[] rgb = new int[3];
        rgb[0] = 255;
        rgb[1] = 255;
        rgb[2] = 255;

        if (ww > 0) {
            rgb[0] = 255;
            // For ww 128 the factor 1-128/255 is about 0.498, giving green 251 and blue 196; ww
            // 255 gives the warm tint. In this overload nw does not affect the result.
            rgb[1] = (int) (248 + (255.0f - 248) * (1.0f - ww / 255f));
            rgb[2] = (int) (139 + (255.0f - 139) * (1.0f - ww / 255f));
        } else if (cw > 0) {
            rgb[0] = (int) (142 + (255.0f - 142) * (1.0f - cw / 255f));
            rgb[1] = (int) (201 + (255.0f - 201) * (1.0f - cw / 255f));
            rgb[2] = 255;
        }
        return rgb;
    }

    public static int[] pRbg(int ww, int nw) {
        int[] rgb = new int[3];
        rgb[0] = 255;
        rgb[1] = 255;
        rgb[2] = 255;
        if (ww >= nw) {
            rgb[0] = 255;
            rgb[1] = (int) (248 + (255.0f - 248) * (1.0f - ww / 255f));
            rgb[2] = (int) (139 + (255.0f - 139) * (1.0f - ww / 255f));
        } else {
            rgb[0] = 255;
            // Scales by nw itself rather than by 1-nw: nw 51 with ww 0 gives (255,249,162), and nw
            // 255 gives white.
            rgb[1] = (int) (248 + (255.0f - 248) * (nw / 255f));
            rgb[2] = (int) (139 + (255.0f - 139) * (nw / 255f));
        }
        return rgb;
    }
}
