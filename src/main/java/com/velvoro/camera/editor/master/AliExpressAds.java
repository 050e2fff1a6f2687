/*
 * Builds AliExpress ad entries from remote config and, when a feature flag allows, fetches
 * promotion links in the background for the save page. The singleton's constructor reads the flag.
 * Only when the flag is on does it start a HandlerThread, post a signed product request to it,
 * parse the camera_entry and save_entry lists on the calling thread, and then post image preloads
 * behind the request. pickEntry later chooses a save entry by an index kept in shared preferences
 * and, once the request has succeeded, puts a random promotion link into entries of type
 * device_Id. promotionUrls and the volatile loaded flag are the state shared between the loader
 * thread and callers.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.bumptech.glide.Glide;

public final class AliExpressAds {

    private static AliExpressAds instance;
    /**
     * Preferences file holding the save-page index that getSaveIndex reads.
     */
    public static SharedPrefs prefs = SharedPrefs.getInstance(AppContext.getContext(), "Ali_express_pref");

    // Config params
    private boolean enabled;
    private List<AdEntry> cameraEntries;
    private List<AdEntry> saveEntries;

    private HandlerThread loaderThread;
    private Handler loaderHandler;
    /**
     * Written only after a fetch parses fully, and after the URLs are added; being volatile, a
     * caller that reads true also sees those URLs.
     */
    private volatile boolean loaded;

    private List<String> promotionUrls;
    /**
     * Method segments handed to the ApiRequest constructor through AliExpressRequest.
     */
    private static String[] apiParams = new String[]{"param2", "1", "portals.open", "api.getPromotionProductBySmartMatch"};

    public static AliExpressAds getInstance() {
        if (instance == null) {
            instance = new AliExpressAds();
        }
        return instance;
    }

    private AliExpressAds() {
        // Defaults to false; while the flag is off, no thread starts, both lists stay empty and
        // pickEntry returns null.
        this.enabled = AutopilotBridge.getBooleanVariation("topic-72zb9eo2q", "aliexpress_enabled", false);
        this.cameraEntries = new ArrayList<AdEntry>();
        this.saveEntries = new ArrayList<AdEntry>();
        this.promotionUrls = new ArrayList<String>();
        if (enabled) {
            loaderThread = new HandlerThread("loadAliExpress");
            loaderThread.start();
            loaderHandler = new Handler(loaderThread.getLooper());
            loadEntries();
        }
    }

    public final AdEntry pickEntry() {
        if (this.saveEntries.size() == 0) {
            return null;
        }
        // Shuffles only when the stored index is 0; other indexes reuse the current order.
        if (getSaveIndex() == 0) {
            Collections.shuffle(saveEntries);
        }
        // Wraps the stored index into range: with index 7 and 3 entries, entry 1 is picked.
        int i = getSaveIndex() % this.saveEntries.size();
        AdEntry entry = saveEntries.get(i);
        // Needs a successful fetch with at least one URL. Shuffling and then taking element 0
        // picks a URL at random, and the link is written into the shared entry object, so it stays
        // there until the next such pick replaces it.
        if (loaded && promotionUrls.size() > 0 && TextUtils.equals(entry.type, "device_Id")) {
            Collections.shuffle(promotionUrls);
            entry.link = promotionUrls.get(0);
        }
        return entry;
    }


    private void loadEntries() {
        this.cameraEntries.clear();
        this.saveEntries.clear();
        // Posted first, so the network request runs on the loader thread whatever the config
        // holds; the parsing below stays on the calling thread.
        loaderHandler.post(() -> fetchPromotionUrls());

        Map<String, ?> aliexpressConfig = RemoteConfig2.getConfigMap("Application", "Ads", "aliexpress");
        // A missing config, or a missing camera_entry or save_entry list, returns early, leaving
        // the later lists empty and skipping the image preload.
        if (aliexpressConfig == null) {
            return;
        }
        List<Map<String, ?>> cameraEntries = (List<Map<String, ?>>) aliexpressConfig.get("camera_entry");
        if (cameraEntries == null) {
            return;
        }

        for (Map<?, ?> entry : cameraEntries) {
            String Name = (String) entry.get("name");
            String imageUrl = (String) entry.get("imageurl");
            String link = (String) entry.get("link");

            // Missing name, imageurl or link fields become empty strings, so entries never hold
            // null for these.
            this.cameraEntries.add(new AdEntry(Name != null ? Name : "", imageUrl != null ? imageUrl : "", link != null ? link : ""));
        }

        List<Map<String, ?>> saveEntries = (List<Map<String, ?>>) aliexpressConfig.get("save_entry");
        if (saveEntries == null) {
            return;
        }

        for (Map<?, ?> entry : saveEntries) {
            String title = (String) entry.get("name");
            String imageUrl = (String) entry.get("imageurl");
            String link = (String) entry.get("link");
            String type = (String) entry.get("type");

            AdEntry adEntry = new AdEntry(title != null ? title : "", imageUrl != null ? imageUrl : "", link != null ? link : "");
            // Only save entries carry a type; pickEntry compares it with device_Id.
            adEntry.type = type != null ? type : "";
            this.saveEntries.add(adEntry);
        }
        // A HandlerThread runs its messages one at a time in posting order, so preloading starts
        // only after the promotion request has finished.
        loaderHandler.post(() -> preloadImages());
    }

    private void preloadImages() {
        for (AdEntry entry : this.cameraEntries) {
            if (entry.imageUrl != null) {
                Glide.with(AppContext.getContext()).asBitmap().load(entry.imageUrl).preload();
            }
        }
        for (AdEntry entry : this.saveEntries) {
            if (entry.imageUrl != null) {
                Glide.with(AppContext.getContext()).asBitmap().load(entry.imageUrl).preload();
            }
        }
    }

    public static int getSaveIndex() {
        return prefs.getInt("current_save_page_index", 0);
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread; it is reached here only
     * from fetchPromotionUrls on the loader thread. Any failure yields the fixed fallback string.
     */
    private static String getAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return adInfo.getId();
        } catch (Exception e) {
            return "34t6jng";
        }
    }

    private void fetchPromotionUrls() {
        AliExpressRequest request = new AliExpressRequest(apiParams);
        request.signed = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", getAdvertisingId(AppContext.getContext()));
        params.put("trackingId", "YOUR_TRACKING_ID");
        params.put("pageNum", "1");

        request.params = params;
        request.usePost = true;
        try {
            String string;
            if (request.usePost) {
                string = request.sendPost();
            } else {
                string = request.sendGet();
            }
            JSONObject obj = new JSONObject(string);
            // Expects result.result.products to be an array in which each product has a
            // promotionUrl.
            JSONArray products = obj.getJSONObject("result").getJSONObject("result").getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                promotionUrls.add(products.getJSONObject(i).getString("promotionUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.loaded = true;
    }


}
