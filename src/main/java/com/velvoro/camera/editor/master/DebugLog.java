/*
 * Forwards errors, plain messages and tagged messages to Logger2, but only while DebugFlags
 * reports debug mode; otherwise each call does nothing.
 */
package com.velvoro.camera.editor.master;

public final class DebugLog {

    public static void logError(Throwable e) {
        if (DebugFlags.isDebug()) {
            Logger2.logError(e);
        }
    }

    public static void logMessage(String msg) {
        if (DebugFlags.isDebug()) {
            Logger2.log(msg);
        }
    }

    public static void logTagged(String tag, String msg) {
        if (DebugFlags.isDebug()) {
            Logger2.log(tag, msg);
        }
    }
}
