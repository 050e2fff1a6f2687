/*
 * Hosts a two-page ViewPager: page 0 comes from createHomeFragment and page 1 from
 * createCameraFragment, both supplied by subclasses. onCreate sets up the pager and may show a
 * usage-access alert, limited by session count, and a one-time permission explanation dialog.
 * applyIntent then chooses the starting page and acts on intent extras, and onNewIntent runs it
 * again for each new intent. The adapter stores each fragment in pages, so intent handling and
 * navigateTo can reach the camera page once it exists. Swiping depends on a boolean resource, on
 * capture intents and on setPagingEnabled.
 */
package com.velvoro.camera.editor.master;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.keyboard.colorcam.funnyquiz.Quiz;
import com.keyboard.colorcam.widget.CustomViewPager;

public abstract class EditorHomeActivity extends ImmersiveActivity implements CameraFragment.AdVisibilityListener, HomeCallbacks {

    private Handler handler = new Handler();

    /**
     * Filled by HomePagerAdapter.instantiateItem. An entry stays null until the pager creates that
     * page, so every read checks for null.
     */
    private Fragment[] pages = new Fragment[2];

    private CustomViewPager viewPager;

    /**
     * Shared with HomePageChangeListener: dragState records that a user drag began, and
     * pendingPage records the page selected during it. Both go back to -1 when scrolling becomes
     * idle.
     */
    int dragState = -1;
    int pendingPage = -1;
    private NativeAdLoader permissionDialog;
    /**
     * Requested together after the permission explanation dialog closes. The result handler maps
     * them to report slots 1, 2 and 3 in this order.
     */
    private String[] permissionList = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        // Drop saved fragment state so the pages are created anew
        if (savedInstanceState != null) {
            // This has to happen before super.onCreate, which is where the support library
            // restores saved fragment state.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        Log.w("cello", "userlevel " + RemoteConfig2.getInt(0, "UserLevel"));

        setContentView(R.layout.b7);

        DailyRecommendManager.getInstance().enabledFlag = true;

        viewPager = findViewById(R.id.w9);
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new HomePageChangeListener(this));
        // Resource j decides whether swiping is allowed. FadePageTransformer is installed only
        // when swiping is off, so page changes made in code fade instead of slide.
        if (isPagingEnabledByConfig()) {
            // 打开滑动
            viewPager.setPagingEnabled(true);
        } else {
            // 关闭滑动
            viewPager.setPagingEnabled(false);
            viewPager.setPageTransformer(false, new FadePageTransformer());
        }

