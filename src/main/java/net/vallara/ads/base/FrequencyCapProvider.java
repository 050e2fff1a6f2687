/*
 * Counts each vendor's ad loads over a sliding hour inside a ContentProvider, so callers in any
 * process reach one in-memory record. A canLoadAdAndRecordLoadingAd call reads the vendor's cap
 * from remote config, drops load times an hour old or more, and answers in the CanLoadAd key. An
 * allowed answer also records the current time. The query, insert, update and delete methods do
 * nothing, and the record is lost when the provider's process ends.
 */
package net.vallara.ads.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.velvoro.camera.editor.master.AdVendor;
import com.velvoro.camera.editor.master.RemoteConfig2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The frequency cap of ad loads, shared by all processes of the app: a vendor may load at most
 * "acbads/frequencyCap/VENDOR/perHour" ads an hour (no cap when unset). Each allowed load is
 * recorded.
 */
public class FrequencyCapProvider extends ContentProvider {
    private static final long HOUR_MS = 3600000L;
    /**
     * Load times in milliseconds, kept per vendor name. Old entries leave only when a later call
     * for the same vendor prunes them.
     */
    private final Map<String, List<Long>> loads = new HashMap<>();

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".net.vallara.ads.base.FrequencyCapProvider");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // Any other method name, or missing extras, gets an empty Bundle with no CanLoadAd key.
        if (!"canLoadAdAndRecordLoadingAd".equals(method) || extras == null) {
            return result;
        }
        Object config = extras.getSerializable("adapterconfig");
        // A missing config, or one that is not an AdVendor, is refused without touching the
        // record.
        if (!(config instanceof AdVendor)) {
            result.putBoolean("CanLoadAd", false);
            return result;
        }
        String vendor = ((AdVendor) config).name;
        // -1 is the value for an unset cap, and any negative cap turns the limit off in the check
        // below.
        int cap = RemoteConfig2.getInt(-1, "acbads", "frequencyCap", vendor, "perHour");
        long now = System.currentTimeMillis();
        synchronized (loads) {
            List<Long> times = loads.get(vendor);
            if (times == null) {
                times = new ArrayList<>();
                loads.put(vendor, times);
            }
            for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
                // With cap 2, loads at minute 0 and minute 30, and a call at minute 60, the
                // minute-0 entry is exactly one hour old and is dropped. The call is then allowed
                // and leaves two entries.
                if (now - it.next() >= HOUR_MS) {
                    it.remove();
                }
            }
            // A cap of 0 refuses every load. Only allowed loads are recorded, so refused attempts
            // do not use up the hour's quota.
            boolean allowed = cap < 0 || times.size() < cap;
            if (allowed) {
                times.add(now);
            }
            result.putBoolean("CanLoadAd", allowed);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
