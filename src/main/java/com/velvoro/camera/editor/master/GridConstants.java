/*
 * Shared spacing of 8 dp, converted to pixels once when the class is initialized.
 */
package com.velvoro.camera.editor.master;

public final class GridConstants {
    public static final int spacing = ScreenUtils.dpToPx(8);
}
