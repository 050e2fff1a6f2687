package com.tormerio.app.framework;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.velvoro.camera.editor.master.GdprManager;
import com.velvoro.camera.editor.master.R;

/**
 * Shows the privacy policy page (extra "url") with accept and decline buttons. The accept button
 * reads "Agree" or "Continue" after the dialog's style (extra "alertStyle", an AlertStyle code).
 * The answer goes to consentCallback, which the opener sets while this screen is created.
 */
public class GdprConsentReadActivity extends Activity {
    public GdprManager.ConsentCallback consentCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdpr_consent_read);
        GdprManager.AlertStyle style = GdprManager.AlertStyle.fromCode(getIntent().getIntExtra("alertStyle", 1));
        String url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findViewById(R.id.gdpr_web_view);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        Button accept = (Button) findViewById(R.id.gdpr_button_accept);
        accept.setText(style == GdprManager.AlertStyle.CONTINUE_STYLE ? R.string.gdpr_continue : R.string.gdpr_agree);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consentCallback != null) {
                    consentCallback.onAccept();
                }
                finish();
            }
        });
        findViewById(R.id.gdpr_button_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consentCallback != null) {
                    consentCallback.onDecline();
                }
                finish();
            }
        });
    }
}
