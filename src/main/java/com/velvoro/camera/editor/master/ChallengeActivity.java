/*
 * Shows a remotely configured challenge page with a header image, three styled text blocks and a
 * two-column gallery. The config branch for the page is picked by whether the Instagram entry is
 * enabled. The style extra set by launch decides the layout. In the default style (Instagram
 * installed), the join and more buttons are hidden and Instagram and Facebook buttons are shown;
 * the Instagram one opens a sheet that leads to the album or camera after a permission request. In
 * any other style, the header, more and join buttons all jump to Facebook through onClick and
 * openFacebook. The sheet view is built once in onCreate, added to or removed from container as it
 * is shown and dismissed, and hidden by onBackPressed.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;

public class ChallengeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Style value that launch puts in the intent when Instagram is installed. onCreate compares
     * the received extra against it, and a missing extra reads as 0, which selects the other
     * style.
     */
    public static int defaultStyle = 1;
    /**
     * Intent extra key under which launch passes the style and onCreate reads it back.
     */
    public static String extraStyle = "style";
    private ViewGroup container;

    /**
     * Full-screen sheet offering album or camera. It is created only in the default style and
     * stays null otherwise, which onBackPressed checks for.
     */
    private View joinWaysView;
    /**
     * Chosen once when the activity object is built. It selects the config branch for the button
     * color and for every text lookup in buildDocumentText.
     */
    private String challengeKey = InstagramUtils.isInstagramEntryEnabled() ? "ChallengeInstagram" : "ChallengeNoInstagram";
    private int challengeStyle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        container = (ViewGroup) findViewById(R.id.a37);

        // Reads 0 when the extra is absent, which differs from defaultStyle (1). So a launch
        // without Instagram installed gets the Facebook-button layout.
        challengeStyle = getIntent().getIntExtra(extraStyle, 0);

        // Color.parseColor throws IllegalArgumentException for a string that is not a valid color,
        // so a bad config value makes onCreate fail.
        int buttonColor = Color.parseColor(RemoteConfig2.getString("#f7366d", "Application", "Home", "Challenge", challengeKey, "buttonColor"));

        ImageView headImage = (ImageView) findViewById(R.id.f8);
        // In the default style the header image gets no click listener. Otherwise a tap reaches
        // onClick and goes to Facebook.
        if(challengeStyle != defaultStyle) {
            headImage.setOnClickListener(this);
        }
        Glide.with(this).load(
                InstagramUtils.isInstagramEntryEnabled() ? RemoteConfig2.getString("", "Application", "Home", "Challenge", "ChallengeInstagram", "entryUrl") :
                        RemoteConfig2.getString("", "Application", "Home", "Challenge", "ChallengeNoInstagram", "entryUrl"))
                .into(headImage);
        TextView firstDocument = (TextView) findViewById(R.id.fa);
        firstDocument.setText(buildDocumentText("first"));

        TextView secondDocument = (TextView) findViewById(R.id.fd);
        secondDocument.setText(buildDocumentText("second"));

        TextView thirdDocument = (TextView) findViewById(R.id.fe);
        thirdDocument.setText(buildDocumentText("third"));

        TextView moreButton = (TextView) findViewById(R.id.f7);
        if(challengeStyle == defaultStyle){
            moreButton.setVisibility(View.GONE);
            findViewById(R.id.on).setVisibility(View.GONE);
        } else {
            moreButton.setOnClickListener(this);
            moreButton.setBackground(DrawableUtils.createRoundRectDrawable(buttonColor, 0F));
        }

        TextView joinButton = (TextView) findViewById(R.id.f6);
        if(challengeStyle == defaultStyle) {
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setOnClickListener(this);
            joinButton.setBackground(DrawableUtils.createRoundRectDrawable(buttonColor, 0F));
        }

        if(challengeStyle == defaultStyle) {
            joinWaysView = View.inflate(this, R.layout.d3, null);
            joinWaysView.setVisibility(View.GONE);
            final View joinWaysContent = joinWaysView.findViewById(R.id.a2u);
            View cancelButton = joinWaysView.findViewById(R.id.a_c);
            cancelButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(0xFFFFFFFF, 0F));
            // One animation instance serves both the cancel button and the backdrop tap. Each
            // click sets a fresh listener on it, and when the animation ends the sheet is removed
            // from container.
            final Animation hideAnimation = AnimationUtils.loadAnimation(this, R.anim.ae);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("Challenge_Ins_join_ways_button_click", "from", "cancel");
                    joinWaysContent.startAnimation(hideAnimation);
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            container.removeView(joinWaysView);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
            // A tap on the sheet's backdrop dismisses it the same way as cancel, but logs no
            // event.
            joinWaysView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinWaysContent.startAnimation(hideAnimation);
                    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            container.removeView(joinWaysView);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

            View toAlbumButton = joinWaysView.findViewById(R.id.a_8);
            toAlbumButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(0xFFFFFFFF, 0F));
            toAlbumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album opens only once PermissionHelper reports the grant. On denial
                    // nothing happens and no event is logged; the camera button below behaves the
                    // same way.
                    PermissionHelper.request(ChallengeActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            EventLogger.logEvent("Challenge_Ins_join_ways_button_click", "from", "choose");
                            Intent intent = new Intent(ChallengeActivity.this, AlbumActivity.class);
                            intent.putExtra("select_photo_for_ins", true);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {

                        }
                    }, 3, "challenge_album");

                }
            });

            View takePhotoButton = joinWaysView.findViewById(R.id.aa5);
            takePhotoButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(0xFFFFFFFF, 0F));
            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionHelper.request(ChallengeActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            EventLogger.logEvent("Challenge_Ins_join_ways_button_click", "from", "take");
                            Intent intent = new Intent(ChallengeActivity.this, MainActivity.class);
                            // CLEAR_TOP returns to an existing MainActivity in the task and
                            // finishes the activities above it, instead of stacking a new copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("intent_extra_challenge_take_pic", true);
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {

                        }
                    }, 1, "challenge_take_photo");

                }
            });

            // The cast requires the inflated sheet's root background to be a TransitionDrawable;
            // any other drawable throws ClassCastException here.
            final TransitionDrawable sheetBackground = (TransitionDrawable) joinWaysView.getBackground();

            findViewById(R.id.tb).setVisibility(View.VISIBLE);
            View instagramButton = findViewById(R.id.a2y);
            instagramButton.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(getResources().getColor(R.color.h2), 0));
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("Challenge_Ins_Instagram_icon_click");
                    // onBackPressed only hides the sheet and leaves it attached. addView throws
                    // IllegalStateException for a view that already has a parent, so the sheet is
                    // detached first.
                    if (joinWaysView.getParent() != null) {
                        container.removeView(joinWaysView);
                    }
                    joinWaysView.setVisibility(View.VISIBLE);
                    container.addView(joinWaysView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Animation showAnimation = AnimationUtils.loadAnimation(ChallengeActivity.this, R.anim.ad);
                    joinWaysContent.startAnimation(showAnimation);
                    // Cross-fades the sheet background over 500 ms while the content runs its show
                    // animation.
                    sheetBackground.startTransition(500);

                }
            });

            View facebookView = findViewById(R.id.a2w);
            facebookView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(getResources().getColor(R.color.g6), 0));
            facebookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("Challenge_Ins_Facebook_icon_click");
                    openFacebook();
                }
            });
        }

        int galleryItemMargin = getResources().getDimensionPixelSize(R.dimen.ed);
        RecyclerView gallery = (RecyclerView) findViewById(R.id.fc);
        // Vertical scrolling is switched off in the layout manager and nested scrolling is
        // disabled below, so the grid does not scroll on its own.
        gallery.setLayoutManager(new GridLayoutManager(getBaseContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        gallery.setNestedScrollingEnabled(false);
        // Six margins are taken off the screen width before halving for two columns.
        // SpaceDecoration accounts for four of them, one on the left and right of each card. With
        // a 1080 px screen and a 10 px margin: (1080 - 60) / 2 = 510 px wide, and 510 / 0.552
        // truncates to 923 px high.
        int cardWidth = (DensityUtils.screenWidth - galleryItemMargin * (2+4)) / 2;
        int cardHeight = (int) (cardWidth / 0.552f);
        ChallengeGalleryAdapter adapter = new ChallengeGalleryAdapter(cardWidth, cardHeight);
        gallery.setFocusable(false);

        gallery.addItemDecoration(new SpaceDecoration(galleryItemMargin));
        gallery.setAdapter(adapter);

        // Logs the entry source passed by launch, or "unknown" when the activity was started
        // without it.
        EventLogger.logEvent("challenge_page_showed", "from", getIntent().hasExtra("challenge_activity_entry_from") ? getIntent().getStringExtra("challenge_activity_entry_from") : "unknown");
    }

    /**
     * Builds one text block from remote config for the key "first", "second" or "third". It is an
     * optional title line followed by an optional body, each with its own color, size and bold
     * style spanning the whole string. An empty title adds no line break, so a body-only block
     * starts at the top; with both empty the result is empty.
     */
    private CharSequence buildDocumentText(String key) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString title = new SpannableString(RemoteConfig2.getString("", "Application", "Home", "Challenge", challengeKey, "document", key, "titleText"));
        if(!TextUtils.isEmpty(title)) {
            title.setSpan(new ForegroundColorSpan(Color.parseColor(RemoteConfig2.getString("#000000", "Application", "Home", "Challenge", challengeKey, "document", key, "titleColor"))), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes the configured size a dip value, so 20 means 20 dp scaled by
            // screen density, not 20 pixels.
            title.setSpan(new AbsoluteSizeSpan(RemoteConfig2.getInt(20, "Application", "Home", "Challenge", challengeKey, "document", key, "titleSize"), true), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new StyleSpan(RemoteConfig2.getBoolean(false, "Application", "Home", "Challenge", challengeKey, "document", key, "titleBold") ? Typeface.BOLD : Typeface.NORMAL), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(title);
            builder.append("\n");
        }

        SpannableString body = new SpannableString(RemoteConfig2.getString("", "Application", "Home", "Challenge", challengeKey, "document", key, "bodyText"));
        if(!TextUtils.isEmpty(body)) {
            body.setSpan(new ForegroundColorSpan(Color.parseColor(RemoteConfig2.getString("#000000", "Application", "Home", "Challenge", challengeKey, "document", key, "bodyColor"))), 0, body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            body.setSpan(new AbsoluteSizeSpan(RemoteConfig2.getInt(20, "Application", "Home", "Challenge", challengeKey, "document", key, "bodySize"), true), 0, body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            body.setSpan(new StyleSpan(RemoteConfig2.getBoolean(false, "Application", "Home", "Challenge", challengeKey, "document", key, "bodyBold") ? Typeface.BOLD : Typeface.NORMAL), 0, body.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(body);
        }
        return builder;
    }

    @Override
    public void onClick(View v) {
        // For the join button this stays empty, so the log falls back to "challenge_button".
        // Worked case for the header image: from becomes "head_image", the more case leaves it as
        // is because it is already set, and the join case logs "head_image" and opens Facebook.
        String from = "";
        // head image and "check more" fall through to the Facebook jump with their own source label
        switch (v.getId()) {
            case R.id.f8 : {
                from = "head_image";
            }
            case R.id.f7 : {
                if (TextUtils.isEmpty(from)) {
                    from = "check_more";
                }
            }
            case R.id.f6 : {
                EventLogger.logEvent("Challenge_jump_to_facebook", "from", TextUtils.isEmpty(from) ? "challenge_button" : from);
                openFacebook();
                break;
            }

            case R.id.f9 : {
                finish();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open sheet, which stays attached to container; only the next press
        // leaves the activity. joinWaysView is null outside the default style.
        if(joinWaysView != null && joinWaysView.getVisibility() == View.VISIBLE) {
            joinWaysView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Prefers the installed Facebook app. A versionCode at or above 3002850 gets the facewebmodal
     * URI carrying the full URL, and lower versions get the page URI with the URL appended. Any
     * exception in that branch, such as a failed package lookup or no activity for the URI, shows
     * a toast and returns without falling back to the browser. Without the app, the URL itself is
     * opened with ACTION_VIEW.
     */
    private  void openFacebook() {
        final String facebookUrl = InstagramUtils.getFacebookUrl();
        if (PackageMonitor.getInstance().isInstalled("com.facebook.katana")) {
            final PackageManager packageManager = getPackageManager();
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                if (packageManager.getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                    intent.setData(Uri.parse("fb://facewebmodal/f?href=" + facebookUrl));
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse("fb://page/" + facebookUrl));
                    startActivity(intent);
                }
                return;
            } catch (final Exception e) {
                Toast.makeText(ChallengeActivity.this, getString(R.string.x1), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        startActivity(intent);

    }

    /**
     * Adds the same spacing on all four sides of every item, so neighbouring cards end up two
     * spacings apart.
     */
    final class SpaceDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        SpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }

    }

    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra("challenge_activity_entry_from", from);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so such callers get a new task.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The style extra is set to defaultStyle only when Instagram is installed. Otherwise it is
        // left out and onCreate reads 0.
        if(InstagramUtils.isInstagramInstalled()) {
            intent.putExtra(ChallengeActivity.extraStyle, defaultStyle);
        }
        context.startActivity(intent);
    }
}
