/*
 * Four constants: three user levels, then Unknown.
 */
package com.soldanix.skydance.bean;

public enum DeviceAuthStatus {
    SuperUser, AdvanceUser, NormalUser, Unknown
}
