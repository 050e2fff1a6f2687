/*
 * Final subclass of LiveStickerGroupFragment that declares no members of its own.
 */
package com.velvoro.camera.editor.master;

public final class LiveStickerGroupPage extends LiveStickerGroupFragment {
}
