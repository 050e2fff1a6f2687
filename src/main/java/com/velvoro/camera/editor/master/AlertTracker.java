package com.velvoro.camera.editor.master;

import java.util.List;
import java.util.function.Consumer;

/**
 * Shows the interstitial of an ad chance: one ready ad of the chance's placement, full screen,
 * with the given title and subtitle.
 */
public final class AlertTracker {

    public interface Listener {
        void onShown();

        void onClosed();
    }

    private AlertTracker() {
    }

    /** Keeps one interstitial of the chance ready. */
    public static void load(String chance) {
        AdPlacementManager.preload(1, AdConfigStore.getPlacement(chance));
    }

    /**
     * Shows a ready interstitial of the chance; false when none is ready (one is then loaded for
     * next time).
     */
    public static boolean show(String chance, String title, String subtitle) {
        List<BaseInterstitialAd> ads = AdPlacementManager.getAds(AdConfigStore.getPlacement(chance));
        if (ads.isEmpty()) {
            load(chance);
            return false;
        }
        show(chance, ads.get(0), title, subtitle);
        return true;
    }

    /** Shows the chance's ad with the title and subtitle; the ad is destroyed once closed. */
    private static void show(String chance, BaseInterstitialAd ad, String title, String subtitle) {
        ad.adListener = new AlertTrackerListener(chance, null, ad);
        ad.setTitle(title);
        ad.setSubtitle(subtitle);
        show(ad, false);
    }

    public static void show(BaseInterstitialAd ad, boolean quiet) {
        if (quiet) {
            ad.showQuiet();
        } else {
            ad.show();
        }
    }

    /**
     * Loads an interstitial of the chance and shows it as soon as it is there; onShown hears true
     * when it was shown, false when none came. Pausing the returned loader drops the pending show.
     */
    public static PlacementLoader create(final String chance, final String title, final String subtitle,
                                         final Consumer<Boolean> onShown) {
        final PlacementLoader loader = AdPlacementManager.newLoader(AdConfigStore.getPlacement(chance));
        loader.loadAds(1, new LoadCallbackAdapter(loader, new PlacementLoader.LoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseInterstitialAd> ads) {
                if (ads.isEmpty()) {
                    onShown.accept(false);
                    return;
                }
                show(chance, ads.get(0), title, subtitle);
                onShown.accept(true);
            }

            @Override
            public void onLoadFailed(AdError error) {
                onShown.accept(false);
            }
        }));
        return loader;
    }
}
