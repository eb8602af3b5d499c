/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): the recogniser dialog. With no microphone and no
 * cloud here, the user types what they would say; confirming hands it to the listener as the last
 * recognition result, and confirming with nothing typed is an error that says nothing was said.
 */
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.List;
import java.util.Map;

public class RecognizerDialog {
    private final Context context;
    private CharSequence title;
    private RecognizerDialogListener listener;
    private AlertDialog shown;

    public RecognizerDialog(Context context, InitListener listener) {
        this.context = context;
        listener.onInit(0);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** There is no recording to set up: typed text has no language, end points or audio. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Closes the dialog if it is still showing. */
    public void destroy() {
        if (shown != null) {
            shown.dismiss();
        }
    }

    public void show() {
        final EditText said = new EditText(context);
        shown = new AlertDialog.Builder(context).setTitle(title).setView(said)
                .setNegativeButton("取消", null)
                .setPositiveButton("说完了", (dialog, which) -> {
                    String text = said.getText().toString().trim();
                    if (text.isEmpty()) {
                        listener.onError(new SpeechError("没有听到说话"));
                    } else {
                        String words = new Gson().toJson(Map.of("ws",
                                List.of(Map.of("cw", List.of(Map.of("w", text))))));
                        // Always a single, final result here; the real dialog can first pass
                        // several partial results with isLast false.
                        listener.onResult(new RecognizerResult(words), true);
                    }
                }).show();
    }
}
