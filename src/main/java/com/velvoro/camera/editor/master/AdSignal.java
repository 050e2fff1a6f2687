/*
 * Empty final class, used as the return type of AdSignalSource's two getters.
 */
package com.velvoro.camera.editor.master;

public final class AdSignal {
}
