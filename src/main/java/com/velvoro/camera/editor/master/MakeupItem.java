/*
 * Describes one downloadable makeup asset and builds all of its remote and local paths from its
 * name, its lower-cased category id and the multi flag. Multi items sit directly under a "makeup"
 * folder named after the item. Single items are nested as makeupsingle, then the category id, then
 * the name. It also supplies a new-mark key and helpers that classify the category. Equality and
 * hashing use only the name.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.io.File;

public final class MakeupItem implements DownloadItem, FeatureNewMarkManager.FeatureKey {

    public String subtitle;
    public boolean premium;
    public String title;
    /**
     * Chooses between the flat multi layout and the category-nested single layout in every path
     * method.
     */
    public boolean multi;

    protected String downloadUrl;
    protected String id;
    /**
     * Set only by the one-argument constructor; after the byte constructor it stays null, so every
     * category check returns false.
     */
    protected String lowerId;
    protected String name;
    protected String sourceUrl;
    protected String coverName;
    protected String previewName;
    protected boolean enabled = false;
    protected boolean locked;
    /**
     * 101 from the byte constructor, 103 from the string constructor.
     */
    protected int version;

    public MakeupItem(String id, byte legacyMarker) {
        this.version = 101;
        this.id = id;
    }

    /**
     * Lower-cases with the default locale, and throws if id is null.
     */
    public MakeupItem(String id) {
        this.id = id;
        this.lowerId = id.toLowerCase();
        this.version = 103;
    }

    public final String getMakeupName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    /**
     * For the name "pink": multi gives root/Sweetie_makeup/makeup/pink/pink_edit_cover.png, while
     * single with lowerId "lipstick" gives
     * root/Sweetie_makeup/makeupsingle/lipstick/pink/pink_edit_cover.png.
     */
    public final String getEditCoverPath() {
        if (multi) {
            return getRemoteBasePath() + this.name + File.separator + this.name + "_edit_cover.png";
        }
        return getRemoteBasePath() + this.lowerId + File.separator + this.name + File.separator + this.name + "_edit_cover.png";
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getFolderName() {
        return "makeup";
    }

    @Override
    public final String getTypeName() {
        return "makeup";
    }

    @Override
    public final boolean isDownloadable() {
        return true;
    }

    /**
     * Ends with a separator so callers can append path segments directly.
     */
    private String getRemoteBasePath() {
        if (multi) {
            return ConfigParser.getRootPath() + "Sweetie_makeup" + File.separator + "makeup" + File.separator;
        }
        return ConfigParser.getRootPath() + "Sweetie_makeup" + File.separator + "makeupsingle" + File.separator;
    }

    /**
     * The literals are lower-cased at the call, so the check is case-insensitive against lowerId.
     */
    public final boolean isColorCategory() {
        return TextUtils.equals(this.lowerId, "Eyecolor".toLowerCase()) || TextUtils.equals(this.lowerId, "Lipstick".toLowerCase()) || TextUtils.equals(this.lowerId, "MakeUp_Looks".toLowerCase());
    }

    /**
     * Same layout as the cover path, ending in name.zip.
     */
    @Override
    public final String getSourcePath() {
        if (multi) {
            return getRemoteBasePath() + this.name + File.separator + this.name + ".zip";
        }
        return getRemoteBasePath() + this.lowerId + File.separator + this.name + File.separator + this.name + ".zip";
    }

    /**
     * Mirrors the remote layout under the app's files directory without the Sweetie_makeup prefix,
     * for example filesDir/makeup/pink/pink.zip.
     */
    @Override
    public final String getFilePath() {
        if (multi) {
            return AppContext.getContext().getFilesDir() + File.separator + "makeup" + File.separator + this.name + File.separator + this.name + ".zip";
        }
        return AppContext.getContext().getFilesDir() + File.separator + "makeupsingle" + File.separator + this.lowerId + File.separator + this.name + File.separator + this.name + ".zip";
    }

    /**
     * Appends to the full zip name, giving for example pink.zip_TEMP next to the final file.
     */
    @Override
    public final String getTempFilePath() {
        String zipPath = getFilePath();
        return zipPath + "_TEMP";
    }

    @Override
    public final String getBasePath() {
        if (multi) {
            return AppContext.getContext().getFilesDir() + File.separator + "makeup" + File.separator + this.name;
        }
        return AppContext.getContext().getFilesDir() + File.separator + "makeupsingle" + File.separator + this.lowerId + File.separator + this.name;
    }

    /**
     * Sibling of the base directory with _TEMP appended to the item name.
     */
    @Override
    public final String getTempDirPath() {
        if (multi) {
            return AppContext.getContext().getFilesDir() + File.separator + "makeup" + File.separator + this.name + "_TEMP";
        }
        return AppContext.getContext().getFilesDir() + File.separator + "makeupsingle" + File.separator + this.lowerId + File.separator + this.name + "_TEMP";
    }

    /**
     * Reads as not downloaded while the item is still queued, even if files already exist at the
     * base path.
     */
    @Override
    public final boolean isDownloaded() {
        File file = new File(getBasePath());
        return file.exists() && file.length() > 0 && !FeatureDownloadHelper.isInDownloadQueue(this);
    }

    public final boolean isEyeLineCategory() {
        return TextUtils.equals(this.lowerId, "Eyebrows".toLowerCase()) || TextUtils.equals(this.lowerId, "Eyelashes".toLowerCase()) || TextUtils.equals(this.lowerId, "Eyeliner".toLowerCase());
    }

    public final boolean isLipstick() {
        return TextUtils.equals(this.lowerId, "Lipstick".toLowerCase());
    }

    /**
     * For example "makeup_lipstick_pink"; lowerId keeps items with the same name in different
     * categories apart.
     */
    @Override // com.velvoro.camera.editor.master.FeatureNewMarkManager.FeatureKey
    public final String getKey() {
        return "makeup_" + this.lowerId + "_" + this.name;
    }

    public final int getVersion() {
        return this.version;
    }

    public final String getCoverName() {
        return this.coverName;
    }

    public final String getPreviewName() {
        return this.previewName;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    /** The image of an ad cell (type 102). */
    public final String getIcon() {
        return this.sourceUrl;
    }

    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * A null name hashes to 0, which stays consistent with equals because two null names compare
     * equal.
     */
    @Override
    public final int hashCode() {
        if (this.name != null) {
            return this.name.hashCode();
        }
        return 0;
    }

    /**
     * Items with the same name but different categories or ids are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MakeupItem)) {
            return false;
        }
        return TextUtils.equals(((MakeupItem) obj).name, this.name);
    }
}
