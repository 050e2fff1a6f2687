/*
 * Base for publishing tasks, holding their registry, key filter, JSON and threshold.
 */
package com.velvoro.camera.editor.master;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ResultTask
  extends QueuedTask
{
  protected final EntryRegistry registry;
  protected final HashSet<String> keys;
  protected final JSONObject json;
  protected final double threshold;
  
  public ResultTask(QueuedTask.JsonHost host, EntryRegistry registry, HashSet<String> keys, JSONObject json, double threshold)
  {
    super(host);
    this.registry = registry;
    // The key set is copied, so later changes by the caller don't affect a queued task; json is
    // not copied.
    this.keys = new HashSet(keys);
    this.json = json;
    this.threshold = threshold;
  }
}
