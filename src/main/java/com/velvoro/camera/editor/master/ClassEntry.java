/*
 * Pairs a public name string with a Class reference, both freely assignable.
 */
package com.velvoro.camera.editor.master;

public final class ClassEntry {
    public String name;

    //对应的类
    public Class type;
}
