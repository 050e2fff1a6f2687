/*
 * Wraps one ApiMethods.Call as an ApiOperation. execute runs the call against the connection's
 * client, and every failure path ends in the call's setFailedResult. A RuntimeException becomes a
 * Status with code 10 and a message naming the exception class.
 */
package com.velvoro.camera.editor.master;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;

/**
 * An API call used to store a single {@link ApiMethods.Call} that does not require feature gates.
 */
public final class TypedApiCall<A
        extends ApiMethods.Call<? extends Result, Api.AnyClient>>
        extends
        ApiOperation {

    private final A call;

    public TypedApiCall(int protocol, A call) {
        super(protocol);
        this.call = call;
    }

    @Override
    public final void execute(ApiManager.ClientConnection<?> client)
            throws DeadObjectException {
        try {
            call.run(client.client);
        } catch (RuntimeException e) {
            setException(e);
        }
    }

    @Override
    public final void setFailure(Status status) {
        call.setFailedResult(status);
    }

    @Override
    public final void setException(RuntimeException e) {
        // The message is the class name, a colon, a space, then the message. An
        // IllegalStateException with message "busy" gives "IllegalStateException: busy". A null
        // message appends "null", whose length String.valueOf also counts, so a capacity of 2 plus
        // both lengths fits exactly.
        String simpleName = e.getClass()
                .getSimpleName();
        String localizedMessage = e.getLocalizedMessage();
        StringBuilder sb = new StringBuilder(2 + String.valueOf(simpleName).length() + String.valueOf(localizedMessage).length());
        sb.append(simpleName)
                .append(": ")
                .append(localizedMessage);
        Status status = new Status(/* statusCode= */10, sb.toString());
        call.setFailedResult(status);
    }

    @Override
    public final void setListener(ListenerRegistry listener, boolean register) {
        // Records the call in listener.calls under the register flag and attaches a
        // CallStatusListener for the same registry to the call.
        A call = this.call;
        listener.calls.put(call, Boolean.valueOf(register));
        call.addStatusListener(new CallStatusListener(listener, call));
    }
}
