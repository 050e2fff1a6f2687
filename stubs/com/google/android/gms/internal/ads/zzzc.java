// Stand-in for the Google mobile ads SDK's internal entry point (MobileAds): start-up succeeds at
// once, and the shared rewarded-video instance is a test ad made here without network. A load
// answers "loaded"; show() plays it at once: opened, started, completed, rewarded ("coins", 1),
// and closes it half a second later.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.velvoro.camera.editor.master.RewardItem;
import com.velvoro.camera.editor.master.RewardedVideoAd;
import com.velvoro.camera.editor.master.RewardedVideoAdListener;

public final class zzzc {
    private static final zzzc instance = new zzzc();
    private final TestRewardedVideoAd rewardedVideoAd = new TestRewardedVideoAd();

    public static zzzc zzqq() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return rewardedVideoAd;
    }

    private static final class TestRewardedVideoAd implements RewardedVideoAd {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /**
         * A null or empty id reports error code 1, AdRequest.ERROR_CODE_INVALID_REQUEST. Any other
         * id loads, and the id itself is never checked.
         */
        private void load(String adUnitId) {
            handler.post(() -> {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(1);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            });
        }

        /**
         * The request is ignored, so its targeting and extras have no effect in this stub.
         */
        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            load(adUnitId);
        }

        @Override
        public void loadAd(String adUnitId, PublisherAdRequest request) {
            load(adUnitId);
        }

        /**
         * With no listener set, show() still uses up the loaded ad but reports nothing, not even
         * the close.
         */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            final RewardedVideoAdListener l = listener;
            if (l == null) {
                return;
            }
            handler.post(() -> {
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewardedVideoCompleted();
                l.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "coins";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
            });
            // the user closes the ad a moment after the reward
            handler.postDelayed(l::onRewardedVideoAdClosed, 500);
        }

        @Override
        public void destroy(Context context) {
            loaded = false;
            listener = null;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
            listener = l;
        }
    }
}
