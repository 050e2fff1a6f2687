/*
 * Shows a photo passed in by URI and guides the user through posting it to Instagram with a
 * hashtag. On creation it copies the hashtag to the clipboard and styles a hint panel. The
 * continue button reveals that panel, and the panel's button sends the photo to the Instagram app,
 * logs an event and closes the screen. A close button finishes the activity, and a control on the
 * hint only hides the panel.
 */
package com.velvoro.camera.editor.master;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class InstagramChallengeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null if the extra is absent; the same value reaches both the image view and the
        // share intent.
        final Uri photoUri = (Uri) getIntent().getParcelableExtra("EXTRA_PHOTO_URI");

        setContentView(R.layout.d4);

        ((ImageView) findViewById(R.id.qn)).setImageURI(photoUri);

        findViewById(R.id.a_a).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        final View hintView = findViewById(R.id.a33);
        hintView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hintView.setVisibility(View.GONE);
            }
        });

        TextView textView = (TextView) hintView.findViewById(R.id.a_m);
        String title = "The official Instagram hashtag #sweetcamera copied! Do not forget to paste when you send photos. \uD83D\uDE18";
        SpannableString span_text = new SpannableString(title);
        StyleSpan style = new StyleSpan(Typeface.BOLD); //加粗
        // The hashtag is in the title, so index is never -1, and the styled span covers its 12
        // characters.
        int index = title.indexOf("#sweetcamera");
        span_text.setSpan(style, index, index + "#sweetcamera".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置样式
        span_text.setSpan(new ForegroundColorSpan(Color.BLACK), index, index + "#sweetcamera".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置字体颜色
        textView.setText(span_text);

        View okView = hintView.findViewById(R.id.a_v);
        okView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(getResources().getColor(R.color.ea), DensityUtils.dpToPx(22.f)));
        okView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // setPackage limits the send intent to the Instagram app instead of letting the
                // system offer other targets.
                shareIntent.setPackage("com.instagram.android");
                try {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                } catch (Exception e) {
                    DebugLog.logMessage(e.getMessage());
                }
                // The photo is declared as JPEG whatever the URI actually holds.
                shareIntent.setType("image/jpeg");
                startActivity(shareIntent);
                EventLogger.logEvent("Challenge_Ins_alert_got_it_click");
                finish();
            }
        });

        View continueView = findViewById(R.id.a_h);
        // The corner radius is half of 47dp, which is 23.5dp, against 22dp for the hint's button.
        continueView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(getResources().getColor(R.color.ea), DensityUtils.dpToPx(47.f) / 2));
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hintView.setVisibility(View.VISIBLE);
                EventLogger.logEvent("Challenge_Ins_photo_page_continue_click");
            }
        });

        // Runs on every onCreate, before any click, so the hashtag is already on the clipboard
        // when the hint says it was copied.
        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("challenge", "#sweetcamera");
        clipboard.setPrimaryClip(clip);
    }
}
