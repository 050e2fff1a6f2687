/*
 * Holds four public static strings, each null until assigned.
 */
package com.velvoro.camera.editor.master;

public final class DefaultAdIds {
    public static String first;
    public static String second;
    public static String third;
    public static String fourth;
}
