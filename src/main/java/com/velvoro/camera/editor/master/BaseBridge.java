/*
 * Empty abstract type; SessionHolder keeps a reference of this type in its public bridge field.
 */
package com.velvoro.camera.editor.master;

public abstract class BaseBridge {
}
