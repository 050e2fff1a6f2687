/*
 * Deprecated mutable holder for a single public ad unit id string.
 */
package com.velvoro.camera.editor.master;

@Deprecated
public final class AdUnitConfig {
   public String adUnitId;
}
