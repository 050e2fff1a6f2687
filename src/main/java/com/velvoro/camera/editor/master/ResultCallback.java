/*
 * Single-method callback that receives a zzbif result object.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzbif;

public interface ResultCallback {
    void onResult(zzbif zzbif);
}
