/*
 * Queued task that publishes a formatted JSON snapshot only when the state differs from what the
 * host holds. It stores the new state in the host, then pushes the payload to matching registry
 * entries on the main thread.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class CachedFetchTask
  extends ResultTask
{
  @Override
  protected final Object doInBackground(Object[] params)
  {
    // Nothing to publish when the state has not changed since the last run
    if (JsonStateUtils.isUnchanged(json, host.getJson())) {
      return null;
    }
    host.setJson(json);
    return PayloadFormatter.format(JsonStateUtils.snapshot(json, threshold).toString());
  }
  
  public CachedFetchTask(JsonHost host, EntryRegistry registry, HashSet<String> keys, JSONObject json, double threshold)
  {
    super(host, registry, keys, json, threshold);
  }
  
  @Override
  protected final void onResult(String payload)
  {
    if (!TextUtils.isEmpty(payload))
    {
      Iterator localIterator = registry.entries.values().iterator();
      while (localIterator.hasNext())
      {
        RegistryEntry localEntry = (RegistryEntry)localIterator.next();
        // The threshold must strictly exceed the entry's minimum, so 0.5 against a minimum of 0.5
        // is skipped.
        if ((keys.contains(localEntry.owner.id)) && (threshold > localEntry.minThreshold))
        {
          localEntry.callback.publish(payload);
          localEntry.state = RegistryEntry.State.FETCHED;
        }
      }
    }
    // Runs even for an empty payload so that TaskQueue can start its next task.
    super.onResult(payload);
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    onResult((String)result);
  }
}
