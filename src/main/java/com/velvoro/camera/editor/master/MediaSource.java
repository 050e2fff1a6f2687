/*
 * Abstract media source that exposes a timestamp and an array of tags.
 */
package com.velvoro.camera.editor.master;

public abstract class MediaSource {

  public abstract long getTimestamp();

  public abstract String[] getTags();
}
