// Stand-in for the Google mobile ads SDK's internal native-ad manager, which the decompiled SDK
// copies in the app package (AdEventDispatcher, AdSlotCallable, the *AdNotifier runnables) call: it
// holds the manager state with the registered listeners, the load state and the result future. It
// sends no request: loadAd completes the future with no ad.
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzabs;
import com.google.android.gms.internal.ads.zzabu;
import com.google.android.gms.internal.ads.zzabw;
import com.google.android.gms.internal.ads.zzabz;
import com.google.android.gms.internal.ads.zzasj;
import com.google.android.gms.internal.ads.zzbcl;

import java.util.HashMap;
import java.util.Map;

public class AdLoader {

    public interface ContentAdListener {
        void zza(zzabz ad) throws RemoteException;
    }

    public interface UnifiedAdListener {
        void zza(zzabu ad) throws RemoteException;
    }

    public interface AppInstallAdListener {
        void zza(zzabs ad) throws RemoteException;
    }

    public interface CustomTemplateListener {
        void zzb(zzabw ad) throws RemoteException;
    }

    public static final class ManagerState {
        public Context context;
        public Object adSize;
        public String adUnitId;
        public Object versionInfo;
        public ContentAdListener contentAdListener;
        public UnifiedAdListener unifiedAdListener;
        public AppInstallAdListener appInstallAdListener;
        public final Map<String, CustomTemplateListener> customTemplateListeners = new HashMap<>();
    }

    public final ManagerState managerState = new ManagerState();
    public final Object sourceManager;
    public final Object adapterCreator;
    public final zzaba tracker = new zzaba();
    public final zzbcl<Object> adFuture = new zzbcl<>();
    public boolean hasMoreAds;
    public Object loadConfig;
    public String lastResponseId;
    public int lastErrorCode = -1;
    private boolean prepared;

    public AdLoader(Context context, Object sourceManager, Object adSize, String adUnitId, Object adapterCreator,
                    Object versionInfo, boolean singleSlot) {
        managerState.context = context;
        managerState.adSize = adSize;
        managerState.adUnitId = adUnitId;
        managerState.versionInfo = versionInfo;
        this.sourceManager = sourceManager;
        this.adapterCreator = adapterCreator;
    }

    /** Copies the registered listeners of one manager state to another. */
    public static void access$1800(ManagerState from, ManagerState to) {
        to.contentAdListener = from.contentAdListener;
        to.unifiedAdListener = from.unifiedAdListener;
        to.appInstallAdListener = from.appInstallAdListener;
        to.customTemplateListeners.putAll(from.customTemplateListeners);
    }

    /** The content-ad form of a slot result. */
    public static zzabz asContentAd(CustomTemplateAd result) {
        Object ad = result;
        if (ad instanceof zzabz) {
            return (zzabz) ad;
        }
        String responseId = ad instanceof zzabs ? ((zzabs) ad).zzsc() : ad instanceof zzabu ? ((zzabu) ad).zzsc() : "";
        return new zzabz(responseId);
    }

    public void prepare() {
        prepared = true;
    }

    public void setLoadConfig(Object config) {
        loadConfig = config;
    }

    public void notifyAdLoaded(String responseId) {
        lastResponseId = responseId;
    }

    public void reportFailure(int errorCode, boolean hasMore) {
        lastErrorCode = errorCode;
        hasMoreAds = hasMore;
    }

    /** No request leaves the app: the slot ends with no ad. */
    public void loadAd(zzasj request, zzaba requestTracker) {
        adFuture.set(null);
    }
}
