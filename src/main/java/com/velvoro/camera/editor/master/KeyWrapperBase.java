package com.velvoro.camera.editor.master;

/**
 * Declares nothing of its own beyond what PrimitiveMarker already has.
 */
public interface KeyWrapperBase extends PrimitiveMarker {}
