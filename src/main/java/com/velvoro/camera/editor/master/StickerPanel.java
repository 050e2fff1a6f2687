package com.velvoro.camera.editor.master;

/**
 * The panel that hosts a StickerAdapter strip (the type of its public panel field); it holds no
 * state of its own.
 */
public final class StickerPanel {
}
