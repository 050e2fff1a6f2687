/*
 * Clickable link in the consent dialog's message that opens GdprConsentReadActivity, passing the
 * alert style code and the policy url as extras. Before the screen starts, it registers a
 * ConsentActivityCallbacks bound to itself, which later wires the screen's choice back and
 * dismisses the dialog.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tormerio.app.framework.GdprConsentReadActivity;

/** 显示隐私信息的链接 */
final class PrivacyLinkSpan extends ClickableSpan {
    final Activity activity;
    final Activity hostActivity;
    final GdprManager.ConsentCallback callback = null;
    final GdprManager.AlertStyle style;
    final String url;
    final AlertDialog dialog;

    PrivacyLinkSpan(Activity activity, Activity hostActivity, AlertDialog dialog, GdprManager.AlertStyle style, String url) {
        super();
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.dialog = dialog;
        this.style = style;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // 打开隐私协议界面
        ConsentActivityCallbacks consentActivityCallbacks = new ConsentActivityCallbacks(this);
        // Registered before startActivity, so onActivityCreated already sees the new screen and
        // can attach its consent callback.
        AppContext.getContext().registerActivityLifecycleCallbacks(consentActivityCallbacks);

        Intent readIntent = new Intent(hostActivity, GdprConsentReadActivity.class);
        // The style is sent as its int code, not as the enum.
        readIntent.putExtra("alertStyle", style.code);
        readIntent.putExtra("url", url);
        hostActivity.startActivity(readIntent);
    }
}
