// Stand-in for the Google mobile ads custom-template native ad: a parameter type only.
package com.google.android.gms.ads.formats;

public interface NativeCustomTemplateAd {
}
