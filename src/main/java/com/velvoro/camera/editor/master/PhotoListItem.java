package com.velvoro.camera.editor.master;

/** One row of a cleaner grid (BaseJunkAdapter): a photo, a group of photos or the ad. */
public interface PhotoListItem {
}
