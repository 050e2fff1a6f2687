// Stand-in for the MoPub banner view: a load answers, without network, with a solid-colour
// "Test banner" (or NO_FILL for an empty unit id); a tap reports a click.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdListener listener;
    private String adUnitId;
    private String keywords;
    private boolean autorefresh = true;

    public MoPubView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener l) {
        listener = l;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /**
     * The keywords are only stored and loadAd never reads them, unlike MoPub, which sends them
     * with the ad request.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * The flag is only stored and the banner is never reloaded, unlike MoPub, which refreshes a
     * banner on a timer while autorefresh is on.
     */
    public void setAutorefreshEnabled(boolean enabled) {
        autorefresh = enabled;
    }

    public void loadAd() {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
                }
                return;
            }
            removeAllViews();
            setBackgroundColor(0xFFFFB74D);
            TextView label = new TextView(getContext());
            label.setText("Test banner");
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClicked(this);
                }
            });
            if (listener != null) {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
