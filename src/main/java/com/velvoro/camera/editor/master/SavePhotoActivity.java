/*
 * Screen shown after a photo is edited: it takes the bitmap from the static photoBitmap field set
 * by start(), saves it through PhotoSaveTask, and fills the page's bottom slot with either a
 * native ad or cross-promotion content. Saving begins in startAdLoad, which can be reached from
 * the end of the shared-element transition, from onCreate directly, or from LoadAdTask a second
 * later; the loadStarted flag lets only the first call proceed. PhotoSaveTask reports back through
 * onSaved or onSaveFailed, and both set resultReady, which gates the photo overlay, the menu items
 * and leaving with Back. The MSG_SWITCH_AD message swaps a failed or slow ad for the fallback
 * content, and onActivityResult dispatches returns by request code.
 */
package com.velvoro.camera.editor.master;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.keyboard.colorcam.widget.MdProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import com.bumptech.glide.Glide;

public class SavePhotoActivity extends BaseActivity implements PhotoSaveTask.SaveCallback, AdContainerView.AdViewListener, PermissionHost {

    /**
     * Tag shared with SwitchAdListener and TransitionEndListener for their log lines.
     */
    static final String TAG = "SavePhotoActivity";

    /**
     * Minimum time the saving state stays on screen, in milliseconds. It is read once at class
     * initialisation from a remote value in seconds, so for example 2 gives 2000 ms.
     */
    private static final int savedPhotoDelayMs = RemoteConfig2.getInt(0, "Application", "Ads", "SavedPhotoDelaySec") * 1000;

    public static final String INTENT_START_FROM_CAMERA = "intent_start_from_camera";
    public static final String INTENT_EXTRA_EXIT_INTERSTITIAL_AD_CHANCE_NAME = "intent_extra_exit_interstitial_ad_chance_name";
    public static final String INTENT_EXTRA_BOTTOM_AD_CHANCE_NAME = "intent_extra_bottom_ad_chance_name";
    /**
     * Hand-off slot for the bitmap between start() and this activity. onCreate shows it in both
     * image views, and startAdLoad moves it into the save task and sets this field to null.
     */
    public static Bitmap photoBitmap;

    private String imagePath;
    /**
     * Save task created in startAdLoad; it is kept so that a storage-permission return (request
     * code 23242) can call it again.
     */
    private PhotoSaveTask adManager;
    /**
     * Set by the first startAdLoad call, so later calls from the transition end or from LoadAdTask
     * do nothing.
     */
    private boolean loadStarted = false;
    private String bottomAdChanceName;

    /**
     * Becomes true once saving has finished, whether it succeeded or failed. Until then photo taps
     * are ignored, menu items stay disabled and Back only shows a toast.
     */
    private boolean resultReady = false;
    private MdProgressBar progressBar;

    /**
     * Tracks whether overlayView is attached to the window manager. showOverlay and onPause check
     * it before adding or removing the view.
     */
    private boolean overlayShown = false;
    private FrameLayout overlayView;
    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    private static int overlayRequestCode = 1;
    private WindowManager windowManager;

    /**
     * Set the first time showFallbackContent fills the promo views, so repeat calls only detach
     * the ad view.
     */
    private boolean fallbackShown;

    /**
     * elapsedRealtime() value taken when saving starts; onSaved measures how long the save took
     * from it.
     */
    private long loadStartTime;

    /**
     * Follow dialog checked when request code 2 returns.
     */
    private FollowUsDialog dialog;

    /**
     * Message code that makes the handler show the fallback content in place of the ad.
     */
    static final int MSG_SWITCH_AD = 1;
    AdContainerView adView;

