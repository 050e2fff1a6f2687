package com.velvoro.camera.editor.master;

/**
 * Receiver of EventBus notifications: the event name and the data posted with it.
 */
public interface EventListener {
    void onReceive(String event, EventData data);
}
