// Stand-in for the MoPub URL handler: "about:" URLs are ignored when asked; any other URL is handed
// to the system as a view intent.
package com.mopub.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.EnumSet;

public final class UrlHandler {
    private final EnumSet<UrlAction> actions;

    private UrlHandler(EnumSet<UrlAction> actions) {
        this.actions = actions;
    }

    public void handleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("about:") && actions.contains(UrlAction.IGNORE_ABOUT_SCHEME)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no app handles the URL
        }
    }

    public static final class Builder {
        private EnumSet<UrlAction> actions = EnumSet.noneOf(UrlAction.class);

        public Builder withSupportedUrlActions(UrlAction... supported) {
            actions = supported.length == 0 ? EnumSet.noneOf(UrlAction.class) : EnumSet.copyOf(Arrays.asList(supported));
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(actions);
        }
    }
}
