/*
 * Empty final class carrying only the @Internal annotation; it declares no fields or methods.
 */
package com.velvoro.camera.editor.master;

@Internal
public final class KeepMarker {
}
