/*
 * Beside the iFlytek speech stand-in (see com.iflytek.cloud): the understander's answer as Gson
 * reads it. A "schedule" answer carries semantic.slots with the content and its date and time.
 */
package com.iflytek.speech.entity;

import java.io.Serializable;

public class VoiceBack implements Serializable {
    private String service;
    private String text;
    private Semantic semantic;

    public String getService() {
        return service;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Semantic getSemantic() {
        return semantic;
    }

    public static class Semantic implements Serializable {
        private Slots slots;

        public Slots getSlots() {
            return slots;
        }
    }

    public static class Slots implements Serializable {
        private String content;
        private Datetime datetime;

        public String getContent() {
            return content;
        }

        public Datetime getDatetime() {
            return datetime;
        }
    }

    public static class Datetime implements Serializable {
        private String date;
        private String time;

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
