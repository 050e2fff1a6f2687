/*
 * Declares the operations of a client connection: connect, reset, disconnect, a connected check, a
 * dump of state to a writer, and two ways to hand over a call, each returning the same call typed
 * as passed.
 */
package com.velvoro.camera.editor.master;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;

public interface ApiConnection {

    void connect();

    void reset();

    void disconnect();

    boolean isConnected();

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    <A extends Api.AnyClient, R extends Result, T extends ApiMethods.Call<R, A>> T enqueue(T task);

    <A extends Api.AnyClient, T extends ApiMethods.Call<? extends Result, A>> T execute(T task);
}
