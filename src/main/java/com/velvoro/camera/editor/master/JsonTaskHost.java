/*
 * Owns the current JSON state and feeds tasks into a TaskQueue, which runs them one at a time;
 * each task reads or replaces that state through getJson and setJson.
 */
package com.velvoro.camera.editor.master;

import java.util.HashSet;

import org.json.JSONObject;

public final class JsonTaskHost implements QueuedTask.JsonHost {
    private final EntryRegistry registry;
    private final TaskQueue taskQueue;
    private JSONObject json;

    public JsonTaskHost(EntryRegistry registry, TaskQueue taskQueue) {
        this.registry = registry;
        this.taskQueue = taskQueue;
    }

    public final void fetchAndNotify(JSONObject json, HashSet<String> keys, double threshold) {
        taskQueue.enqueue(new CachedFetchTask(this, registry, keys, json, threshold));
    }

    /**
     * Unlike fetchAndNotify, this skips the change check and publishes to entries not already
     * marked BROADCAST.
     */
    public final void broadcastAndNotify(JSONObject json, HashSet<String> keys, double threshold) {
        taskQueue.enqueue(new ThresholdBroadcastTask(this, registry, keys, json, threshold));
    }

    /**
     * Clears the stored state once the tasks queued before it have finished.
     */
    public final void notifyHost() {
        taskQueue.enqueue(new HostNotifyTask(this));
    }

    @Override
    public final JSONObject getJson() {
        return json;
    }

    @Override
    public final void setJson(JSONObject json) {
        this.json = json;
    }
}
