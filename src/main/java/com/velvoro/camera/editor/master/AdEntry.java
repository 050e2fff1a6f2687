package com.velvoro.camera.editor.master;

/**
 * One shop entry of the save screen or the camera: a name, an image and the link it opens.
 * "device_Id" entries get their link from the shop's API.
 */
public final class AdEntry {
    public final String name;
    public final String imageUrl;
    public String link;
    public String type = "";

    public AdEntry(String name, String imageUrl, String link) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.link = link;
    }
}
