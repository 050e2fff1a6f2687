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
  
  public ResultTask(QueuedTask.JsonHost paramJsonHost, EntryRegistry paramRegistry, HashSet<String> paramHashSet, JSONObject paramJSONObject, double paramDouble)
  {
    super(paramJsonHost);
    registry = paramRegistry;
    keys = new HashSet(paramHashSet);
    json = paramJSONObject;
    threshold = paramDouble;
  }
}