    /**
     * Main-thread handler that runs MSG_SWITCH_AD, LoadAdTask and the delayed result and event
     * runnables. onDestroy clears all of them.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == MSG_SWITCH_AD) {
                showFallbackContent();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.be);

        Toolbar toolbar = findViewById(R.id.a9f);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        EventLogger.logEvent("photo_saved_page_show");

        AutopilotEventLogger.logTopicEvent("topic-72a4iifr0", "page_viewed");

        final String interstitialAdChance = getIntent().getStringExtra(INTENT_EXTRA_EXIT_INTERSTITIAL_AD_CHANCE_NAME);
        bottomAdChanceName = getIntent().getStringExtra(INTENT_EXTRA_BOTTOM_AD_CHANCE_NAME);

        progressBar = findViewById(R.id.a18);
        // Stroke of 2 dp in pixels, for example 6 px at density 3.
        progressBar.setProgressWidth(getResources().getDisplayMetrics().density * 2);

        ImageView photoImageView = findViewById(R.id.oq);
        photoImageView.setImageBitmap(photoBitmap);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        ViewGroup parentLayout = findViewById(R.id.a3k);
        // Inflated with the page layout as parent only for its layout params and not attached
        // here; showOverlay adds it to the window manager instead.
        overlayView = (FrameLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.k7, parentLayout, false);
        ImageView overlayPhotoImageView = overlayView.findViewById(R.id.m1);
        overlayPhotoImageView.setImageBitmap(photoBitmap);
        overlayView.setOnClickListener(this::hideOverlay);

        photoImageView.setOnClickListener(this::onPhotoClick);

        // With no network or no ad chance name there is no ad to load, so the promo content is
        // shown straight away.
        if (!NetworkUtils.isNetworkAvailable() || TextUtils.isEmpty(bottomAdChanceName)) {
            showFallbackContent();
        } else {
            EventLogger.reportChance(bottomAdChanceName);
            FrameLayout adContainer = findViewById(R.id.a3j);
            // Expected ad height, which is logged next to the container's measured height.
            int adHeight = DensityUtils.dpToPx(335);

            // Waits for the first layout so the container has a real height before the ad view is
            // built.
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once, so the ad view is built only once even though layout passes
                    // repeat.
                    adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int adContainerHeight = adContainer.getHeight();

                    Logger2.log(TAG, "adHeight: " + adHeight + " adContainerHeight: " + adContainerHeight);

                    adView = new ExpressAdView(SavePhotoActivity.this, bottomAdChanceName);

                    // Maps each part of the ad (action button, ad-choice mark, body, icon, media,
                    // title) to a view id inside the custom ad layout.
                    AdLayoutConfig customLayout = new AdLayoutConfig(R.layout.ed);
                    customLayout.actionViewId = R.id.l;
                    customLayout.adChoiceViewId = R.id.fk;
                    customLayout.bodyViewId = R.id.a7l;
                    customLayout.iconViewId = R.id.oe;
                    customLayout.mediaViewId = R.id.a0l;
                    customLayout.titleViewId = R.id.a90;
                    adView.setCustomLayout(customLayout);

                    adView.setAdListener(SavePhotoActivity.this);

                    // Detaches the ad view from any earlier parent, because adding a view that
                    // already has a parent throws.
                    ViewGroup vg = (ViewGroup) adView.getParent();
                    if (vg != null) {
                        vg.removeView(adView);
                    }
                    // -1 is MATCH_PARENT for both sizes, so the ad fills the container.
                    adContainer.addView(adView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));

                    // SwitchAdListener starts the load on the ad's first layout and arms the
                    // three-second switch to fallback.
                    adView.getViewTreeObserver().addOnGlobalLayoutListener(new SwitchAdListener(SavePhotoActivity.this));
                }
            });
        }

        // When the shared-element transition applies (resource flag true and API 21 or later, the
        // same test start() uses), saving waits for the transition to end; otherwise it starts
        // now.
        if (getResources().getBoolean(R.bool.p) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = getWindow().getSharedElementEnterTransition();
            transition.addListener(new TransitionEndListener(this));
        } else {
            startAdLoad();
        }

        // Backup start one second later, for when the transition end never arrives. loadStarted
        // turns a second call into a no-op.
        handler.postDelayed(new LoadAdTask(this), 1_000);

        // The first visit only clears the flag. Every later visit shows the exit interstitial half
        // a second after the screen opens.
        boolean firstTimeEnter = SharedPrefs.getInstance().getBoolean("spkey_is_first_time_enter", true);
        if (firstTimeEnter) {
            SharedPrefs.getInstance().putBoolean("spkey_is_first_time_enter", false);
        } else {
            handler.postDelayed(() -> SavePhotoActivity.this.recordSaveEvent(interstitialAdChance), 500);
        }

        if (AlbumSettings.isEnabled()) {
            AlbumSettings.open(this);
        }
    }

    /**
     * Click handler of the overlay. It removes the overlay from the window and clears the flag, so
     * a later photo tap can show it again.
     */
    private void hideOverlay(View view) {
        windowManager.removeView(overlayView);
        overlayShown = false;
    }

