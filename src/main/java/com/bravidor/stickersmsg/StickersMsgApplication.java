package com.bravidor.stickersmsg;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

/**
 * Initialises Hawk once for the whole app, before any screen stores sticker lists in it.
 */
public class StickersMsgApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
    }
}
