/*
 * Contract for a supplier of a future string-to-string map; EmptyMapProvider answers with an empty
 * one.
 */
package com.velvoro.camera.editor.master;

import java.util.Map;
import com.google.common.util.concurrent.ListenableFuture;

public interface MapFutureProvider {
    ListenableFuture<Map<String, String>> getEmptyMap();
}
