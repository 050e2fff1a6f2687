// Stand-in for play-services-base's GoogleApiClient base: connection methods a client does not support throw.
package com.velvoro.camera.editor.master;

import android.os.Looper;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Subclasses supply only the looper and the pending-result tracking; the five connection methods
 * each throw UnsupportedOperationException with the message given to the constructor.
 */
public abstract class BaseApiClient implements ApiConnection {
    private final String unsupportedMessage;

    public BaseApiClient(String unsupportedMessage) {
        this.unsupportedMessage = unsupportedMessage;
    }

    @Override
    public void connect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public void disconnect() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public boolean isConnected() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        throw new UnsupportedOperationException(unsupportedMessage);
    }

    public abstract Looper getLooper();

    public abstract void addPendingResult(TransformedResultImpl result);

    public abstract void removePendingResult(TransformedResultImpl result);
}
