/*
 * Returns AdUtils.immediateValue of Collections.emptyMap(), the shared immutable empty map, so
 * callers must not add entries to the result.
 */
package com.velvoro.camera.editor.master;

import java.util.Collections;
import java.util.Map;
import com.google.common.util.concurrent.ListenableFuture;

@Internal
public final class EmptyMapProvider implements MapFutureProvider {
    @Override // com.velvoro.camera.editor.master.MapFutureProvider
    public final ListenableFuture<Map<String, String>> getEmptyMap() {
        return AdUtils.immediateValue(Collections.emptyMap());
    }
}
