package com.soldanix.singlecolor.bean;

import android.content.Context;

/**
 * Hands out the single-colour controller. The screen that takes one releases it when it closes,
 * so each call starts a new controller.
 */
public class SingleColorNetManager {
    private static SingleColorNetManager instance;

    public static synchronized SingleColorNetManager getInstance(Context context) {
        if (instance == null) {
            instance = new SingleColorNetManager();
        }
        return instance;
    }

    public SingleColorController getSingleColorController() {
        return new SingleColorController();
    }
}
