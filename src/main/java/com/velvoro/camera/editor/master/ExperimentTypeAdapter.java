/*
 * TypeAdapter for zzfe.zzb.zzb_2 that adds no members of its own.
 */
package com.velvoro.camera.editor.master;

import com.google.android.gms.internal.measurement.zzfe;

public final class ExperimentTypeAdapter implements TypeAdapter<zzfe.zzb.zzb_2> {
}
