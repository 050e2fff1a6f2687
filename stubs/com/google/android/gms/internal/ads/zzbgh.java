// Stand-in for the AdMob SDK's ad web view client: a plain WebViewClient.
package com.google.android.gms.internal.ads;

import android.webkit.WebViewClient;

public class zzbgh extends WebViewClient {
}
