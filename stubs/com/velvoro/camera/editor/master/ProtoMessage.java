// Stand-in for protobuf-lite's MessageLite, as bundled in the measurement SDK.
package com.velvoro.camera.editor.master;

public interface ProtoMessage {
}
