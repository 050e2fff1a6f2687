/*
 * Deprecated AdNetworkExtras backed by a HashMap; getValue returns null for any key with no entry.
 */
package com.velvoro.camera.editor.master;

import java.util.HashMap;

@Deprecated
public final class ExtrasMap implements AdNetworkExtras {
   private final HashMap<String, Object> values = new HashMap();

   public final Object getValue(String key) {
      return this.values.get(key);
   }
}
