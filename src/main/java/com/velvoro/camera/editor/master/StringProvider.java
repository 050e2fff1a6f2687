/*
 * Binder interface with no methods; code 18 of the service proxy sends one.
 */
package com.velvoro.camera.editor.master;

import android.os.IInterface;

public interface StringProvider extends IInterface {
}
