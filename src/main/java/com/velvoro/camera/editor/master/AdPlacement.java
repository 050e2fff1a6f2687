package com.velvoro.camera.editor.master;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A live placement: a pool of loaded ads, topped up by running the vendor waterfall of its
 * config (tier by tier, vendor by vendor, until the pool holds the wanted count). Runs on the main
 * thread.
 */
public class AdPlacement {

    public interface Listener {
        void onResult(List<AdBase> ads, AdError error);
    }

    private static final class Request {
        final int count;
        final Listener listener;

        Request(int count, Listener listener) {
            this.count = count;
            this.listener = listener;
        }
    }

    public final AdGroup config;
    private final List<AdBase> pool = new ArrayList<>();
    private final List<Request> waiting = new ArrayList<>();
    private boolean running;
    private int target;
    public AdError lastError;

    public AdPlacement(AdGroup config) {
        this.config = config;
    }

    private void dropExpired() {
        for (Iterator<AdBase> it = pool.iterator(); it.hasNext(); ) {
            AdBase ad = it.next();
            if (ad.isExpired()) {
                it.remove();
                ad.destroy();
            }
        }
    }

    /** Loaded ads waiting in the pool. */
    public synchronized int getCount() {
        dropExpired();
        return pool.size();
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Takes up to count ads out of the pool, best cpm first. With peek, they stay in the pool.
     */
    public synchronized List<AdBase> fetchAds(int count, boolean peek, String placementName) {
        dropExpired();
        java.util.Collections.sort(pool, (a, b) -> Float.compare(b.cpm, a.cpm));
        List<AdBase> result = new ArrayList<>();
        for (Iterator<AdBase> it = pool.iterator(); it.hasNext() && result.size() < count; ) {
            AdBase ad = it.next();
            result.add(ad);
            if (!peek) {
                it.remove();
            }
        }
        if (!result.isEmpty()) {
            AdLog2.debug("AcbAdPlacement", placementName + " takes " + result.size() + " ad(s) of " + config.name);
        }
        return result;
    }

    /** Puts unused ads back into the pool. */
    public synchronized void recycleAds(List<AdBase> ads) {
        for (AdBase ad : ads) {
            if (!pool.contains(ad)) {
                pool.add(ad);
            }
        }
    }

    /** Loads ads until the pool holds count of them. */
    public final void requestAds(final Context context, final int count) {
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fill(count);
            }
        });
    }

    /**
     * Hands count ads to the listener: from the pool when it holds them, else after a waterfall
     * run (then whatever is there, or the last error).
     */
    public final void load(final int count, final Listener listener) {
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getCount() >= count) {
                    listener.onResult(fetchAds(count, false, config.name), null);
                    return;
                }
                waiting.add(new Request(count, listener));
                fill(count);
            }
        });
    }

    /** Drops a pending load request. */
    public final void cancel(final Listener listener) {
        AppGlobals2.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<Request> it = waiting.iterator(); it.hasNext(); ) {
                    if (it.next().listener == listener) {
                        it.remove();
                    }
                }
            }
        });
    }

    private void fill(int count) {
        target = Math.max(target, count);
        if (running) {
            return;
        }
        if (getCount() >= target) {
            done();
            return;
        }
        synchronized (this) {
            running = true;
        }
        lastError = null;
        List<AdConfig3> order = new ArrayList<>();
        for (AdGroup.GroupInfo tier : config.groups) {
            order.addAll(tier.configs);
        }
        next(order, 0);
    }

    private void next(final List<AdConfig3> order, final int index) {
        if (getCount() >= target || index >= order.size()) {
            if (index >= order.size() && getCount() == 0 && lastError == null) {
                lastError = AdError.create(17, "no vendor of " + config.name + " gave an ad");
            }
            done();
            return;
        }
        final AdConfig3 cfg = order.get(index);
        final VendorAd adapter = VendorAd.create(AdEnvironment.getContext(), cfg);
        if (adapter == null) {
            next(order, index + 1);
            return;
        }
        adapter.loadCallback = new VendorAd.LoadCallback() {
            @Override
            public void onResult(List<AdBase> ads, AdError error) {
                adapter.destroy();
                if (error != null) {
                    lastError = error;
                }
                recycleAds(ads);
                next(order, index + 1);
            }
        };
        adapter.load();
    }

    private void done() {
        synchronized (this) {
            running = false;
        }
        target = 0;
        List<Request> requests = new ArrayList<>(waiting);
        waiting.clear();
        for (Request r : requests) {
            List<AdBase> ads = fetchAds(r.count, false, config.name);
            r.listener.onResult(ads, ads.isEmpty() ? (lastError != null ? lastError : AdError.create(20, "no ad")) : null);
        }
    }
}
