/*
 * Callback that is handed a whole list of SkyDanceController objects.
 */
package com.soldanix.skydance.bean;

import java.util.List;

public interface OnControllerChangedListener {
    void onControllerListChanged(List<SkyDanceController> list);
}
