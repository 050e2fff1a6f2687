package com.velvoro.camera.editor.master;

/** Turns a JSON state into the script that hands it to a web page, and a script into a javascript: URL. */
public final class PayloadFormatter {
    private PayloadFormatter() {
    }

    public static String format(String json) {
        return "(window.onJsonState || function() {})(" + json + ");";
    }

    public static String toUrl(String payload) {
        return "javascript:" + payload;
    }
}
