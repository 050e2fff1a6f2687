/*
 * One row of a photo picker list, keyed by an int layout type: a media item (3), text (2), url
 * (5), an ad (0), or the bare types 1, 4 and 6. Media rows reuse the item's id, and other rows
 * draw ids from a static counter. equals and hashCode match rows by type first, then by text, url
 * or media item id, so two separately built rows for the same content count as equal.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Data entry for photo picker list.
 */
public final class ListEntry implements Serializable {

  /**
   * Starts at 2^32 (4294967296), so generated ids lie above any id that fits in 32 bits; it grows
   * by one for each entry built without a media item.
   */
  private static long nextId = 1L << 32;
  public GalleryManager.MediaItem item;
  /**
   * id == photo item global id.
   */
  public long id;
  public int sortOrder;
  public boolean checked;
  public boolean isAdFlag;
  private final int type;
  public String text;
  public String url;

  /**
   * use layout type = 3.
   */
  public ListEntry(GalleryManager.MediaItem item) {
    this.type = 3;
    this.item = item;
    this.id = item.id;
  }

  public ListEntry(int layoutType) {
    this.type = layoutType;
    this.id = nextId++;
  }

  public ListEntry(int layoutType, String value) {
    this.type = layoutType;
    // The value is kept only for text (2) or url (5); for any other type it is dropped.
    if (layoutType == 2) {
      this.text = value;
    } else if (layoutType == 5) {
      this.url = value;
    }
    this.id = nextId++;
  }

  @Override
  public String toString() {
    if (isItem()) {
      return this.item.path;
    } else if (isAd()) {
      return "ad";
    } else if (isText()) {
      return this.text;
    } else if (isUrl()) {
      return "url:" + url;
    } else {
      return null;
    }
  }

  public boolean isText() {
    return this.type == 2;
  }

  public boolean isItem() {
    return this.type == 3;
  }

  public boolean isType1() {
    return this.type == 1;
  }

  public boolean isType6() {
    return this.type == 6;
  }

  public boolean isAd() {
    return this.type == 0;
  }

  public boolean isUrl() {
    return this.type == 5;
  }

  public boolean isType4() {
    return type == 4;
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    } else if (!(object instanceof ListEntry)) {
      return false;
    } else {
      ListEntry other = (ListEntry) object;
      // Rows of different types never match. Types 0, 1, 4 and 6 carry no content, so any two rows
      // of the same such type are equal.
      if (other.type != this.type) {
        return false;
      } else {
        if (other.isAd() && this.isAd()) {
          return true;
        } else if (other.isType1() && this.isType1()) {
          return true;
        } else if (other.isType6() && this.isType6()) {
          return true;
        } else if (other.isType4() && this.isType4()) {
          return true;
        } else if (other.text != null && TextUtils.equals(other.text, this.text)) {
          return true;
        } else if (other.isUrl() && other.url != null && other.url.equals(this.url)) {
          return true;
        } else {
          return other.item != null && this.item != null && other.item.id == this.item.id;
        }
      }
    }
  }

  @Override
  public int hashCode() {
    boolean hasUrl = isUrl() && url != null;
    if (isAd() || isType1() || isType4() || isType6()) {
      return type;
    } else if (text != null && !hasUrl && item == null) {
      return 31 * type + text.hashCode();
    } else if (hasUrl && text == null && item == null) {
      return 31 * type + url.hashCode();
    } else if (item != null && text == null && !hasUrl) {
      // Folds the 64-bit item id into an int the same way Long.hashCode does.
      return 31 * type + (int) (item.id ^ (item.id >>> 32));
    }
    return type;
  }
}
