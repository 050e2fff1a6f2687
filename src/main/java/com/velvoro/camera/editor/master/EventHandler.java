/*
 * Binder interface with no methods of its own; it types the handler arguments of the service
 * proxy.
 */
package com.velvoro.camera.editor.master;

import android.os.IInterface;

public interface EventHandler extends IInterface {
}
