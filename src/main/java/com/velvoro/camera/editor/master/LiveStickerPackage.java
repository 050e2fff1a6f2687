/*
 * A downloadable live-sticker zip stored as liveStickers/<name>.zip, fetched from
 * livesticker/<name>/<name>.zip, tagged with its category.
 */
package com.velvoro.camera.editor.master;

public final class LiveStickerPackage extends StickerItem {
    public String categoryName;

    public LiveStickerPackage(String packageName, String categoryName) {
        super(packageName, "liveStickers",
                "livesticker", ".zip", ".zip",
                true, "liveSticker");
        this.categoryName = categoryName;
    }
}
