/*
 * Declares an empty final class with no fields or methods.
 */
package com.velvoro.camera.editor.master;

public final class AboveActionHelper {
}
