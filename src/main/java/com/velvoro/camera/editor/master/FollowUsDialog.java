/*
 * Full-screen dialog that shows a message with an Instagram button, a Facebook button and a close
 * icon. The two buttons start SocialLinks intents from either the given activity or the fragment,
 * and log an event tagged with the source. Callers can read closeAction and clickTime afterwards
 * to learn how the user responded.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class FollowUsDialog extends Dialog implements View.OnClickListener {

    /**
     * Set to 1 only when the close icon is tapped. It stays 0 if the dialog is dismissed any other
     * way, such as by the back key or by the caller.
     */
    public int closeAction = 0;
    /**
     * Wall-clock milliseconds of the most recent social-button tap, or 0 if neither button was
     * tapped.
     */
    public long clickTime = 0;

    private Activity activity;
    private Fragment fragment;

    private Button instagramButton;
    private Button facebookButton;
    private ImageView closeIcon;
    private String message;
    private String source;

    protected FollowUsDialog(Activity activity, Fragment fragment, String message, String source){
        // The activity is preferred when it is non-null. Otherwise the fragment must be non-null
        // and attached, because its activity supplies the dialog's context.
        super(activity != null ? activity : fragment.getActivity());
        this.activity = activity;
        this.fragment = fragment;
        this.message = message;
        this.source = source;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.el);
        // Touches outside the dialog do not close it. Only the close icon or the back key does.
        setCanceledOnTouchOutside(false);

        // MATCH_PARENT in both directions, plus a transparent window background, makes the dialog
        // cover the screen and leaves the backdrop to the layout.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setAttributes(lp);

        closeIcon = findViewById(R.id.lh);
        instagramButton = findViewById(R.id.ll);
        facebookButton = findViewById(R.id.li);

        closeIcon.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        ((TextView) findViewById(R.id.lp)).setText(message);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll:
                // Same host choice as the constructor. With only a fragment, the started
                // activity's result is delivered to that fragment.
                if(activity != null) {
                    SocialLinks.openInstagram(activity);
                } else {
                    SocialLinks.openInstagram(fragment);
                }

                // A social tap records its time but leaves the dialog open.
                clickTime = System.currentTimeMillis();
                EventLogger.logEvent("followUsAlert_instgram_clicked", "from", source);
                break;
            case R.id.li:
                if(activity != null) {
                    SocialLinks.openFacebook(activity);
                } else {
                    SocialLinks.openFacebook(fragment);
                }

                clickTime = System.currentTimeMillis();
                EventLogger.logEvent("followUsAlert_facebook_clicked", "from", source);
                break;
            case R.id.lh:
                // close
                closeAction = 1;
                this.dismiss();
                break;
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }
}
