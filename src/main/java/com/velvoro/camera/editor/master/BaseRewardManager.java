/*
 * Keeps, per ad key, the adapters waiting for the shared instance to load and the single ad passed
 * to show. The SDK subclass reports its SDK's events through the protected notify methods. A load
 * result goes to every adapter registered for the key, and then the registrations are dropped.
 * Display, close, reward and failure events go only to the shown ad. Both maps are touched under
 * the manager's lock, but listeners are called outside it.
 */
package com.velvoro.camera.editor.master;

import android.app.Application;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives one shared rewarded-video instance of an SDK for many adapters and ads, each under a key:
 * the adapters waiting for a load, and the ad being shown, hear its events.
 */
public abstract class BaseRewardManager {

    /** The ad shown through the manager. */
    public interface Listener extends AdapterBase.Ad {
        void onDisplayed();

        void onError(AdError error);

        void onLoaded();

        void onImpression();

        void onClosed();

        void onRewarded();
    }

    /**
     * Set by onSdkInitSucceeded and onSdkInitFailed; volatile so other threads read the latest
     * value.
     */
    public volatile boolean ready;
    private final Map<String, List<AdapterBase.LoadCallback>> loading = new HashMap<>();
    private final Map<String, Listener> showing = new HashMap<>();

    public abstract void init(Application application, Handler handler, Runnable callback);

    /** Starts a load of the shared instance for the adapter. */
    public abstract void loadAd2(String adKey, AdapterBase.LoadCallback adapter);

    public abstract void showAd(String adKey);

    public abstract void destroyAd(String adKey);

    /** Registers the adapter to hear the result of the key's load. */
    protected final synchronized void addCallback(String adKey, AdapterBase.LoadCallback adapter) {
        List<AdapterBase.LoadCallback> list = loading.get(adKey);
        if (list == null) {
            list = new ArrayList<>();
            loading.put(adKey, list);
        }
        // A repeated registration of the same adapter is ignored, so it hears a result once.
        if (!list.contains(adapter)) {
            list.add(adapter);
        }
    }

    public final synchronized void removeCallback(String adKey, AdapterBase.LoadCallback adapter) {
        List<AdapterBase.LoadCallback> list = loading.get(adKey);
        if (list != null) {
            list.remove(adapter);
        }
    }

    private synchronized List<AdapterBase.LoadCallback> takeCallbacks(String adKey) {
        // Removing the list means each registration hears one result, and a later load must
        // register again. Delivery iterates this detached list, so a removeCallback during
        // delivery changes the map, not the list being walked.
        List<AdapterBase.LoadCallback> list = loading.remove(adKey);
        return list == null ? new ArrayList<AdapterBase.LoadCallback>() : list;
    }

    private synchronized Listener shower(String adKey) {
        return showing.get(adKey);
    }

    public final void show(String adKey, Listener ad) {
        synchronized (this) {
            // The ad is registered before showAd, so events the SDK fires straight away already
            // find it. A later show for the same key replaces it.
            showing.put(adKey, ad);
        }
        showAd(adKey);
    }

    public final void release(String adKey, Listener ad) {
        synchronized (this) {
            // Only the ad still registered is removed, so an older ad released late does not
            // unregister a newer one under the same key.
            if (showing.get(adKey) == ad) {
                showing.remove(adKey);
            }
        }
    }

    /** Each waiting adapter makes its ad and reports it loaded. */
    protected final void notifyLoaded(String adKey) {
        for (AdapterBase.LoadCallback cb : takeCallbacks(adKey)) {
            // Each adapter builds its own ad from its config; the list passed on stays empty when
            // that ad is not an AdBase.
            AdapterBase.Ad ad = cb.createAd(cb.getConfig());
            List<AdBase> ads = new ArrayList<>();
            if (ad instanceof AdBase) {
                ads.add((AdBase) ad);
            }
            if (ad instanceof Listener) {
                ((Listener) ad).onLoaded();
            }
            if (cb instanceof VendorAd) {
                ((VendorAd) cb).notifyLoadSucceeded(ads);
            }
        }
    }

    protected final void notifyLoadFailed(String adKey, AdError error) {
        for (AdapterBase.LoadCallback cb : takeCallbacks(adKey)) {
            if (cb instanceof VendorAd) {
                ((VendorAd) cb).notifyLoadFailed(error);
            }
        }
        // The shown ad hears a failure for its key as well as the waiting adapters.
        Listener ad = shower(adKey);
        if (ad != null) {
            ad.onError(error);
        }
    }

    protected final void notifyDisplayed(String adKey) {
        Listener ad = shower(adKey);
        if (ad != null) {
            // A single display event counts as both displayed and an impression.
            ad.onDisplayed();
            ad.onImpression();
        }
    }

    protected final void notifyClosed(String adKey) {
        Listener ad = shower(adKey);
        if (ad != null) {
            ad.onClosed();
        }
    }

    protected final void notifyClicked(String adKey) {
        // Clicks are only logged; no listener hears them.
        AdLog2.debug("AcbRewardManager", adKey + " clicked");
    }

    final void notifyRewarded(String adKey) {
        Listener ad = shower(adKey);
        if (ad != null) {
            ad.onRewarded();
        }
    }

    protected final void onSdkInitSucceeded(Handler handler, Runnable callback) {
        ready = true;
        // The callback is posted after ready is set, on success and failure alike; a null callback
        // only updates ready.
        if (callback != null) {
            handler.post(callback);
        }
    }

    protected final void onSdkInitFailed(Handler handler, Runnable callback) {
        ready = false;
        if (callback != null) {
            handler.post(callback);
        }
    }
}
