/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): a recognition, as a JSON string of words
 * ({"ws":[{"cw":[{"w":"..."}]}]}).
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
