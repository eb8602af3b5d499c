package com.zenvatro.goals.gridview;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

/**
 * This class wraps API calls which were introduced in API version 14 (Android 4.0, Ice Cream
 * Sandwich).
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class ScrollerCompatIcs {
    /**
     * Scroller.getCurrVelocity only exists from API 14, so callers must check the SDK level before
     * calling this.
     */
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
