package com.velvoro.camera.editor.master;

import android.os.Bundle;

/**
 * Defines a listener for receiving notification that an
 * ad's metadata has changed.
 */
public interface AdMetadataListener {
    /**
     * Called when the ad's metadata changes.
     */
    void onAdMetadataChanged(Bundle metaData);
}
