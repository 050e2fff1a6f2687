/*
 * Robolectric tests of the ad stack from placement config to screen. Most tests follow one order:
 * start a load, call idle() so the main and worker loopers deliver results, then check the views
 * or callbacks. Managers keep their state across tests in the process, so @Before and some tests
 * clear it first. configurePlacement swaps the RemoteConfig2 provider to add one placement.
 * loadVendor runs a single adapter chosen by vendor name and requires exactly one loaded ad.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import net.vallara.ads.adadapter.AdmobRewardedVideoAdapter.AdmobRewardedVideoAdapter;
import net.vallara.ads.adadapter.AmazonInterstitialAdapter.AmazonInterstitialAdapter;
import net.vallara.ads.adadapter.MopubBannerAdapter.MopubBannerAdapter;
import net.vallara.ads.adadapter.MopubInterstitialAdapter.MopubInterstitialAdapter;
import net.vallara.ads.adadapter.DfpNativeAdapter.DfpNativeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ad jobs: a native ad shown by NativeAdLoader, the rewarded video that unlocks, an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdFrameworkTest {

    @Before
    public void startSdks() throws Exception {
        // A reward load left running by an earlier test (its result posted to that test's looper) never ends.
        CoreJobsTest.reset(RewardAdManager.class);
        // Both SDKs start with no callback and are then idled, so they are ready before any test
        // loads from them.
        DfpNativeAdapter.initializeSDK(RuntimeEnvironment.getApplication(), null);
        AdmobRewardedVideoAdapter.initializeSDK(RuntimeEnvironment.getApplication(), null);
        idle();
    }

    /** Runs the main thread and the ads worker thread (where vendor SDKs start). */
    private static void idle() {
        // Twenty rounds of 100 ms move the main clock forward two seconds in all. Each round also
        // drains the worker looper, so work that passes between the two threads several times can
        // finish. The fixed count bounds the wait rather than running until both are quiet.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(AppGlobals2.getInstance().handler.getLooper()).idle();
        }
    }

    @Test
    public void nativeAdLoaderShowsTheTestAdInTheSplashCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The inflated card becomes the loader's ad layout, and its ad_title view is filled when
        // the ad loads.
        View card = View.inflate(activity, R.layout.ki, null);
        NativeAdLoader loader = new NativeAdLoader(activity);
        loader.setAdLayoutView(card);
        final List<NativeAdLoader> loaded = new ArrayList<>();
        loader.loadAd("native_app_open");
        // The listener is set after loadAd. This still works because the load only completes
        // during the idle() below.
        loader.setOnAdLoadedListener(loaded::add);
        idle();

        assertTrue(loader.adLoaded);
        assertEquals(1, loaded.size());
        assertEquals("Test ad", ((TextView) card.findViewById(R.id.ad_title)).getText().toString());
        // The loader wraps the card in a NativeAdContainerView as its first child. release()
        // removes it again, leaving no children.
        assertTrue(loader.getChildAt(0) instanceof NativeAdContainerView);
        loader.release();
        assertEquals(0, loader.getChildCount());
    }

    @Test
    public void mopubNativePlacementShowsInTheSplashCard() {
        // Adds a native_mopub placement served by the MOPUBNATIVE vendor, so this load goes
        // through MopubNativeAdapter.
        configurePlacement("nativeAds", "native_mopub", "MOPUBNATIVE", "mopub-native");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View card = View.inflate(activity, R.layout.ki, null);
        NativeAdLoader loader = new NativeAdLoader(activity);
        loader.setAdLayoutView(card);
        loader.loadAd("native_mopub");
        idle();
        assertTrue(loader.adLoaded);
        // The different title shows that the MoPub ad's content, not the default test ad's,
        // reached the card.
        assertEquals("Test MoPub ad", ((TextView) card.findViewById(R.id.ad_title)).getText().toString());
    }

    @Test
    public void rewardVideoLoadsPlaysAndRewards() {
        final List<NativeAd2> received = new ArrayList<>();
        final List<Object> finished = new ArrayList<>();
        // The placement comes from AdConfigStore. The callback gets the ads in onAdReceived and
        // the result in onAdFinished.
        RewardAdLoader loader = RewardAdManager.createLoader(AdConfigStore.getPlacement("reward_video"));
        loader.load(new RewardAdLoader.RewardLoadCallback() {
            @Override
            public void onAdReceived(List<NativeAd2> list) {
                received.addAll(list);
            }

            @Override
            public void onAdFinished(AdError adError) {
                // A null error, meaning success, is stored as "ok" so the assertion can compare
                // with a plain string.
                finished.add(adError == null ? "ok" : adError);
            }
        });
        idle();
        assertEquals(1, received.size());
        assertEquals("ok", finished.get(0));

        final List<String> events = new ArrayList<>();
        NativeAd2 ad = received.get(0);
        ad.adListener = new NativeAd2.Listener() {
            @Override
            public void onAdDisplay() {
                events.add("display");
            }

            @Override
            public void onAdDisplayFailed(AdError error) {
                events.add("failed");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onRewarded(int amount) {
                events.add("rewarded " + amount);
            }
        };
        // show() plays the video. The events must arrive in the order display, reward with amount
        // 1, close.
        ad.show();
        idle();
        assertEquals("[display, rewarded 1, closed]", events.toString());

        // a second show of the same ad is refused
        ad.show();
        idle();
        // Only the last event is checked, since the refused show must add "failed" after the first
        // show's events.
        assertEquals("failed", events.get(events.size() - 1));
    }

    @Test
    public void interstitialChanceShowsTheTestInterstitialAndClosesIt() {
        // ads are kept process-wide: drop any loaded under an earlier test's application
        while (!AdPlacementManager.getAds("interstitial_photo_save").isEmpty()) {
            idle();
        }
        AlertTracker.load("interstitial_photo_save");
        idle();
        // true means a loaded ad was available and its activity was started.
        assertTrue(AlertTracker.show("interstitial_photo_save", "Saved", "Enjoy"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The DFP test ad opens its own TestInterstitialActivity, which is checked by class name
        // on the started intent.
        assertEquals(PublisherInterstitialAd.TestInterstitialActivity.class.getName(), started.getComponent().getClassName());
        // Setting up and then destroying that activity plays one full show and close.
        Robolectric.buildActivity(PublisherInterstitialAd.TestInterstitialActivity.class, started).setup().destroy();
        idle();
        // the shown ad was taken; the next show needs a new load
        assertEquals(0, AdPlacementManager.getCachedCount("interstitial_photo_save"));
    }

    @Test
    public void placementWithoutConfigFailsWithNoPlacementCode() {
        // A delivered ad adds null and a finish adds its AdError. A single non-null entry
        // therefore proves that no ad came and the finish carried an error.
        final List<AdError> errors = new ArrayList<>();
        RewardAdManager.createLoader("no_such_placement").load(new RewardAdLoader.RewardLoadCallback() {
            @Override
            public void onAdReceived(List<NativeAd2> list) {
                errors.add(null);
            }

            @Override
            public void onAdFinished(AdError adError) {
                errors.add(adError);
            }
        });
        idle();
        assertEquals(1, errors.size());
        assertNotNull(errors.get(0));
        // 15 is the same AdError code the adapters shown here raise when no placement id exists.
        assertEquals(15, errors.get(0).code);
        // Neither the reward manager nor the native manager may hold an ad for the unknown
        // placement afterwards.
        assertFalse(RewardAdManager.getAdCount("no_such_placement") > 0);
        assertNull(NativeAdManager.getInstance().getAd(RuntimeEnvironment.getApplication(), "no_such_placement"));
    }

    /** Loads one ad through the adapter that AdapterClassResolver finds for the vendor name. */
    private static AdBase loadVendor(String vendor, String biddingIds, String... ids) {
        // The map has the shape of one vendor entry in the config: a vendor name, a list of ids
        // and optional biddingIds.
        Map<String, Object> config = new HashMap<>();
        config.put("vendor", vendor);
        config.put("ids", java.util.Arrays.asList(ids));
        if (biddingIds != null) {
            config.put("biddingIds", biddingIds);
        }
        // VendorAd.create picks the adapter class by vendor name. The placement name is
        // vendor_test and the type is interstitialad.
        VendorAd adapter = VendorAd.create(RuntimeEnvironment.getApplication(),
                AdConfig3.createAdConfig(config, "vendor_test", new AdConfig3.Type("interstitialad")));
        final List<Object> ads = new ArrayList<>();
        // Either the list of ads or the error is collected, so a failed load shows up in the
        // assertion message below.
        adapter.loadCallback = (list, error) -> ads.addAll(error == null ? list : java.util.Collections.singletonList(error));
        adapter.load();
        idle();
        // Exactly one loaded AdBase is required. Otherwise the message names the vendor and what
        // arrived.
        assertTrue(vendor + " " + ads, ads.size() == 1 && ads.get(0) instanceof AdBase);
        return (AdBase) ads.get(0);
    }

    @Test
    public void mopubAndAmazonAdaptersAreFoundByVendorNameAndLoad() {
        // An unknown vendor name resolves to null instead of throwing.
        assertNull(AdapterClassResolver.loadAdapterClass("FOOBANNER"));
        assertEquals(MopubBannerAdapter.class, AdapterClassResolver.loadAdapterClass("MOPUBBANNER"));

        assertTrue(loadVendor("MOPUBBANNER", null, "mopub-banner") instanceof MoPubBannerAd);
        assertTrue(loadVendor("MOPUBINTERSTITIAL", null, "mopub-inter") instanceof MoPubInterstitialAd);
        AdBase amazonDfp = loadVendor("AMAZONBANNER", "DFP", "amazon-slot", "dfp-banner");
        assertTrue(amazonDfp instanceof AmazonBannerAd);
        // on screen, the first impression is reported once and returns (it used to loop forever)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Putting the banner's view on screen and idling makes it report its impression. This
        // passes only if that report returns.
        host.setContentView(((BaseAdView) amazonDfp).getView(host));
        idle();
        // so does the DFP banner's
        AdBase dfp = loadVendor("DFPBANNER", null, "dfp-banner");
        assertTrue(dfp instanceof AmazonBannerAdAlt);
        host.setContentView(((BaseAdView) dfp).getView(host));
        idle();
        // With MOPUB bidding ids, both Amazon vendors deliver MoPub ad types, for the banner and
        // for the interstitial.
        assertTrue(loadVendor("AMAZONBANNER", "MOPUB", "amazon-slot", "mopub-banner") instanceof MoPubBannerAd);
        assertTrue(loadVendor("AMAZONINTERSTITIAL", "MOPUB", "amazon-slot", "mopub-inter") instanceof MoPubInterstitialAd);
    }

    /** Gives the config a placement (section/name) served by one vendor's unit; extra: key, value, ... */
    private static void configurePlacement(String section, String name, String vendor, String id, Object... extra) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("vendor", vendor);
        entry.put("ids", java.util.Collections.singletonList(id));
        // extra is read as key and value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the missing value.
        for (int i = 0; i < extra.length; i += 2) {
            entry.put((String) extra[i], extra[i + 1]);
        }
        // The injected placement holds a one-item vendors list.
        final Map<String, ?> placement = java.util.Collections.singletonMap("vendors", java.util.Collections.singletonList(entry));
        RemoteConfig2.setProvider(new AssetConfigProvider(RuntimeEnvironment.getApplication()) {
            @Override
            public Map<String, ?> getMap(String... keys) {
                // Only the exact key path (section, name) returns the injected placement. Every
                // other lookup falls through to the asset config.
                return java.util.Arrays.asList(keys).equals(java.util.Arrays.asList(section, name)) ? placement : super.getMap(keys);
            }
        });
    }

    @Test
    public void mopubInterstitialPlacementStartsItsSdkThenLoadsAndShows() {
        // The placement's vendor is MOPUBINTERSTITIAL, so AlertTracker loads through
        // MopubInterstitialAdapter, whose SDK has to start first.
        configurePlacement("interstitialAds", "interstitial_mopub", "MOPUBINTERSTITIAL", "mopub-inter");
        AlertTracker.load("interstitial_mopub");
        idle();
        assertTrue(AlertTracker.show("interstitial_mopub", "Saved", "Enjoy"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity started must be MoPub's test interstitial, checked by class name.
        assertEquals(com.mopub.mobileads.MoPubInterstitial.TestInterstitialActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bannerShownAsInterstitialTellsItsListenerOfTheClick() {
        // A DFPBANNER served as an interstitial, sized 320 by 480 through the extra width and
        // height keys.
        configurePlacement("interstitialAds", "interstitial_banner", "DFPBANNER", "dfp-banner", "width", 320, "height", 480);
        AlertTracker.load("interstitial_banner");
        idle();
        // The ad is taken straight from the placement's cache so a listener can be attached before
        // show().
        BaseInterstitialAd ad = AdPlacementManager.getAds("interstitial_banner").get(0);
        final List<String> events = new ArrayList<>();
        ad.adListener = new BaseInterstitialAd.Listener() {
            @Override
            public void onAdDisplayed(BaseInterstitialAd shown) {
                events.add("displayed");
            }

            @Override
            public void onAdClicked(BaseInterstitialAd clicked) {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(BaseInterstitialAd closed) {
                events.add("closed");
            }
        };
        ad.show();
        // show() starts AcbExpressInterstitialActivity, and the test builds that activity from the
        // started intent.
        Activity shown = Robolectric.buildActivity(net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitialActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // a tap on the banner on screen
        ((InterstitialAdWrapper) ad).adContent.getView(shown).performClick();
        idle();
        // closed is absent because the activity is never destroyed in this test.
        assertEquals("[displayed, clicked]", events.toString());
    }

    @Test
    public void saveScreenKeepsTheExpressAdOfThePhotoSavePlacement() {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        // as the camera's freeze view opens the save screen
        SavePhotoActivity.start(camera, new View(camera), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), true, "",
                "express_ad_photo_save");
        SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().visible().get();
        idle();
        // past the 3 s fallback: the loaded ad stopped the switch to the cross-promotion card
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(save.adView instanceof ExpressAdView);
        assertEquals(save.findViewById(R.id.a3j), save.adView.getParent());
        assertEquals("Test ad", ((TextView) save.adView.findViewById(R.id.a90)).getText().toString());
        assertTrue(save.findViewById(R.id.io).getVisibility() != View.VISIBLE);
    }

    @Test
    public void editorSaveOpensTheSaveScreenWithThePhotoSaveAd() {
        // The editor opens through PhotoEditorTest. Clicking save must start SavePhotoActivity,
        // which then puts an ExpressAdView in the same a3j container.
        EditPhotoActivity editor = PhotoEditorTest.open(new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class));
        editor.findViewById(R.id.editor_save).performClick();
        SavePhotoActivity save = Robolectric.buildActivity(SavePhotoActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().visible().get();
        idle();
        assertTrue(save.adView instanceof ExpressAdView);
        assertEquals(save.findViewById(R.id.a3j), save.adView.getParent());
    }

    @Test
    public void storeEntryShowsTheHomeIconInterstitial() {
        // The flag is cleared first so that only this show can set it.
        SessionFlagHolder.getInstance().stateA = false;
        // as the home page's store icons open the store
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), StorePageActivity.class)
                .putExtra("extra_show_interstitial_entry_ad", true);
        // setup() takes the activity to the resumed state. The interstitial then loads and shows
        // during the idle that follows.
        Robolectric.buildActivity(StorePageActivity.class, entry).setup();
        idle();
        // the loaded interstitial was shown, which marks the session
        assertTrue(SessionFlagHolder.getInstance().stateA);
    }

    @Test
    public void junkScreenAddsTheCleanerExpressAdWhenItLoads() {
        // The screen starts its own load when created. After idle, exactly one ExpressAdView fills
        // the aby slot with its title set.
        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        idle();
        ViewGroup slot = junk.findViewById(R.id.aby);
        assertEquals(1, slot.getChildCount());
        View ad = slot.getChildAt(0);
        assertTrue(ad instanceof ExpressAdView);
        assertEquals("Test ad", ((TextView) ad.findViewById(R.id.l)).getText().toString());
    }

    @Test
    public void rewardDialogUnlocksTheFeatureAfterTheVideo() {
        // The spinner repeats 100 times; with frames that advance the clock, an idle would run it
        // to its end. Paused frames keep each idle to its own time span.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final List<String> done = new ArrayList<>();
        // The feature must start locked, or the unlock could not be observed.
        assertTrue(RewardVideoAlert.isLocked("sticker_party"));
        // The kind "sticker" selects the dialog text checked below, and the Runnable is the unlock
        // action expected to run once.
        RewardVideoAlert.showRewardDialog(activity, () -> done.add("unlocked"), "sticker_party", "sticker", "store");
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the sticker kind gets its own text
        assertEquals(activity.getString(R.string.af0, "sticker"), ((TextView) dialog.findViewById(R.id.i_)).getText().toString());
        // Clicking i5 starts the reward video. After idle, the video has rewarded, the runnable
        // has run once and the dialog has closed.
        dialog.findViewById(R.id.i5).performClick();
        idle();
        assertEquals("[unlocked]", done.toString());
        assertFalse(RewardVideoAlert.isLocked("sticker_party"));
        assertFalse(dialog.isShowing());
        // The spinner's animation loads off the main thread and may start after the dialog closed:
        // drop it so that it does not run on into a later test.
        ((com.airbnb.lottie.LottieAnimationView) dialog.findViewById(R.id.i9)).cancelAnimation();
    }
}
