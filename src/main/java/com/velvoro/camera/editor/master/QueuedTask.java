package com.velvoro.camera.editor.master;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class QueuedTask
  extends AsyncTask
{
  CompletionListener listener;
  protected final JsonHost host;
  
  @Override
  protected void onPostExecute(Object paramObject)
  {
    onResult((String)paramObject);
  }
  
  public QueuedTask(JsonHost paramJsonHost)
  {
    host = paramJsonHost;
  }
  
  public final void executeOn(ThreadPoolExecutor paramThreadPoolExecutor)
  {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
      executeOnExecutor(paramThreadPoolExecutor, new Object[0]);
    } else {
      execute(new Object[0]);
    }
  }
  
  protected void onResult(String paramString)
  {
    if (listener != null) {
      listener.onFinished();
    }
  }
  
  public static abstract interface JsonHost
  {
    public abstract void setJson(JSONObject paramJSONObject);
    
    public abstract JSONObject getJson();
  }
  
  public static abstract interface CompletionListener
  {
    public abstract void onFinished();
  }
}
