/*
 * Base type for work with a single abstract entry point, perform, which takes and returns nothing.
 */
package com.velvoro.camera.editor.master;

public abstract class AsyncOperation {

    public abstract void perform();
}
