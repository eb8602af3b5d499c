/*
 * Stand-in for the share library (com.hotdu.kingbugua.share, not served by any registry these
 * machines reach): hands the text and the link to the platform's share chooser. The image is not
 * fetched.
 */
package com.hotdu.kingbugua.share;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {
    public static void shareMenuUrl(Activity activity, String text, String url, String imageUrl) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
