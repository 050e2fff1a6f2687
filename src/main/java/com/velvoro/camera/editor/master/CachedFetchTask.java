package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class CachedFetchTask
  extends ResultTask
{
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // Nothing to publish when the state has not changed since the last run
    if (JsonStateUtils.isUnchanged(json, host.getJson())) {
      return null;
    }
    host.setJson(json);
    return PayloadFormatter.format(JsonStateUtils.snapshot(json, threshold).toString());
  }
  
  public CachedFetchTask(JsonHost paramJsonHost, EntryRegistry paramRegistry, HashSet<String> paramHashSet, JSONObject paramJSONObject, double paramDouble)
  {
    super(paramJsonHost, paramRegistry, paramHashSet, paramJSONObject, paramDouble);
  }
  
  @Override
  protected final void onResult(String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      Iterator localIterator = registry.entries.values().iterator();
      while (localIterator.hasNext())
      {
        RegistryEntry localEntry = (RegistryEntry)localIterator.next();
        if ((keys.contains(localEntry.owner.id)) && (threshold > localEntry.minThreshold))
        {
          localEntry.callback.publish(paramString);
          localEntry.state = RegistryEntry.State.FETCHED;
        }
      }
    }
    super.onResult(paramString);
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    onResult((String)paramObject);
  }
}
