/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): the parameters that a recogniser or an
 * understander is given. No recording is made, so nothing reads them.
 */
package com.iflytek.cloud;

import java.util.HashMap;
import java.util.Map;

abstract class SpeechParameters {
    private final Map<String, String> parameters = new HashMap<>();

    SpeechParameters(InitListener listener) {
        listener.onInit(0);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }
}
