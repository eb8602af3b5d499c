/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): an error, with its description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }

    /** This stand-in has no error codes, so withCode changes nothing. */
    public String getPlainDescription(boolean withCode) {
        return getMessage();
    }
}