        // UsageAccess
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && RemoteConfig2.getBoolean(false, "Application", "AccessUsageAlert", "enable")
                && !UsageAccess.isGranted()) {
            int sessionId = AppConfig.getSessionId();
            // A stored session id of 0 means the user has never been asked, so the current id is
            // stored and the alert shows. Otherwise the alert shows only after at least
            // AskInterval sessions. For example, with the last ask at 10 and an interval of 5,
            // session 14 gives 4 < 5 and no alert, while session 15 gives 5, so the alert shows
            // and 15 is stored.
            int sessionInterval = sessionId - SharedPrefs.getInstance().getInt("SP_LAST_USAGE_ALERT_SESSION_ID", 0);
            boolean showAlert;
            if (SharedPrefs.getInstance().getInt("SP_LAST_USAGE_ALERT_SESSION_ID", 0) == 0) {
                SharedPrefs.getInstance().putInt("SP_LAST_USAGE_ALERT_SESSION_ID", sessionId);
                showAlert = true;
            } else {
                if (sessionInterval < RemoteConfig2.getInt(0, "Application", "AccessUsageAlert", "AskInterval")) {
                    showAlert = false;
                } else {
                    SharedPrefs.getInstance().putInt("SP_LAST_USAGE_ALERT_SESSION_ID", sessionId);
                    showAlert = true;
                }
            }
            // UsageAlertState.shown stops a second alert from opening while one is up, and
            // onUsageAlertDismissed clears it again.
            if (showAlert && !UsageAlertState.shown) {
                UsageAlertState.shown = true;
                SharedPrefs.getInstance().putInt("SP_LAST_USAGE_ALERT_SESSION_ID", AppConfig.getSessionId());
                AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this)
                        .setTitle(getString(R.string.qt))
                        .setMessage(getString(R.string.qs))
                        .setIcon(R.drawable.p2);
                builder.setPositiveButton(getString(R.string.qr).toUpperCase(),
                        view -> onUsageAccessAgreeClicked((View) view), -1);
                String laterText = getString(R.string.qu).toUpperCase();
                // The negative button is set directly on the builder params, with text but no
                // listener.
                builder.params.negativeButtonText = laterText;
                builder.params.negativeButtonListener = null;
                builder.setOnDismissListener(alertDialog -> onUsageAlertDismissed(alertDialog)).show();
                EventLogger.logEvent("appalert_usageaccess_showed");
            }
        }

        applyIntent();
        // Runs only on API 23 and above, when PermissionUtils asks for a check and
        // entry_app_permission is not yet stored. The flag is written true right after the dialog
        // is shown, so the dialog appears at most once while that flag stays stored.
        if (!SharedPrefs.getInstance().getBoolean("entry_app_permission", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.needsPermissionCheck()) {//检查权限
            View view = View.inflate(this, R.layout.jl, null);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            DialogUtils.show(dialog);

            int screenHeight = ScreenUtils.getRealHeight();
            try {
                // The dialog is 330dp wide when the real screen height is over 1200 and 310dp
                // otherwise. A failure while sizing the window is only printed.
                if (screenHeight > 1200) {
                    dialog.getWindow().setLayout(ScreenUtils.dpToPx(330), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    dialog.getWindow().setLayout(ScreenUtils.dpToPx(310), WindowManager.LayoutParams.WRAP_CONTENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventLogger.logEvent("permission_tips_show");

            View permissionButtonView = view.findViewById(R.id.gi);
            permissionButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss(dialog);
                }
            });
            // The system permission request starts only when the dialog is dismissed, whichever
            // way it closes. Report slots 1 to 3 stand for the camera, storage and location
            // entries.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    StatsReporter.report(1, "first_open");
                    StatsReporter.report(2, "first_open");
                    StatsReporter.report(3, "first_open");
                    new PermissionRequester(EditorHomeActivity.this)
                            .withPermissions(permissionList)
                            .onResult(permissionResult -> handlePermissionResult(permissionResult));
                }


                private void handlePermissionResult(PermissionResult permissionResult) {
                    if (permissionResult.granted){
                        String permission = permissionResult.permission;
                        switch (permission) {
                            case Manifest.permission.CAMERA:
                                StatsReporter.reportGranted(1, "first_open");
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                StatsReporter.reportGranted(2, "first_open");
                                GalleryManager.getInstance().refresh();
                                break;
                            case Manifest.permission.ACCESS_FINE_LOCATION:
                                StatsReporter.reportGranted(3, "first_open");
                                break;
                        }
                    }
                }
            });
            // 显示以后关闭开关
            SharedPrefs.getInstance().putBoolean("entry_app_permission", true);
            // Unless isLauncherIntent holds, back presses are blocked until enableBack is called.
            if (!isLauncherIntent()) {
                backAllowed = false;
            }
        }
        BeautyStickerConfig.init(this);
    }

    /**
     * Starts true, is set false only in onCreate's permission branch, and is read through
     * isBackEnabled.
     */
    private boolean backAllowed = true;

    private static void onUsageAlertDismissed(DialogInterface dialog) {
        UsageAlertState.shown = false;
    }

    @Override
    public final void enableBack() {
        backAllowed = true;
    }

    @Override
    public final boolean isBackEnabled() {
        return backAllowed;
    }

    /**
     * True for a launcher-category intent when resource d is false, or for an intent carrying
     * intent_extra_show_home. The open-camera action turns both cases to false. applyIntent starts
     * on the home page when this is true and on the camera page when it is false.
     */
    private boolean isLauncherIntent() {
        Intent intent = getIntent();
        boolean newInstall = false;
        if (intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            newInstall = !getResources().getBoolean(R.bool.d);
        }
        else if (intent != null
                && intent.getBooleanExtra("intent_extra_show_home", false)) {
            newInstall = true;
        }
        if (intent != null && "com.action.keyboard.colorcam.open.camera".equals(intent.getAction())) {
            newInstall = false;
        }
        return newInstall;
    }

    private boolean isPagingEnabledByConfig() {
        return getResources().getBoolean(R.bool.j);
    }

    private void applyIntent() {
        // The starting page is chosen in order: isLauncherIntent sets it first, the challenge
        // extra forces the camera page, and a zodiac extra forces the home page after starting a
        // zodiac screen. The last assignment wins, and setCurrentItem applies it at the end.
        int fragmentIndex = 0;

        if (!isLauncherIntent()) {
            fragmentIndex = 1;
        }

        final Intent intent = getIntent();
        if (intent != null) {
            boolean takePictureForChallenge = intent.getBooleanExtra("intent_extra_challenge_take_pic", false);
            if (takePictureForChallenge) {
                fragmentIndex = 1;
            }

            // Apply a store item passed in the intent
            if (intent.hasExtra("apply_store_item")) {
                Parcelable storeItem = intent.getParcelableExtra("apply_store_item");
                // Until the camera page exists, the item waits in the extra that page applies when created.
                CameraFragment cameraFragment = (CameraFragment) pages[1];
                if (cameraFragment != null) cameraFragment.applyItem(storeItem); else intent.putExtra("intent_extra_notification_item", storeItem);
            }

            if (intent.hasExtra("zodiac_index_number")) {
                int zodiacIndexNumber = intent.getIntExtra("zodiac_index_number", -1);

                // -1, which is also the default when the extra cannot be read as an int, opens the
                // intro screen instead of a specific sign.
                if (zodiacIndexNumber == -1) {
                    Intent tempIntent = new Intent(this, ZodiacIntroActivity.class);
                    startActivity(tempIntent);
                } else {
                    Intent tempIntent = new Intent(this, ZodiacActivity.class);
                    tempIntent.putExtra("zodiac_number", zodiacIndexNumber);
                    startActivity(tempIntent);
                }

                fragmentIndex = 0;
            }

            if (intent.hasExtra(QuizRepository.EXTRA_QUIZ)) {
                Quiz quiz = intent.getParcelableExtra(QuizRepository.EXTRA_QUIZ);
                Intent tempIntent = new Intent();
                tempIntent.putExtra(QuizRepository.EXTRA_QUIZ, quiz);
                tempIntent.setClass(this, QuizActivity.class);
                startActivity(tempIntent);
            }

            final boolean imageCaptureIntent = TextUtils.equals(intent.getAction(),
                    MediaStore.ACTION_IMAGE_CAPTURE);
            final boolean imageSecureCaptureIntent = TextUtils.equals(intent.getAction(),
                    MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
            final boolean videoCaptureIntent = TextUtils.equals(intent.getAction(),
                    MediaStore.ACTION_VIDEO_CAPTURE);

            // Image and video capture actions turn swiping off. Other intents turn it on only when
            // resource j allows and otherwise leave it as it was.
            if (imageCaptureIntent || imageSecureCaptureIntent || videoCaptureIntent) {
                // 禁止swipe
                viewPager.setPagingEnabled(false);
            } else {
                if (isPagingEnabledByConfig()) {
                    // 打开滑动
                    viewPager.setPagingEnabled(true);
                }
            }
        }

        // Applied without smooth scrolling. Because onNewIntent also comes here, each new intent
        // can move the pager.
        viewPager.setCurrentItem(fragmentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (usageAccessPending) {
            usageAccessPending = false;
            if (UsageAccess.isGranted()) {
                EventLogger.logEvent("permission_usage_access");
            }
        }
        ActivityTracker.markResumed();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventLogger.logEvent("primary_activities_open", "activityName", getClass().getSimpleName());
    }

    protected abstract Fragment createHomeFragment();

    protected abstract Fragment createCameraFragment();

    @Override
    public final void navigateTo(int page, String from, Object selection) {
        switch (page) {
            case 0:
                EventLogger.logEvent("camera_home_enter", "from", from);
                break;
            case 1:
                Intent intent = getIntent();
                if (intent.getBooleanExtra("intent_extra_challenge_take_pic", false)) {
                    intent.putExtra("intent_extra_challenge_take_pic", false);
                }
                if (selection != null) {
                    // 选中表情
                    Fragment currentFragment = pages[1];
                    if (currentFragment != null) {
                        CameraFragment cameraFragment = (CameraFragment) currentFragment;
                        cameraFragment.openPanel(selection);
                    }
                }
                EventLogger.logEvent("home_icon_camera_clicked", "from", from);
                break;
        }
        viewPager.setCurrentItem(page, true);
    }

    /**
     * Installed only when swiping is off by configuration.
     */
    final class FadePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            Logger2.log("FadePageTransformer position: " + position);
            // A page one full width or more away keeps its normal offset and full opacity.
            if (Float.compare(position, -1f) <= 0 || Float.compare(position, 1f) >= 0) {
                view.setTranslationX(view.getWidth() * position);
                view.setAlpha(1);
            } else {
                if (Float.compare(position, 0.0f) == 0) {
                    view.setTranslationX(view.getWidth() * position);
                    view.setAlpha(1);
                } else {
                    // While a page is moving, its translation cancels its scroll offset, so it
                    // stays in place and only fades. For example, position 0.25 gives alpha 0.75
                    // and a translation of -0.25 widths.
                    view.setAlpha(1 - Math.abs(position));
                    view.setTranslationX(view.getWidth() * -position);
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        applyIntent();
    }

    @Override
    public final void setPagingEnabled(boolean enabled) {
        // Callers can turn swiping off but can only turn it on where resource j allows.
        viewPager.setPagingEnabled(enabled && isPagingEnabledByConfig());
    }

    @Override
    public void onDestroy() {
        // Drops any callbacks still queued on handler before the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (permissionDialog != null) {
            permissionDialog.destroy();
            permissionDialog = null;
        }
    }

    final class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The call returns either a new fragment or one the FragmentManager reattached, and
            // storing it each time keeps pages pointing at the live fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is tied to the length of pages, which is two.
            return pages.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return createHomeFragment();
                case 1:
                    return createCameraFragment();
                default:
                    return null;
            }
        }
    }


    /**
     * Set when the user is sent to usage-access settings. onResume consumes it once and logs an
     * event if access has been granted.
     */
    private boolean usageAccessPending;

    private void onUsageAccessAgreeClicked(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !UsageAccess.isGranted()) {
            usageAccessPending = true;
        }
        // Opens the system usage-access settings in a new, cleared task, then adds a tip overlay
        // window through TipWindowManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !UsageAccess.isGranted()) {
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            AppContext.getContext().startActivity(intent);
            TipWindowManager instance = TipWindowManager.getInstance();
            if (TipWindowManager.getWindowManager() != null) {
                try {
                    // The tip view and its layout params are created on first use and reused
                    // afterwards. A reused view has both animations reset and restarted. Any
                    // failure while adding the overlay is caught and printed.
                    if (instance.tipView == null) {
                        instance.tipView = new TipView(AppContext.getContext());
                        instance.tipView.setPermissionTipText(1);
                        if (instance.tipParams == null) {
                            instance.tipParams = new WindowManager.LayoutParams();
                            instance.tipParams.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            // -2 is WRAP_CONTENT for both height and width.
                            instance.tipParams.height = -2;
                            instance.tipParams.width = -2;
                            instance.tipParams.format = -2;
                            instance.tipParams.windowAnimations = 16973828;
                            instance.tipParams.flags = instance.tipParams.flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                            // Android O and later need TYPE_APPLICATION_OVERLAY for app overlay
                            // windows, and older versions use TYPE_TOAST.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                instance.tipParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                            } else {
                                instance.tipParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                            }
                            instance.tipParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            instance.tipParams.flags = instance.tipParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        }
                        instance.tipView.setLayoutParams(instance.tipParams);
                        TipWindowManager.getWindowManager().addView(instance.tipView, instance.tipParams);
                    } else {
                        instance.tipView.setPermissionTipText(1);
                        TipWindowManager.getWindowManager().addView(instance.tipView, instance.tipParams);
                        if (instance.tipView.primaryAnimation != null) {
                            instance.tipView.primaryAnimation.reset();
                        }
                        if (instance.tipView.secondaryAnimation != null) {
                            instance.tipView.secondaryAnimation.reset();
                        }
                        instance.tipView.startAnimation();
                    }
                    EventLogger.logEvent("Authorization_Mov_Viewed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        EventLogger.logEvent("appalert_usageaccess_agree_clicked");
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order. First it closes the beauty panel when it is open in capture
        // mode and the network is up. Otherwise it shows the back ad if that ad has not been shown
        // and is ready. Only when neither applies does default back handling run.
        if (BeautyStickerConfig.isPanelOpen() && BeautyStickerConfig.isCaptureMode() && NetworkUtils.isNetworkAvailable()) {
            BeautyStickerConfig.closePanel();
            return;
        } else {
            if (!BackAdHelper.isAdShown() && BackAdHelper.isAdReady()) {
                BackAdHelper.showAd(true);
                return;
            }
        }
        super.onBackPressed();
    }
}
