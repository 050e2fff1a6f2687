package com.velvoro.camera.editor.master;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Connection lifecycle plus call submission; enqueue and execute return a task of the type passed
 * in.
 */
public interface ApiConnection {

    void connect();

    void reset();

    void disconnect();

    boolean isConnected();

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    <A extends ApiDefinition.ClientBase, R extends ApiResult, T extends ApiMethods.Call<R, A>> T enqueue(T task);

    <A extends ApiDefinition.ClientBase, T extends ApiMethods.Call<? extends ApiResult, A>> T execute(T task);
}
