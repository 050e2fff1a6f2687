/*
 * Implements both StringFutureProvider getters by passing null to AdUtils.immediateValue, so
 * callers must handle null as either future's value. @ParametersAreNonnullByDefault has nothing to
 * act on, since neither method takes parameters.
 */
package com.velvoro.camera.editor.master;

import javax.annotation.ParametersAreNonnullByDefault;
import com.google.common.util.concurrent.ListenableFuture;

@Internal
@ParametersAreNonnullByDefault
public final class EmptyStringFutureProvider implements StringFutureProvider {
    @Override // com.velvoro.camera.editor.master.StringFutureProvider
    public final ListenableFuture<String> getFirstValue() {
        return AdUtils.immediateValue(null);
    }

    @Override // com.velvoro.camera.editor.master.StringFutureProvider
    public final ListenableFuture<String> getSecondValue() {
        return AdUtils.immediateValue(null);
    }
}
