/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): what a recogniser and an understander share. No recording is
 * made, so the parameters they are given change nothing and are not kept.
 */
package com.iflytek.cloud;

abstract class SpeechParameters {
    SpeechParameters(InitListener listener) {
        listener.onInit(0);
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Nothing is held, so there is nothing to release. */
    public boolean destroy() {
        return true;
    }
}
