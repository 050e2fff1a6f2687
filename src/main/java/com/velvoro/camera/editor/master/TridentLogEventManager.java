/*
 * Singleton that forwards ad analytics events to LogSender. The constructor runs a background task
 * through AdUtils2.execute. That task creates the LogSender and decides once whether request
 * events are sampled by comparing a provider sampling value with a configured rate. It then
 * initializes LogSender and fetches the advertising id on a further task. logEvent posts to the
 * shared handler and then to a background task, builds a vendor_type string and an id chain from
 * the params, adds version fields to the extras, and sends show, click or sampled request events.
 * Other event names are dropped.
 */
package com.velvoro.camera.editor.master;

import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import net.vallara.AcbAdsProvider;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public final class TridentLogEventManager {
    LogSender logSender;
    /**
     * Stays false until the constructor's background task sets it, so adapter events logged before
     * then are dropped.
     */
    boolean isSampled;

    public static final class SingletonHolder {
        /**
         * The holder class is initialized on first use of getInstance, so the instance and its
         * startup tasks are created lazily, with thread safety given by JVM class initialization.
         */
        private static final TridentLogEventManager instance = new TridentLogEventManager();

        public static TridentLogEventManager getInstance() {
            return instance;
        }
    }

    public final void logEvent(final String eventName, final Map<String, String> fieldsMap, final JsonParams extras) {
        AppGlobals2.getInstance().handler.post(new Runnable() {
            @Override public final void run() {
                AdUtils2.execute(new Runnable() {
                    @Override public final void run() {
                        String placementType;
                        StringBuilder sb;
                        String placementName;
                        String adId;
                        String adId0;
                        String adId12;
                        String adId2;
                        String vendorType;

                        Map<String, String> params2 = fieldsMap;
                        JsonParams params3 = extras;

                        placementType = params2.get("adtype");
                        String vendor = params2.get("vendor");
                        // vendor must be present, because splitVendorType calls endsWith on it.
                        // For example, FOOBIDBANNER gives FOO_BIDBANNER, and an unknown suffix
                        // gives just an underscore.
                        Pair<String, String> vt = AdapterClassResolver.splitVendorType(vendor);
                        vendorType = vt.first + "_" + vt.second;
                        placementName = params2.get("placement_name");

                        adId0 = params2.get("id0");
                        adId12 = params2.get("id1");
                        adId2 = params2.get("id2");
                        sb = new StringBuilder();
                        // id0 is appended even when null, which produces the text null. Empty id1
                        // or id2 are left out; for example, id0 a, id1 b and an empty id2 give
                        // a_b.
                        sb.append(adId0);
                        if (!TextUtils.isEmpty(adId12)) {
                            sb.append("_").append(adId12);
                        }
                        if (!TextUtils.isEmpty(adId2)) {
                            sb.append("_").append(adId2);
                        }
                        adId = sb.toString();
                        // Null extras are replaced with a new JsonParams so the version fields
                        // below can always be added.
                        if (params3 == null) {
                            params3 = new JsonParams();
                        }
                        params3.put("acbadsversion", RemoteConfig2.getAcbAdsConfig());
                        // Looks up the cached remote string under the lower-cased vendor key. A
                        // missing key appends the text null, for example FOO_NATIVE_null.
                        params3.put("adapterversion", vendorType + "_" + RemoteConfig2.getCachedString(vendor.toLowerCase(Locale.ENGLISH)));
                        // Switching on a String throws NullPointerException for a null eventName.
                        // Any name not listed returns without sending.
                        switch (eventName) {
                            default:
                                return;
                            case "ad_show_success": {
                                if (AdLog2.isEnabled()) {
                                    AdLog2.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + placementType + "; vendor====>" + vendorType + "; placement====>" + placementName + "; adid====>" + adId + "; meta====>" + params3);
                                }
                                // ad_show_success is sent under the name ad_show.
                                LogSender.send("ad_show", placementType, vendorType, placementName, adId, params3);
                                return;
                            }
                            case "ad_click": {
                                if (AdLog2.isEnabled()) {
                                    AdLog2.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + placementType + "; vendor====>" + vendorType + "; placement====>" + placementName + "; adid====>" + adId + "; meta====>" + params3);
                                }
                                LogSender.send("ad_click", placementType, vendorType, placementName, adId, params3);
                                return;
                            }
                            // All three adapter events are sent as ad_request, and only when this
                            // process was sampled.
                            case "adapter_request":
                            case "adapter_success":
                            case "adapter_failed": {
                                if (!isSampled) return;
                                if (AdLog2.isEnabled()) {
                                    AdLog2.debug("AcbTridentLogEventManager", "eventName ====>" + eventName + "; placementType====>" + placementType + "; vendor====>" + vendorType + "; placement====>" + placementName + "; adid====>" + adId + "; meta====>" + params3);
                                }
                                LogSender.send("ad_request", placementType, vendorType, placementName, adId, params3);
                                return;
                            }
                        }
                    }
                }, "AcbTridentLogEventManager");
            }
        });
    }

    private TridentLogEventManager() {
        AdUtils2.execute(new Runnable() {
            @Override public final void run() {
                logSender = new LogSender(AdEnvironment.getContext());
                float sr1 = AcbAdsProvider.getSamplingValue();
                // Without a config provider, RemoteConfig2.getFloat returns 0.1.
                float sr2 = RemoteConfig2.getFloat("app", "trident", "requestSamplingRate");
                StringBuilder sb = new StringBuilder();
                sb.append("sampling   ").append(sr1).append("  configSampling  ").append(sr2);
                AdLog2.info("tridentsampling", sb.toString());

                // Out-of-range sampling rates fall back to 10%.
                if (sr2 < 0.0f || sr2 > 1.0f) {
                    sr2 = 0.1f;
                }
                // The sampling value decides inclusion against the rate. For example, a value of
                // 0.05 with a rate of 0.1 is sampled, while 0.3 is not.
                isSampled = sr1 < sr2;
                LogSender.init(AdEnvironment.getApplication());

                // getAdvertisingIdInfo is a blocking call, so it runs on its own task and does not
                // hold up the startup task.
                AdUtils2.execute(new Runnable() {
                    @Override public final void run() {
                        AdvertisingIdClient.Info info = null;
                        try {
                            info = AdvertisingIdClient.getAdvertisingIdInfo(AdEnvironment.getContext());
                        } catch (IOException e) {
                            e.printStackTrace();
                            try { CrashReporter.getInstance().logException(e); } catch (Throwable ignored) {}
                        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                            e.printStackTrace();
                            try { CrashReporter.getInstance().logException(e); } catch (Throwable ignored) {}
                        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                            e.printStackTrace();
                            try { CrashReporter.getInstance().logException(e); } catch (Throwable ignored) {}
                        }

                        // info stays null after any caught exception, in which case no id is set.
                        if (info != null) {
                            String advId = info.getId();
                            if (!TextUtils.isEmpty(advId)) {
                                LogSender.setAdvertisingId(advId);
                            }
                        }
                    }
                }, "AcbTridentLogEventManager");
            }
        }, "AcbTridentLogEventManager");

    }

    /**
     * Package-visible constructor that only delegates to the private one, so it starts the same
     * startup tasks.
     */
    TridentLogEventManager(byte ignored) {
        this();
    }

    /**
     * The flag is applied on a background task, so it takes effect some time after this method
     * returns.
     */
    public final void setEnabled(final boolean enabled) {
        AdUtils2.execute(new Runnable() {
            @Override public final void run() {
                LogSender.setEnabled(enabled);
            }
        }, "AcbTridentLogEventManager");
    }
}
