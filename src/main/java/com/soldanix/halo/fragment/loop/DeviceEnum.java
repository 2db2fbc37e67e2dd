/*
 * Maps four device kinds to fixed integer codes held in a package-visible field.
 */
package com.soldanix.halo.fragment.loop;

public enum  DeviceEnum {

    WIFI_SPI(0x42), WIFI_DMX(0x44), WIFI_CV4(0x41), WIFI_RELAY(0xC0);
    int value;

    DeviceEnum(int value) {
        this.value = value;
    }

}
