/*
 * Marker interface with no members.
 */
package com.velvoro.camera.editor.master;

public interface MessageMarker {
}
