// Stand-in for the AdMob SDK's flag definitions (play-services-ads-lite, not served). No flag service runs
// here, so each flag reads as its default.
package com.google.android.gms.internal.ads;

public final class zzaan {
    /** One flag: its key and its default value. */
    public static final class Flag<T> {
        final String key;
        final T defaultValue;

        Flag(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    /** Verbose ad logging. */
    public static final Flag<Boolean> zzcss = new Flag<>("gads:verbose_logging:enabled", false);
    /** Ad-id parameters only on strict matching. */
    public static final Flag<Boolean> zzcqz = new Flag<>("gads:ad_id_url_strict:enabled", false);
    /** The ad-id is put in place of a placeholder instead of being appended. */
    public static final Flag<Boolean> zzcqs = new Flag<>("gads:ad_id_placeholder:enabled", false);
    /** The placeholder for the ad-id. */
    public static final Flag<String> zzcqt = new Flag<>("gads:ad_id_placeholder:value", "");
    /** Ad debug logging. */
    public static final Flag<Boolean> zzcvm = new Flag<>("gads:debug_logging:enabled", false);

    private zzaan() {
    }
}
