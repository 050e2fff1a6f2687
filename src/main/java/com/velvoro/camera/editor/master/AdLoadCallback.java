/*
 * Generic callback through which a load failure is reported as a string identifier.
 */
package com.velvoro.camera.editor.master;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface AdLoadCallback<TAd, TRtbEventListener> {
    void onLoadError(String errorID);
}
