package com.velvoro.camera.editor.master;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.List;

// Stand-in for the device-clean SDK's app cache scanner: only its listener type, which
// PhotoCleanManager implements; the SDK (and so any scan) is not available here.
public final class AppCacheScanner {
    private AppCacheScanner() {
    }

    public interface AppCacheScanListener {
        void onCachesScanned(List<HSAppSysCache> caches);

        void onScanFinished();
    }
}
