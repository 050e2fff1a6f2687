package com.tormerio.device.clean.junk.cache.app.sys;

// Stand-in for the device-clean SDK's app system cache entry: a package's cache size in bytes.
public class HSAppSysCache {
    private final long size;

    public HSAppSysCache(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
