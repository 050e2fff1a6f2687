/*
 * AsyncTask base that reports completion to a CompletionListener, which TaskQueue uses to chain
 * tasks; subclasses share the host's JSON state through JsonHost.
 */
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
  protected void onPostExecute(Object result)
  {
    onResult((String)result);
  }
  
  public QueuedTask(JsonHost host)
  {
    this.host = host;
  }
  
  public final void executeOn(ThreadPoolExecutor executor)
  {
    // Above Honeycomb the given executor is used; on Honeycomb and older, the default execute() is
    // used.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
      executeOnExecutor(executor, new Object[0]);
    } else {
      execute(new Object[0]);
    }
  }
  
  /**
   * Subclasses that override this must call super, or the queue never starts its next task.
   */
  protected void onResult(String payload)
  {
    if (listener != null) {
      listener.onFinished();
    }
  }
  
  public static abstract interface JsonHost
  {
    public abstract void setJson(JSONObject json);
    
    public abstract JSONObject getJson();
  }
  
  public static abstract interface CompletionListener
  {
    public abstract void onFinished();
  }
}
