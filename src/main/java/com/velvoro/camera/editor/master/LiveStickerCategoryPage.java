/*
 * Final subclass of LiveStickerFragment that declares no members of its own.
 */
package com.velvoro.camera.editor.master;

public final class LiveStickerCategoryPage extends LiveStickerFragment {
}