    /**
     * Shows the saved photo full screen above other windows. Below API 23 no permission is needed.
     * Otherwise, without overlay permission, the settings screen opens and onActivityResult shows
     * the overlay if permission was granted. A tap while the overlay is already shown does
     * nothing.
     */
    private void onPhotoClick(View view) {
        if (!resultReady) {
            return;
        }
        if (!overlayShown) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                showOverlay();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, overlayRequestCode);
            }
            // Logged both when the overlay opens and when the settings screen opens.
            EventLogger.logEvent("save_photoview_click");
        }
    }

    /**
     * Reports the chance and shows the interstitial for the name passed in the intent, or for
     * interstitial_photo_save when that name is null or empty.
     */
    private void recordSaveEvent(String interstitialAdChance) {
        // interstitial
        if (!TextUtils.isEmpty(interstitialAdChance)) {
            EventLogger.reportChance(interstitialAdChance);
            AlertTracker.show(interstitialAdChance, getString(R.string.rd), getString(R.string.sq));
        } else {
            String chanceName = "interstitial_photo_save";
            EventLogger.reportChance(chanceName);
            AlertTracker.show(chanceName, getString(R.string.rd), getString(R.string.sq));
        }
    }

    /**
     * Adds overlayView as a full-screen, portrait, translucent-bar window, choosing the window
     * type by API level.
     */
    private void showOverlay() {
        if (overlayShown) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // fullscreen with translucent status and navigation bars
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int sdkInt = Build.VERSION.SDK_INT;
        // Window type by API level: below 19 TYPE_PHONE; 19 to 24 TYPE_TOAST, except that the
        // manufacturer named below gets TYPE_PHONE; 25 TYPE_PHONE; 26 and up
        // TYPE_APPLICATION_OVERLAY, the overlay type apps must use from 26 on.
        if (sdkInt < Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (sdkInt < Build.VERSION_CODES.N_MR1) {
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else if (sdkInt < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        params.gravity = Gravity.CENTER;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.format = PixelFormat.RGBA_8888;
        // -1 is MATCH_PARENT, so the overlay covers the whole screen.
        params.width = -1;
        params.height = -1;
        windowManager.addView(overlayView, params);
        overlayShown = true;
    }

    /**
     * Routes returns by request code: 1 is overlay permission, 2 the follow dialog, 23242 storage
     * permission and 3 the opened shopping entry.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == overlayRequestCode) {
            // canDrawOverlays needs API 23. This branch is reached only after onPhotoClick opened
            // the settings screen, which it does only on API 23 or later.
            if (!Settings.canDrawOverlays(this)) {
                Logger2.warn("SYSTEM_ALERT_WINDOW permission not granted");
                return;
            }
            showOverlay();
        } else if (requestCode == 2) {
            FollowUsDialog followUsDialog = this.dialog;
            if (followUsDialog != null) {
                // The dialog closes only if more than 5000 ms have passed since its click time.
                // For example, returning after 6 s dismisses it and hides the follow alert, while
                // returning after 3 s leaves it open.
                long timeAfterCLick = System.currentTimeMillis() - followUsDialog.clickTime;
                if (timeAfterCLick > 5000) {
                    followUsDialog.dismiss();
                    FollowAlertPrefs.hideFollowAlert();
                }
            }
        } else if (requestCode == 23242) {
            // Without storage permission the save is reported as failed; with it, the existing
            // save task tries again.
            if (!PermissionHelper.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                onSaveFailed();
                return;
            }
            if (adManager != null) {
                adManager.saveWithPermission(this);
            }
        } else if (requestCode == 3) {
            AliExpressAds ads = AliExpressAds.getInstance();
            // Stores the save index plus one each time an opened entry returns, then shows the ad
            // container and the entry image view.
            int index = AliExpressAds.getSaveIndex();
            AliExpressAds.prefs.putInt("current_save_page_index",  index + 1);

            ViewGroup adContainer = findViewById(R.id.a3j);
            adContainer.setVisibility(View.VISIBLE);
            ImageView secondIVContainer = findViewById(R.id.qm);
            secondIVContainer.setVisibility(View.VISIBLE);
            AdEntry picked = ads.pickEntry();
            String entryName = picked.name;
            // EntryImageCallback shows the loaded image and makes it open the entry link on click.
            Glide.with(this)
                    .load(AliExpressAds.getInstance().pickEntry().imageUrl)
                    .into(new EntryImageCallback(this, secondIVContainer, entryName));

            // A null or empty name is logged as NoName.
            EventLogger.logEvent("aliexpress_entry_show", "name", TextUtils.isEmpty(entryName) ? "NoName" : entryName);
            AutopilotEventLogger.logTopicEvent("topic-72zb9eo2q", "savepage_entry_show");
            AutopilotEventLogger.logTopicEvent("topic-72zb9eo2q", "ecommerce_entry_show");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The overlay window is removed when the activity pauses, so it does not stay on top once
        // this screen leaves the foreground.
        if (overlayShown) {
            overlayShown = false;
            windowManager.removeView(overlayView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventLogger.logEvent("primary_activities_open", "activityName", this.getClass().getSimpleName());
    }

    /**
     * Starts saving, once only. It shows the progress bar, records the start time, and hands the
     * bitmap to a new PhotoSaveTask with a single ExportRequest for the gallery output path. It
     * then calls saveWithPermission, and the result arrives in onSaved or onSaveFailed.
     */
    final void startAdLoad() {
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        progressBar.setVisibility(View.VISIBLE);
        loadStartTime = SystemClock.elapsedRealtime();
        adManager = new PhotoSaveTask(this);
        adManager.data = photoBitmap;
        // Clears the static slot so the class no longer refers to this bitmap and the next start()
        // sets a fresh one.
        photoBitmap = null;
        ArrayList<ExportRequest> pages = new ArrayList<>();
        ExportRequest item1 = new ExportRequest(GalleryManager.outputPath());
        pages.add(item1);
        AlbumSettings.refresh();
        adManager.pages = pages;
        adManager.saveWithPermission(this);
    }

    @Override
    public FragmentManager getFragmentHost() {
        return getSupportFragmentManager();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        Logger2.log(TAG, "onEnterAnimationComplete");
    }

    /**
     * Replaces the ad slot with cross-promotion content. It detaches the ad view on every call but
     * fills the promo views only on the first.
     */
    private void showFallbackContent() {
        View adContainer = findViewById(R.id.a3j);

        if (adView != null) {
            ViewGroup vg = (ViewGroup) adView.getParent();
            if (vg != null) {
                vg.removeView(adView);
            }
        }

        if (fallbackShown) {
            return;
        }
        fallbackShown = true;

        adContainer.setVisibility(View.GONE);
        View crossPromoView = findViewById(R.id.io);
        crossPromoView.setVisibility(View.VISIBLE);
        ImageView promoBanner = findViewById(R.id.s_);
        ImageView promoIcon = findViewById(R.id.a5h);
        TextView promoTitle = findViewById(R.id.p5);
        TextView promoMessage = findViewById(R.id.p4);
        TextView promoAction = findViewById(R.id.p3);

        // Two remote variations choose the promo: a content index, cast from double to int, and a
        // night-mode switch.
        int contentIndex = (int) AutopilotBridge.getDoubleVariation("topic-72a4iifr0", "content");
        boolean nightMode = AutopilotBridge.getBooleanVariation("topic-72a4iifr0", "whethernight", false);
        int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // The store promo is shown when the index is 0, or when night mode is on and the hour is 8
        // to 20. For example, with night mode on, 14:00 gives the store promo; at 22:00 the index
        // decides (1 gives BlueLight, any other non-zero value Clean).
        if (contentIndex == 0
                || (nightMode && timeOfDay > 7 && timeOfDay < 21)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // 3 dp in pixels, for example 9 px at density 3.
            int margin = (int) (AppContext.getContext().getResources().getDisplayMetrics().density * 3);
            params.setMargins(margin, margin, margin, margin);
            promoIcon.setLayoutParams(params);

            String banner = RemoteConfig2.getString("", "Application", "Home", "BannerURL");
            Glide.with(SavePhotoActivity.this).load(banner).into(promoBanner);

            promoIcon.setImageResource(R.drawable.wc);
            promoTitle.setText(R.string.afv);
            promoMessage.setText(R.string.afu);
            promoAction.setText(R.string.sf);
            promoAction.setOnClickListener(this::onFallbackClick);
            promoAction.setBackgroundDrawable(DrawableUtils.createBackground(R.color.a6));
        } else {
            AutopilotEventLogger.logTopicEvent("topic-72a4iifr0", "content_viewed");
            // Both app promos log their view and their click with the content name, and their
            // button opens an external link.
            if (contentIndex == 1) {
                Map<String, String> params = new HashMap<>();
                params.put("content", "BlueLight");
                EventLogger.logEvent("CrossPromote_ContentViewed", params);

                promoBanner.setImageResource(R.drawable.ic_bluelight_banner);
                promoIcon.setImageResource(R.drawable.ic_bluelightfilter192);
                promoTitle.setText(R.string.h2);
                promoMessage.setText(R.string.h3);
                promoAction.setText(R.string.z_);
                promoAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> params = new HashMap<>();
                        params.put("content", "BlueLight");
                        EventLogger.logEvent("CrossPromote_ContentClicked", params);
                        AutopilotEventLogger.logTopicEvent("topic-72a4iifr0", "content_clicked");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.onelink.me/BLUELIGHT_TEMPLATE_ID/BLUELIGHT_LINK_ID"));
                        startActivity(intent);
                    }
                });
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("content", "Clean");
                EventLogger.logEvent("CrossPromote_ContentViewed", params);

                promoBanner.setImageResource(R.drawable.ic_cleaner_banner);
                promoIcon.setImageResource(R.drawable.ic_cleaner192);
                promoTitle.setText(R.string.mo);
                promoMessage.setText(R.string.mp);
                promoAction.setText(R.string.z_);
                promoAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> params = new HashMap<>();
                        params.put("content", "Clean");
                        EventLogger.logEvent("CrossPromote_ContentClicked", params);
                        AutopilotEventLogger.logTopicEvent("topic-72a4iifr0", "content_clicked");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.onelink.me/CLEANER_TEMPLATE_ID/CLEANER_LINK_ID"));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Store promo action: opens the store page and closes this screen.
     */
    private void onFallbackClick(View view) {
        startActivity(new Intent(this, StorePageActivity.class));
        finish();
    }

    /**
     * Entry point for other screens. A null bitmap is logged and nothing starts. The bitmap
     * travels through the static photoBitmap field rather than the intent, and a given exit-ad
     * chance is recorded before launch. The shared-element animation uses the same condition
     * onCreate checks, so both sides agree on whether a transition runs.
     */
    public static void start(Activity activity, View sourceView, Bitmap bitmap, boolean startFromCamera, String exitInterstitialAdChanceName, String bottomAdChanceName) {
        if (bitmap == null) {
            Logger2.logError(new RuntimeException("Bitmap is null."));
            return;
        }

        if (!TextUtils.isEmpty(exitInterstitialAdChanceName)) {
            AdConfigStore.recordShow(exitInterstitialAdChanceName, 2);
        }

        photoBitmap = bitmap;
        Intent intent = new Intent(activity, SavePhotoActivity.class);
        intent.putExtra(INTENT_START_FROM_CAMERA, startFromCamera);
        intent.putExtra(INTENT_EXTRA_EXIT_INTERSTITIAL_AD_CHANCE_NAME, exitInterstitialAdChanceName);
        intent.putExtra(INTENT_EXTRA_BOTTOM_AD_CHANCE_NAME, bottomAdChanceName);

        if (activity.getResources().getBoolean(R.bool.p) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = activity.getResources().getString(R.string.ag1);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, sourceView, transitionName);
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Picks one of two menus based on resultReady; the invalidateOptionsMenu calls after saving
     * rebuild the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (resultReady) {
            getMenuInflater().inflate(R.menu.f, menu);
        } else {
            getMenuInflater().inflate(R.menu.g, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both menus need at least two items, and these two stay disabled until saving finishes.
        menu.getItem(0).setEnabled(resultReady);
        menu.getItem(1).setEnabled(resultReady);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.ae) {
            // Sharing needs the path that onSaved set; after a failed save imagePath is null, so
            // the tap does nothing.
            if (imagePath != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = UriUtils.fromPath(imagePath);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, "Share image"));
                EventLogger.logEvent("photo_saved_page_share_clicked");
            }
        } else if (id == R.id.a3) {
            EventLogger.logEvent("photo_saved_page_home_clicked");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_extra_show_home", true);
            intent.putExtra("intent_extra_camera_activity_from_internal", true);
            // CLEAR_TOP removes the activities above the existing MainActivity, and finish() then
            // closes this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            EventBus.post("update_beauty_album_guide");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Destroys the ad, then drops every pending message and runnable so none of them run on a
        // destroyed activity.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked while saving. After saving, unless the screen was opened from the
        // camera, the album opens with the rate-alert flag before this screen closes.
        if (!resultReady) {
            Toast.makeText(this, getResources().getString(R.string.afx), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean startFromCamera = getIntent().getBooleanExtra(INTENT_START_FROM_CAMERA, false);
        if (!startFromCamera) {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("intent_extra_edit_photo_from_key", "intent_extra_edit_photo_from_camera");
            intent.putExtra("intent_extra_show_rate_alert", true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Keeps the saving state visible for at least savedPhotoDelayMs. For example, with 3000 ms and
     * a save that took 1200 ms, the result shows after another 1800 ms; a save of 3000 ms or more
     * shows it at once.
     */
    @Override
    public final void onSaved(final String path) {
        RateAlertHelper.showRateAlertIfNeeded(this);
        SocialLinks.isFollowLinkAvailable();
        long duration = SystemClock.elapsedRealtime() - loadStartTime;
        if (duration < savedPhotoDelayMs) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SavePhotoActivity.this.onAdLoaded(path);
                }
            }, savedPhotoDelayMs - duration);
        } else {
            onAdLoaded(path);
        }
    }

    /**
     * Shows a successful save: stores the path for sharing, rebuilds the menu, marks the progress
     * bar finished and shows the success text.
     */
    private void onAdLoaded(String path) {
        resultReady = true;
        this.imagePath = path;
        invalidateOptionsMenu();
        progressBar.finished = true;
        final View sparkView = findViewById(R.id.os);
        sparkView.setVisibility(View.VISIBLE);
        AlbumSettings.refresh();
        TextView resultTextView = findViewById(R.id.a1d);
        resultTextView.setText(R.string.afz);
    }

    /**
     * A failed save also sets resultReady, so the user can leave. imagePath stays null, so sharing
     * does nothing.
     */
    @Override
    public final void onSaveFailed() {
        resultReady = true;
        invalidateOptionsMenu();
        TextView resultTextView = findViewById(R.id.a1d);
        resultTextView.setText(R.string.zk);
    }

    @Override
    public final void onAdLoaded(AdContainerView adView) {
        Logger2.log(TAG, "onAdReady");
        handler.removeMessages(MSG_SWITCH_AD);
    }

    @Override
    public final void onAdFailed(AdError acbError) {
        Logger2.log(TAG, "onPrepareAdFailed acbError: " + acbError.message);
        handler.sendEmptyMessage(MSG_SWITCH_AD);
    }
}
