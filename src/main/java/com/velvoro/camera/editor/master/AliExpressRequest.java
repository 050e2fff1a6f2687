/*
 * A thin ApiRequest subclass that passes its method segments straight to the parent and adds
 * nothing else.
 */
package com.velvoro.camera.editor.master;

public final class AliExpressRequest extends ApiRequest {
    public AliExpressRequest(String[] methodSegments) {
        super(methodSegments);
    }
}
