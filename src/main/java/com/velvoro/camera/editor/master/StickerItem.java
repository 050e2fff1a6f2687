/*
 * Describes one downloadable file. It builds local paths under the app's files directory from
 * folderName and name, and a remote source path under ConfigParser's root from dirName. It reports
 * the file as downloaded once a non-empty local file exists. Identity is name plus folderName.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.io.File;

public class StickerItem implements DownloadItem {
    private String name;
    private String folderName;
    private String dirName;
    private String extension;
    private String sourceExtension;
    private boolean downloadable;
    private String typeName;

    public StickerItem(String name, String folderName, String dirName,
                       String extension, String sourceExtension,
                       boolean downloadable, String typeName) {

        this.name = name;
        this.folderName = folderName;
        this.dirName = dirName;
        this.extension = extension;
        this.sourceExtension = sourceExtension;
        this.downloadable = downloadable;
        this.typeName = typeName;
    }

    @Override
    public final String getTypeName() {
        return typeName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFolderName() {
        return folderName;
    }

    @Override
    public boolean isDownloadable() {
        return downloadable;
    }

    @Override
    public String getSourcePath() {
        // Example: dirName "livesticker", name "n" and sourceExtension ".zip" give the root path
        // plus "livesticker/n/n.zip".
        return ConfigParser.getRootPath() + dirName + "/" + name + "/" + name + sourceExtension;
    }

    @Override
    public String getFilePath() {
        return getBasePath() + extension;
    }

    @Override
    public String getTempFilePath() {
        // The extension follows the temp suffix, e.g. "n_temp.zip".
        return getBasePath() + "_temp" + extension;
    }

    @Override
    public String getBasePath() {
        return AppContext.getContext().getFilesDir() + File.separator + folderName + File.separator + name;
    }

    @Override
    public String getTempDirPath() {
        return getBasePath() + "_temp";
    }

    @Override
    public boolean isDownloaded() {
        File file = new File(getFilePath());
        // A zero-length file counts as not downloaded.
        return file.exists() && file.length() > 0;
    }

    @Override
    public int hashCode() {
        // Items with a null name or folder name all hash to 17.
        if (name == null || folderName == null) return 17;
        return name.hashCode() * 31 + folderName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // Any DownloadItem with the same name and folder name is equal, whatever its class, so two
        // separately built items for the same file compare equal; TextUtils.equals treats two
        // nulls as equal.
        if (!(obj instanceof DownloadItem)) return false;

        DownloadItem other = (DownloadItem) obj;
        return TextUtils.equals(other.getName(), name) && TextUtils.equals(other.getFolderName(), folderName);
    }
}
