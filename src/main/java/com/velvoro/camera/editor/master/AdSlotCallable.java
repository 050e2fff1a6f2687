/*
 * Loads a single ad out of a multi-ad response by running a separate child loader on it and
 * waiting for the result. It wraps the ad at index into its own ads array, builds a child AdLoader
 * from the parent's context, size, unit id and settings, and tags its tracker with the slot. It
 * then rebuilds the original request with that JSON added to the extras under "_ad". call blocks
 * until the child's adFuture completes, so it belongs on a worker thread.
 */
package com.velvoro.camera.editor.master;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzasi;
import com.google.android.gms.internal.ads.zzasj;
import com.google.android.gms.internal.ads.zzaxg;
import com.google.android.gms.internal.ads.zzwb;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdSlotCallable implements Callable {
    private final int index;
    private final AdLoader loader;
    private final JSONArray adsArray;
    private final zzaxg response;
    private final int totalCount;

    AdSlotCallable(AdLoader loader, int index, JSONArray adsArray, int totalCount, zzaxg response) {
        this.loader = loader;
        this.index = index;
        this.adsArray = adsArray;
        this.totalCount = totalCount;
        this.response = response;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException, JSONException {
        // An index past the array end yields null rather than an exception.
        if (this.index >= this.adsArray.length()) {
            return null;
        }
        // For index 1 the payload becomes {"ads":[adsArray[1]]}, one element only.
        JSONArray singleAd = new JSONArray();
        singleAd.put(this.adsArray.get(this.index));
        JSONObject adsJson = new JSONObject();
        adsJson.put("ads", singleAd);
        AdLoader adLoader = new AdLoader(this.loader.managerState.context, this.loader.sourceManager, this.loader.managerState.adSize, this.loader.managerState.adUnitId, this.loader.adapterCreator, this.loader.managerState.versionInfo, true);
        // Called with the parent's and the child's manager state, before prepare and setLoadConfig
        // run on the child.
        AdLoader.access$1800(this.loader.managerState, adLoader.managerState);
        adLoader.prepare();
        adLoader.setLoadConfig(this.loader.loadConfig);
        zzaba tracker = adLoader.tracker;
        int i = this.index;
        // With totalCount 3 and index 1, the tracker records num_ads_requested "3" and ad_index
        // "1".
        tracker.zzg("num_ads_requested", String.valueOf(this.totalCount));
        tracker.zzg("ad_index", String.valueOf(i));
        zzasi requestParcel = this.response.zzeag;
        String adsJsonString = adsJson.toString();
        // Extras are copied into a new Bundle, so adding _ad leaves the original request's extras
        // untouched; null extras start an empty Bundle.
        Bundle bundle = requestParcel.zzdwg.extras != null ? new Bundle(requestParcel.zzdwg.extras) : new Bundle();
        bundle.putString("_ad", adsJsonString);
        // Same fields as the original request except the new extras, with null passed in one
        // position.
        zzwb adRequest = new zzwb(requestParcel.zzdwg.versionCode, requestParcel.zzdwg.zzcjb, bundle, requestParcel.zzdwg.zzcjc, requestParcel.zzdwg.zzcjd, requestParcel.zzdwg.zzcje, requestParcel.zzdwg.zzcjf, requestParcel.zzdwg.zzcjg, requestParcel.zzdwg.zzcjh, requestParcel.zzdwg.zzcji, requestParcel.zzdwg.zzcjj, requestParcel.zzdwg.zzcjk, requestParcel.zzdwg.zzcjl, requestParcel.zzdwg.zzcjm, requestParcel.zzdwg.zzcjn, requestParcel.zzdwg.zzcjo, requestParcel.zzdwg.zzcjp, requestParcel.zzdwg.zzcjq, null, requestParcel.zzdwg.zzcjs, requestParcel.zzdwg.zzcjt);
        // Passes the original parcel fields through, with two values taken through AdUtils.copy
        // and the literal 1 in one position; the child's own tracker goes along.
        adLoader.loadAd(new zzasj(requestParcel.zzdwf, adRequest, requestParcel.zzbst, requestParcel.zzbsn, requestParcel.applicationInfo, requestParcel.zzdwh, requestParcel.zzdwj, requestParcel.zzclm, requestParcel.zzbsp, requestParcel.zzdwk, requestParcel.zzbtt, requestParcel.zzdwu, requestParcel.zzdwm, requestParcel.zzdwn, requestParcel.zzdwo, requestParcel.zzdwp, requestParcel.zzbwv, requestParcel.zzdwq, requestParcel.zzdwr, requestParcel.zzdws, requestParcel.zzdwt, requestParcel.zzbsm, requestParcel.zzbti, requestParcel.zzdww, requestParcel.zzdwx, requestParcel.zzdxd, requestParcel.zzdwy, requestParcel.zzdwz, requestParcel.zzdxa, requestParcel.zzdxb, AdUtils.copy(requestParcel.zzdxc), requestParcel.zzdxe, requestParcel.zzdlv, requestParcel.zzdxf, requestParcel.zzdxg, requestParcel.zzdxh, requestParcel.zzbtl, requestParcel.zzdxi, requestParcel.zzdxj, requestParcel.zzdxn, AdUtils.copy(requestParcel.zzdwi), requestParcel.zzbtn, requestParcel.zzdxo, requestParcel.zzdxp, 1, requestParcel.zzdxr, requestParcel.zzdxs, requestParcel.zzdxt, requestParcel.zzdxu, requestParcel.zzdxv, requestParcel.zzbtk, requestParcel.zzdxx), adLoader.tracker);
        // Blocks until the child loader's future completes; a failure surfaces as
        // ExecutionException and interruption as InterruptedException.
        return (CustomTemplateAd) adLoader.adFuture.get();
    }
}
