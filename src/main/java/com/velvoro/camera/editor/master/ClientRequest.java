/*
 * Bundles an operation, an int client id and an API instance into one record of final fields; the
 * constructor's signInRequest argument becomes the request field.
 */
package com.velvoro.camera.editor.master;

/**
 * A client call request.
 */
public final class ClientRequest {

    public final ApiOperation request;
    public final int clientId;
    public final ApiInstance<?> client;

    public ClientRequest(
            ApiOperation signInRequest, int clientId, ApiInstance<?> client) {
        this.request = signInRequest;
        this.clientId = clientId;
        this.client = client;
    }
}
