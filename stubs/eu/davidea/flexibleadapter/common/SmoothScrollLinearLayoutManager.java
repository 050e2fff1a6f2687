package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

// Stand-in for FlexibleAdapter's SmoothScrollLinearLayoutManager: a vertical LinearLayoutManager.
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * smoothScrollToPosition keeps LinearLayoutManager's default scroller here; the library class
     * installs its own smooth scroller.
     */
    public SmoothScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
