/*
 * Callback contract: onFeatures receives a HashSet of zzaxh values.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.ads.zzaxh;

import java.util.HashSet;

public interface FeatureSetListener {
    void onFeatures(HashSet<zzaxh> hashSet);
}
