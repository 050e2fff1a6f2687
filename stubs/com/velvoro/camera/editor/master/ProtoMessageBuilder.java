// Stand-in for protobuf-lite's MessageLite.Builder, as bundled in the measurement SDK.
package com.velvoro.camera.editor.master;

public interface ProtoMessageBuilder {
    ProtoMessageBuilder mergeFrom(ProtoMessage message);

    ProtoMessage getDefaultInstance();
}
