/*
 * Empty marker interface; KeyWrapperBase extends it without adding members.
 */
package com.velvoro.camera.editor.master;

public interface PrimitiveMarker {}
