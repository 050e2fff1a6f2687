// Stand-in for the AdMob SDK's exception for an ad web view that could not be made.
package com.velvoro.camera.editor.master;

public class AdWebViewException extends Exception {
    public AdWebViewException(String message, Throwable cause) {
        super(message, cause);
    }
}
