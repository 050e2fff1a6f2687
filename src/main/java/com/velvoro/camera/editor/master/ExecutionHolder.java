/*
 * Mutable holder for one TaskApiCall; the public field stays null until a caller assigns it.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

public final class ExecutionHolder {

    public TaskApiCall<Api.AnyClient, ?> execution;
}
