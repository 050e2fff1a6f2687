// Stand-in for the measurement SDK's proto enum adapter interface (Internal.EnumLiteMap-like marker).
package com.velvoro.camera.editor.master;

public interface TypeAdapter<T> {
}
