/*
 * Callback that receives a Response, a received frame with its sender's address.
 */
package com.soldanix.bean.base;

public interface OnResponseListener {
    void onResponse(Response response);
}
