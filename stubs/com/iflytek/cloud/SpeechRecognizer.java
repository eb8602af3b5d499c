/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): the recogniser behind the dialog; it only takes
 * its parameters (see ui.RecognizerDialog for typed input).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer extends SpeechParameters {
    private SpeechRecognizer(InitListener listener) {
        super(listener);
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }
}
