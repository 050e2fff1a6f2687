/*
 * Lazily created singleton holding two session-scoped booleans, both reset to false when the
 * SESSION_END event fires. The subscription is made in the constructor, so resets only start after
 * getInstance has been called once.
 */
package com.velvoro.camera.editor.master;

public class SessionFlagHolder {
    private static volatile SessionFlagHolder instance;
    public boolean stateA = false;
    public boolean stateB = false;

    private SessionFlagHolder() {
        EventBus.subscribe("hs.app.session.SESSION_END", (type, data) -> {
            onSessionEnd(type, data);
        });
    }

    private void onSessionEnd(String eventType, EventData data) {
        Logger2.log("reset local variable when " + eventType);
        stateA = false;
        stateB = false;
    }

    public static SessionFlagHolder getInstance() {
        if (instance == null) {
            synchronized (SessionFlagHolder.class) {
                if (instance == null) {
                    instance = new SessionFlagHolder();
                }
            }
        }
        return instance;
    }
}
