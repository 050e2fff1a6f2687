/*
 * Adds an event ID from the ad ID provider to ad URLs, depending on flags read through zzwu. It
 * either replaces a configured placeholder or adds an fbs_aeid query parameter. A URL is rewritten
 * only after the matcher accepts it through zzea or zzeb and the provider is told through zzf or
 * zzg; every other path returns the URL unchanged.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzaan;
import com.google.android.gms.internal.ads.zzwu;

@Internal
public final class AdUrlHelper {
    public static String replaceAdUrls(String url, Context context, boolean strictMatching) {
        // The work goes ahead when flag zzcqz is off, or always when strictMatching is true;
        // otherwise the URL comes back untouched.
        if (!zzwu.zzpz().zzd(zzaan.zzcqz).booleanValue() || strictMatching) {
            if (AppGlobals.getAdIdProvider().zzv(context) && !TextUtils.isEmpty(url)) {
                String eventId = AppGlobals.getAdIdProvider().zzz(context);
                if (eventId == null) {
                    return url;
                }
                if (zzwu.zzpz().zzd(zzaan.zzcqs).booleanValue()) {
                    String placeholder = zzwu.zzpz().zzd(zzaan.zzcqt);
                    // Placeholder mode needs the placeholder in the URL, and String.replace then
                    // swaps every occurrence of it.
                    if (!url.contains(placeholder)) {
                        return url;
                    }
                    // zzea is tried before zzeb, so a URL that both accept takes the zzf branch.
                    if (AppGlobals.getUrlMatcher().zzea(url)) {
                        AppGlobals.getAdIdProvider().zzf(context, eventId);
                        return url.replace(placeholder, eventId);
                    } else if (!AppGlobals.getUrlMatcher().zzeb(url)) {
                        return url;
                    } else {
                        AppGlobals.getAdIdProvider().zzg(context, eventId);
                        return url.replace(placeholder, eventId);
                    }
                } else if (url.contains("fbs_aeid")) {
                    return url;
                } else {
                    if (AppGlobals.getUrlMatcher().zzea(url)) {
                        AppGlobals.getAdIdProvider().zzf(context, eventId);
                        return appendQueryParam(url, "fbs_aeid", eventId).toString();
                    } else if (!AppGlobals.getUrlMatcher().zzeb(url)) {
                        return url;
                    } else {
                        AppGlobals.getAdIdProvider().zzg(context, eventId);
                        return appendQueryParam(url, "fbs_aeid", eventId).toString();
                    }
                }
            }
            return url;
        }
        return url;
    }

    public static Uri appendQueryParam(String url, String key, String value) {
        // "&adurl" is searched before "?adurl", so it wins when both appear.
        int indexOf = url.indexOf("&adurl");
        if (indexOf == -1) {
            indexOf = url.indexOf("?adurl");
        }
        if (indexOf != -1) {
            // insert the parameter just before the adurl parameter
            String substring = url.substring(0, indexOf + 1);
            String substring2 = url.substring(indexOf + 1);
            // Example: for p?b=1&adurl=y with key k and value v, the index points at '&', the
            // prefix is p?b=1& and the rest is adurl=y, giving p?b=1&k=v&adurl=y. The key and
            // value go in as given.
            return Uri.parse(substring + key + "=" + value + "&" + substring2);
        }
        // With no adurl parameter, Uri.Builder appends key=value at the end and encodes both.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build();
    }
}
