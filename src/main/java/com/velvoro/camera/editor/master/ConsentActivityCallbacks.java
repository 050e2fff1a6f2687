/*
 * Watches activity lifecycles while the privacy policy screen opened from the consent dialog is in
 * use. When a GdprConsentReadActivity is created it gets a ConsentResultCallback bound to this
 * instance, and when one is destroyed this instance unregisters itself. If the activity that owns
 * the span's dialog is destroyed while the dialog is showing, the dialog is dismissed.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tormerio.app.framework.GdprConsentReadActivity;

final class ConsentActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Span that opened the policy screen; it supplies the dialog, both activities and the optional
     * callback.
     */
    final PrivacyLinkSpan span;

    ConsentActivityCallbacks(PrivacyLinkSpan span) {
        this.span = span;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof GdprConsentReadActivity) {
            ((GdprConsentReadActivity) activity).consentCallback = new ConsentResultCallback(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof GdprConsentReadActivity) {
            AppContext.getContext().unregisterActivityLifecycleCallbacks(this);
        }

        // This check runs even after unregistering above, so the dialog does not outlive the
        // activity it was shown from.
        if (activity == span.activity && span.dialog.isShowing()) {
            span.dialog.dismiss();
        }
    }

    /**
     * Called by ConsentResultCallback after each accept or decline; it does nothing once the host
     * activity is finishing.
     */
    void dismissIfShowing() {
        if (span.hostActivity.isFinishing()) {
            return;
        }

        if (span.dialog.isShowing()) {
            span.dialog.dismiss();
        }
    }
}
