/*
 * Lazy singleton with double-checked locking: the volatile field and the second null check inside
 * the class lock give racing threads one shared instance.
 */
package com.velvoro.camera.editor.master;

public class Singleton {
  private static final String TAG = "qk";
  private static volatile Singleton instance;

  public static Singleton getInstance() {
    if (instance == null) {
      synchronized (Singleton.class) {
        if (instance == null) {
          instance = new Singleton();
        }
      }
    }
    return instance;
  }
}
