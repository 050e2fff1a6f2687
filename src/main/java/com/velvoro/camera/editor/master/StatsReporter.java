package com.velvoro.camera.editor.master;

/**
 * Permission funnel statistics, logged through EventLogger. kind: 1 camera, 2 storage, 3 location,
 * 4 accounts; from: the place that asked.
 */
public final class StatsReporter {
    private StatsReporter() {
    }

    private static String kindName(int kind) {
        switch (kind) {
            case 1:
                return "camera";
            case 2:
                return "storage";
            case 3:
                return "location";
            case 4:
                return "accounts";
            default:
                return String.valueOf(kind);
        }
    }

    /** The permission was asked for. */
    public static void report(int kind, String from) {
        EventLogger.logEvent("permission_requested", "type", kindName(kind), "from", from);
    }

    /** A request was made, through the app's own explanation dialog (customDialog) or straight away. */
    public static void reportRequest(int kind, boolean customDialog) {
        EventLogger.logEvent("permission_request", "type", kindName(kind), "dialog", String.valueOf(customDialog));
    }

    public static void reportGranted(int kind, String from) {
        EventLogger.logEvent("permission_granted", "type", kindName(kind), "from", from);
    }
}
