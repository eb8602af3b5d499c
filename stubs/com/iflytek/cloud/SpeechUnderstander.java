/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): the spoken-language understander; it only takes
 * its parameters.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUnderstander extends SpeechParameters {
    private SpeechUnderstander(InitListener listener) {
        super(listener);
    }

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        return new SpeechUnderstander(listener);
    }
}
