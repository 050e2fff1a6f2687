package com.velvoro.camera.editor.master;

import java.io.Serializable;

/**
 * One ad source of a placement, named vendor plus type, e.g. "DFPNATIVE".
 */
public final class AdVendor implements Serializable {
    public final String name;
    int expireSeconds;

    public AdVendor(String name, int expireSeconds) {
        this.name = name;
        this.expireSeconds = expireSeconds;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    @Override
    public String toString() {
        return name;
    }
}
