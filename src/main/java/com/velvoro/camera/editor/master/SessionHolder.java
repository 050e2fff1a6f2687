/*
 * Eagerly created single instance holding a public BaseBridge reference, null until assigned, and
 * an empty DataCallback.
 */
package com.velvoro.camera.editor.master;

public final class SessionHolder {
  private static SessionHolder instance = new SessionHolder();
  private DataCallback callback = new DataCallback() {};
  public BaseBridge bridge;

  public static SessionHolder getInstance() {
    return instance;
  }
}
