/*
 * Callback interface whose single method takes no arguments.
 */
package com.soldanix.skydance.bean;

public interface SetAPSSidAndPasswordListener {
    void onSetAPSSidAndPasswordCallback();
}
