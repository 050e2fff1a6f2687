/*
 * Relays the accept or decline choice from the policy screen. The choice is first stored through
 * GdprManager.setGranted, which recomputes the consent state and notifies listeners. It is then
 * passed to the span's callback when one is set, and finally the consent dialog is closed unless
 * its host activity is finishing.
 */
package com.velvoro.camera.editor.master;

/** 隐私信息界面中同意/拒绝按钮的回调 */
final class ConsentResultCallback implements GdprManager.ConsentCallback {
    final ConsentActivityCallbacks callbacks;

    ConsentResultCallback(ConsentActivityCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onAccept() {
        GdprManager.setGranted(true);

        if (callbacks.span.callback != null) {
            callbacks.span.callback.onAccept();
        }

        callbacks.dismissIfShowing();
    }

    @Override
    public void onDecline() {
        GdprManager.setGranted(false);

        if (callbacks.span.callback != null) {
            callbacks.span.callback.onDecline();
        }

        callbacks.dismissIfShowing();
    }
}
