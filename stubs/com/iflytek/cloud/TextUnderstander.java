/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): the text understander. The cloud is not rebuilt,
 * so it understands nothing: its answer, posted to the main thread, is a result with no service
 * that carries the text, and the app takes its plain-text path.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.iflytek.speech.entity.VoiceBack;

public class TextUnderstander {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public TextUnderstander(Context context, InitListener listener) {
        listener.onInit(0);
    }

    /** Returns 0: the understanding has started. */
    public int understandText(String text, TextUnderstanderListener listener) {
        VoiceBack answer = new VoiceBack();
        answer.setText(text);
        final String json = new Gson().toJson(answer);
        pending = () -> {
            pending = null;
            listener.onResult(new UnderstanderResult(json));
        };
        handler.post(pending);
        return 0;
    }

    public boolean isUnderstanding() {
        return pending != null;
    }

    public void cancel() {
        handler.removeCallbacks(pending);
        pending = null;
    }

    /** Drops an understanding still under way, so that no answer comes after this. */
    public void destroy() {
        cancel();
    }
}
