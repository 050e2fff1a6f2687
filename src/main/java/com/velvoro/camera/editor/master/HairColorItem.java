package com.velvoro.camera.editor.master;

import java.io.File;

/** A hair color item. */
public final class HairColorItem {

  /**
   * Ad entry: path holds the link that the adapter loads and opens, and colorName stays unset.
   */
  public HairColorItem(String path) {
    this.path = path;
    viewType = HairColorAdapter.TYPE_AD_ICON;
  }

  public HairColorItem(String colorName, boolean locked) {
    builtIn = false;
    this.colorName = colorName;
    path = buildPreviewPath();
    sourceId = -2;
    this.locked = locked;
    viewType = HairColorAdapter.TYPE_OTHER;
  }

  public HairColorItem(String previewUrlOrCode, int source, boolean locked, int viewType) {
    // Set before the branch below, because buildPreviewPath reads builtIn.
    builtIn = true;
    // A source of -1 means the argument is a preview URL and the name is "none". Any other source
    // means the argument is the color name.
    if (source == -1) {
      this.colorName = "none";
      this.path = previewUrlOrCode;
    } else {
      this.colorName = previewUrlOrCode;
      this.path = buildPreviewPath();
    }
    this.sourceId = source;
    this.locked = locked;
    this.viewType = viewType;
  }

  /**
   * Built-in items never touch the disk. Others count only if the file exists and is not empty, so
   * a zero-byte file reads as not downloaded.
   */
  public final boolean isDownloaded() {
    if (builtIn) {
      return true;
    }

    File file = new File(getFilePath());
    return file.exists() && file.length() > 0;
  }

  public final String getFilePath() {
    return getDyeDirectory() + colorName + ".webp";
  }

  private static String getDyeDirectory() {
    return AppContext.getContext().getFilesDir() + File.separator + "edit/hair_dye/";
  }

  private String buildPreviewPath() {
    if (builtIn) {
      return buildBasePath() + ".webp";
    } else {
      return buildBasePath() + "-preview.webp";
    }
  }

  private String buildBasePath() {
    if (builtIn) {
      return ConfigParser.getRootPath() + "edit/hair_dye/" + colorName;
    } else {
      // Downloadable colors sit in their own folder; "red" gives root +
      // "edit/hair_dye/red/red-preview.webp".
      return ConfigParser.getRootPath() + "edit/hair_dye/" + colorName + File.separator + colorName;
    }
  }

  public final String getAnalyticsName() {
    return "Edit_AutoHairColor_" + colorName;
  }

  /** path of the preview image */
  String path;
  /** name of the color, also used in its file names */
  public String colorName;
  public int sourceId;
  /** whether the item has to be unlocked before use */
  boolean locked;
  /** built-in item, always counts as downloaded */
  public boolean builtIn;
  /** view type in the adapter */
  public int viewType;
}
