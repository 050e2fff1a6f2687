package com.velvoro.camera.editor.master;

import com.google.android.gms.common.Feature;

/**
 * Feature gated API request.
 */
public abstract class FeatureGatedRequest extends ApiOperation {

    /**
     * Priority goes straight to ApiOperation; ApiCallRunner, for one, always passes 4.
     */
    public FeatureGatedRequest(int priority) {
        super(priority);
    }

    /**
     * returns an array of required {@link Feature}.
     */
    public abstract Feature[] getRequiredFeatures(ApiManager.ClientConnection<?> client);

    /**
     * Returns true if request is applicable for this client.
     */
    public abstract boolean isApplicable(ApiManager.ClientConnection<?> client);
}
