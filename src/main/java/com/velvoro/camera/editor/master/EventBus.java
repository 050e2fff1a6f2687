/*
 * Keeps a static map from event name to listener list, guarded by locking on the map itself. post
 * delivers immediately when called on the main thread; otherwise it queues delivery on a lazily
 * created main-thread handler, so listeners always run on the main thread. Delivery copies the
 * list under the lock and calls each listener outside it.
 */
package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process notification center: listeners subscribe to an event name and receive each post of it,
 * with its EventData, on the main thread.
 */
public final class EventBus {
    /**
     * Lists are created on first subscribe and never removed, even when unsubscribe empties them.
     */
    private static final Map<String, List<EventListener>> listeners = new HashMap<>();
    private static Handler mainHandler;

    private EventBus() {
    }

    public static void subscribe(String event, EventListener listener) {
        synchronized (listeners) {
            List<EventListener> list = listeners.get(event);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(event, list);
            }
            // A repeated subscribe is ignored, so each post reaches a listener once.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /** Removes the listener from every event it subscribed to. */
    public static void unsubscribe(EventListener listener) {
        synchronized (listeners) {
            for (List<EventListener> list : listeners.values()) {
                list.remove(listener);
            }
        }
    }

    public static void post(String event) {
        post(event, null);
    }

    public static void post(final String event, final EventData data) {
        // On the main thread, listeners run before post returns; from other threads, they run
        // later in the order posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, data);
            return;
        }
        // The class lock, separate from the map lock, makes the handler be created only once.
        synchronized (EventBus.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, data);
            }
        });
    }

    /**
     * An event nobody subscribed to is dropped; data is null when posted through post(event).
     */
    private static void deliver(String event, EventData data) {
        List<EventListener> targets;
        synchronized (listeners) {
            List<EventListener> list = listeners.get(event);
            if (list == null) {
                return;
            }
            // A copy, so a listener may unsubscribe while being told.
            targets = new ArrayList<>(list);
        }
        // Called outside the lock, so a listener can subscribe, unsubscribe or post without
        // waiting on it.
        for (EventListener listener : targets) {
            listener.onReceive(event, data);
        }
    }
}
