/*
 * Empty marker interface; it declares no methods, so implementing it adds no behavior.
 */
package com.velvoro.camera.editor.master;

public interface AdMarker {
}
