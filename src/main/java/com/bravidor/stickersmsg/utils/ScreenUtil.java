/*
 * Returns the device's full display width in pixels, taken from system resources.
 */
package com.bravidor.stickersmsg.utils;

import android.content.res.Resources;

public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
