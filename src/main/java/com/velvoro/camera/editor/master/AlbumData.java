package com.velvoro.camera.editor.master;

/** The albums the album list shows; AlbumInfo is one of them. */
public final class AlbumData {
    private AlbumData() {
    }

    /** One album: its GalleryManager id, name, cover image path and photo count. */
    public static class AlbumInfo {
        public final String albumId;
        public final String name;
        public final String coverPath;
        public final int count;

        public AlbumInfo(String albumId, String name, String coverPath, int count) {
            this.albumId = albumId;
            this.name = name;
            this.coverPath = coverPath;
            this.count = count;
        }
    }
}
