/*
 * Looks up a flag by name and returns its raw value untyped, as an Object.
 */
package com.velvoro.camera.editor.master;

public interface FlagValueProvider {
    Object getFlagValue(String name);
}
