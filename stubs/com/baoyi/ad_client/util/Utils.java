/*
 * Stand-in for the ad service's client (com.baoyi.ad_client, not served by any registry these
 * machines reach): FirstActivity starts the banner and the interstitial; this stand-in shows and
 * fetches nothing.
 */
package com.baoyi.ad_client.util;

import android.app.Activity;

public class Utils {
    public static class getBanner {
        public void execute(Activity activity) {
        }
    }

    public static class getCP {
        public void execute(Activity activity) {
        }
    }
}
