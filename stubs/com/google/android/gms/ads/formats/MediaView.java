// Stand-in for the Google mobile ads MediaView: the main image area of a native ad, shown as a
// solid placeholder.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(0xFF64B5F6);
        setMinimumHeight(200);
    }
}
