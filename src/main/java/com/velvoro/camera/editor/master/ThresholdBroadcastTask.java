package com.velvoro.camera.editor.master;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class ThresholdBroadcastTask
        extends ResultTask {
    @Override
    protected final void onPostExecute(Object paramObject) {
        onResult((String) paramObject);
    }

    public ThresholdBroadcastTask(JsonHost paramJsonHost, EntryRegistry paramRegistry, HashSet<String> paramHashSet, JSONObject paramJSONObject, double paramDouble) {
        super(paramJsonHost, paramRegistry, paramHashSet, paramJSONObject, paramDouble);
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return PayloadFormatter.format(JsonStateUtils.snapshot(json, threshold).toString());
    }

    @Override
    protected final void onResult(String paramString) {
        Iterator localIterator = registry.entries.values().iterator();
        while (localIterator.hasNext()) {
            RegistryEntry localEntry = (RegistryEntry) localIterator.next();
            if ((keys.contains(localEntry.owner.id)) && (threshold > localEntry.minThreshold) && (localEntry.state != RegistryEntry.State.BROADCAST)) {
                localEntry.callback.publish(paramString);
                localEntry.state = RegistryEntry.State.BROADCAST;
            }
        }
        super.onResult(paramString);
    }
}
