package com.velvoro.camera.editor.master;

/**
 * What an adapter that loads through a shared SDK instance (BaseRewardManager) offers: the ad it
 * makes once the instance has loaded, from its config.
 */
public final class AdapterBase {
    private AdapterBase() {
    }

    /** An ad made by such an adapter. */
    public interface Ad {
    }

    public interface LoadCallback {
        Ad createAd(AdConfig3 config);

        AdConfig3 getConfig();
    }
}
