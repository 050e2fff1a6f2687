package com.velvoro.camera.editor.master;

import java.util.HashSet;

import org.json.JSONObject;

public final class JsonTaskHost implements QueuedTask.JsonHost {
    private final EntryRegistry registry;
    private final TaskQueue taskQueue;
    private JSONObject json;

    public JsonTaskHost(EntryRegistry paramRegistry, TaskQueue paramTaskQueue) {
        registry = paramRegistry;
        taskQueue = paramTaskQueue;
    }

    public final void fetchAndNotify(JSONObject paramJSONObject, HashSet<String> paramHashSet, double paramDouble) {
        taskQueue.enqueue(new CachedFetchTask(this, registry, paramHashSet, paramJSONObject, paramDouble));
    }

    public final void broadcastAndNotify(JSONObject paramJSONObject, HashSet<String> paramHashSet, double paramDouble) {
        taskQueue.enqueue(new ThresholdBroadcastTask(this, registry, paramHashSet, paramJSONObject, paramDouble));
    }

    public final void notifyHost() {
        taskQueue.enqueue(new HostNotifyTask(this));
    }

    @Override
    public final JSONObject getJson() {
        return json;
    }

    @Override
    public final void setJson(JSONObject paramJSONObject) {
        json = paramJSONObject;
    }
}
