package com.velvoro.camera.editor.master;

/**
 * Two independent string futures; implementations may complete them with null.
 */
public interface StringFutureProvider {
    ListenableFuture<String> getFirstValue();

    ListenableFuture<String> getSecondValue();
}
