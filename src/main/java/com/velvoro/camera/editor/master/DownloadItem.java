package com.velvoro.camera.editor.master;

/**
 * A file that DownloadManager2 fetches from getSourcePath() into getFilePath(), through
 * getTempFilePath(). A downloadable item is a zip package, unpacked into the getBasePath()
 * directory after the download.
 */
public interface DownloadItem {
    String getName();

    String getFolderName();

    String getTypeName();

    boolean isDownloadable();

    String getSourcePath();

    String getFilePath();

    String getTempFilePath();

    String getBasePath();

    String getTempDirPath();

    boolean isDownloaded();

    /**
     * The sticker group a single sticker belongs to; items outside a group have none.
     */
    default String getGroupName() {
        return null;
    }

    /**
     * True when the last download of this item failed.
     */
    default boolean isFailed() {
        return DownloadManager2.getInstance().isFailed(this);
    }
}
