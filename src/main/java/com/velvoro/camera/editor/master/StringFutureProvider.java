/*
 * Contract for two getters that each return a ListenableFuture of a string;
 * EmptyStringFutureProvider supplies null for both.
 */
package com.velvoro.camera.editor.master;

import com.google.common.util.concurrent.ListenableFuture;

public interface StringFutureProvider {
    ListenableFuture<String> getFirstValue();

    ListenableFuture<String> getSecondValue();
}
