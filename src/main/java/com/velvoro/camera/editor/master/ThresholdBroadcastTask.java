/*
 * Queued task that always formats the JSON snapshot, without checking the host's stored state, and
 * publishes it to matching registry entries not already marked BROADCAST.
 */
package com.velvoro.camera.editor.master;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class ThresholdBroadcastTask
        extends ResultTask {
    @Override
    protected final void onPostExecute(Object result) {
        onResult((String) result);
    }

    public ThresholdBroadcastTask(JsonHost host, EntryRegistry registry, HashSet<String> keys, JSONObject json, double threshold) {
        super(host, registry, keys, json, threshold);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return PayloadFormatter.format(JsonStateUtils.snapshot(json, threshold).toString());
    }

    @Override
    protected final void onResult(String payload) {
        Iterator localIterator = registry.entries.values().iterator();
        while (localIterator.hasNext()) {
            RegistryEntry localEntry = (RegistryEntry) localIterator.next();
            // Uses the same key and strict threshold filter as CachedFetchTask and also skips
            // entries already BROADCAST; entries in the FETCHED state are still published to.
            if ((keys.contains(localEntry.owner.id)) && (threshold > localEntry.minThreshold) && (localEntry.state != RegistryEntry.State.BROADCAST)) {
                localEntry.callback.publish(payload);
                localEntry.state = RegistryEntry.State.BROADCAST;
            }
        }
        // Required so that TaskQueue starts the next task.
        super.onResult(payload);
    }
}
