// Stand-in for the protobuf-lite message base of the measurement SDK (play-services-measurement, not served).
package com.google.android.gms.internal.measurement;

import com.velvoro.camera.editor.master.AbstractMessageBuilder;
import com.velvoro.camera.editor.master.ProtoMessage;

public abstract class zzsx<M extends zzsx<M, B>, B extends AbstractMessageBuilder<M, B>> implements ProtoMessage {
}
