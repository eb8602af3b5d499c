/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, a cloud service with the microphone,
 * which these machines cannot have): told when a speech object is ready (code 0).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
