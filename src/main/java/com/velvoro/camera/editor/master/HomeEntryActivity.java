/*
 * Base fragment for the home screen that turns icon taps and hot-feature taps into navigation.
 * onItemChanged and onHotFeatureClick map a position or feature index to an action and log
 * analytics events. Actions include asking the host through HomeCallbacks to open the camera, or
 * starting the album, store, zodiac, quiz or settings screens; many go through a PermissionHelper
 * request first. The host is bound in onCreate, and openEditEntry and openBigCamera both start
 * AlbumActivity, differing in their destination extras.
 */
package com.velvoro.camera.editor.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeEntryActivity extends BackKeyFragment implements HomeActionListener, ViewEvents.HomeItemClickListener {
    protected Handler handler3 = new Handler();
    /**
     * Host activity, set in onCreate. openCamera and the live-sticker hot feature use it to
     * navigate within the host.
     */
    private HomeCallbacks listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The object returned by getActivity() must implement HomeCallbacks. Any other host throws
        // here, so listener is always set once this returns.
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof HomeCallbacks) {
            this.listener = (HomeCallbacks) getActivity();
        } else {
            throw new RuntimeException("No instance of listener.");
        }
    }

    /**
     * Dispatches a home icon position. Every position except 8 (camera) and 13 (settings) also
     * logs home_icon_entry_click at the end. That includes positions with no case, and it happens
     * whether or not a permission is later granted.
     */
    @Override
    public final void onItemChanged(int position) {
        int entryType;

        switch (position) {
            case 8:
                EventLogger.logEvent("home_icon_camera_click");
                openCamera();
                break;
            case 14:
                openEditEntry(16, EditEntryType.EffectSource.IconMakeup);
                EventLogger.logEvent("home_icon_makeup_clicked");
                break;
            case 9:
                EventLogger.logEvent("home_icon_beauty_click");
                openEditEntry(1, EditEntryType.EffectSource.IconBeauty);
                break;
            case 15:
                openEditEntry(9, EditEntryType.EffectSource.IconBody);
                EventLogger.logEvent("home_icon_body_clicked");
                break;
            case 5:
                EventLogger.logEvent("home_icon_edit_click");
                // Maps the configured default edit page to an editor tab. For example "face" gives
                // 8, and an unrecognised value gives 7, the same as "adjust".
                switch (RemoteConfig2.getString("filter", "Application", "DefaultEditPage")) {
                    case "sticker":
                        entryType = 6;
                        break;
                    case "beauty":
                        entryType = 1;
                        break;
                    case "face":
                        entryType = 8;
                        break;
                    case "body":
                        entryType = 9;
                        break;
                    case "adjust":
                        entryType = 7;
                        break;
                    case "filter":
                        entryType = 0;
                        break;
                    default:
                        entryType = 7;
                        break;
                }
                openEditEntry(entryType, EditEntryType.EffectSource.IconEdit);
                break;
            case 4:
                // Computed at click time and captured by the callback, so the album receives 1 or
                // 0 as the config stood when the icon was tapped.
                int isThirdMode = PermissionConfig.getInstance().shouldShowThirdAppAlbumGuide() ? 1 : 0;
                // When isAdded() is false nothing opens, but the generic entry event below is still
                // logged.
                if (isAdded()) {
                    PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(getActivity(), AlbumActivity.class);
                            intent.putExtra("intent_extra_album_from_key", "intent_extra_album_from_home");
                            intent.putExtra("extra_show_interstitial_entry_ad", true);
                            intent.putExtra("intent_extra_show_third_app_album_guide", isThirdMode);
                            EventLogger.logEvent("home_icon_gallery_clicked");
                            startActivity(intent);
                            Analytics.onGalleryOpened();
                        }

                        @Override
                        public void onDenied() {
                        }
                    }, 3, "gallery");
                }
                break;
            case 3:
                // With a saved zodiac the result page opens directly with its number; otherwise
                // the intro page opens.
                if (ZodiacConfig.hasZodiac()) {
                    Intent intent = new Intent(getActivity(), ZodiacActivity.class);
                    intent.putExtra("zodiac_number", ZodiacConfig.getInstance().zodiacNumber);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), ZodiacIntroActivity.class));
                }
                break;
            case 11:
                EventLogger.logEvent("home_icon_funnyquiz_clicked");
                // intent is declared here. Cases 0, 1, 2 and 6 below reuse this declaration
                // because all cases of a switch share one scope, and each assigns it before use.
                Intent intent = new Intent(getActivity(), QuizActivity.class);
                startActivity(intent);
                break;
            case 0:
            case 1:
            case 2:
            case 6:
                // Position 6 matches no inner case, so the store opens without a default tab or
                // entry_from extra.
                intent = new Intent(getActivity(), StorePageActivity.class);
                intent.putExtra("extra_show_interstitial_entry_ad", true);
                switch (position) {
                    case 0:
                        intent.putExtra("intent_key_default_tab", "tab_live_sticker");
                        intent.putExtra("entry_from", 2);
                        EventLogger.logEvent("home_icon_effect_click");
                        break;
                    case 1:
                        intent.putExtra("intent_key_default_tab", "tab_sticker");
                        intent.putExtra("entry_from", 2);
                        EventLogger.logEvent("home_icon_sticker_clicked");
                        break;
                    case 2:
                        intent.putExtra("intent_key_default_tab", "tab_filter");
                        intent.putExtra("entry_from", 2);
                        break;
                    default:
                        Logger2.error("wrong entry num.");
                }
                startActivity(intent);
                EventLogger.logEvent("store_page_show", "form", "home_effects");
                break;
            case 12:
                EventLogger.logEvent("home_icon_bigcamera_clicked");
                openBigCamera();
                break;
            case 7:
                // Unlike position 4, this request does not check isAdded() first.
                PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getActivity(), AlbumActivity.class);
                        intent.putExtra("intent_extra_album_compound_photo", true);
                        intent.putExtra("intent_extra_album_from_key", "intent_extra_album_from_home");
                        intent.putExtra("extra_show_interstitial_entry_ad", true);
                        startActivity(intent);
                        EventLogger.logEvent("home_icon_collage_clicked");
                    }

                    @Override
                    public void onDenied() {

                    }
                }, 3, "editEntry");
                break;
            case 13:
                this.openSettings();
                break;
            default:
                break;
        }
        if (position != 8 && position != 13) {
            EventLogger.logEvent("home_icon_entry_click");
        }
    }

    protected final void openCamera() {
        // listener is set in onCreate, so this check only matters for calls made before then.
        if (this.listener != null) {
            this.listener.navigateTo(1, "icon_clicked", null);
        }

    }

    /**
     * Builds a single-photo album intent routed to the photo editor. entryEffect becomes the
     * editor tab and effectSource the entry type. Nothing happens when isAdded() is false or the
     * permission is denied.
     */
    private void openEditEntry(final int entryEffect, final EditEntryType.EffectSource effectSource) {
        if (isAdded()) {
            PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(getActivity(), AlbumActivity.class);

                    intent.putExtra("intent_extra_album_select_a_photo", true);
                    intent.putExtra("intent_extra_album_select_a_photo_should_return_data", false);
                    intent.putExtra("intent_extra_album_from_key", "intent_extra_album_from_home");
                    intent.putExtra("intent_extra_album_to_key", "intent_extra_album_to_edit_photo");
                    intent.putExtra("intent_extra_edit_tab", entryEffect);

                    intent.putExtra("extra_show_interstitial_entry_ad", true);
                    intent.putExtra("intent_extra_entry_type", effectSource);

                    startActivity(intent);

                }

                @Override
                public void onDenied() {
                }
            }, 3, "editEntry");
        }
    }


    /**
     * Opens the album for one photo routed to finger crop, passing the remotely configured
     * foreground URLs. Unlike openEditEntry, it does not check isAdded().
     */
    private void openBigCamera() {
        PermissionHelper.request(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("intent_extra_album_select_a_photo", true);
                intent.putExtra("intent_extra_album_select_a_photo_should_return_data", false);
                intent.putExtra("intent_extra_album_from_key", "intent_extra_album_from_home");
                intent.putExtra("intent_extra_album_to_key", "intent_extra_album_to_finger_crop");

                intent.putExtra("extra_show_interstitial_entry_ad", true);
                List<String> list = RemoteConfig2.getList("Application", "BigCamera", "Foreground");
                // Copied into an ArrayList because putStringArrayListExtra takes that type, not a
                // List.
                ArrayList<String> targetUrls = new ArrayList<>(list);
                intent.putStringArrayListExtra("intent_extra_photo_urls", targetUrls);

                startActivity(intent);
            }

            @Override
            public void onDenied() {
            }
        }, 3, "editEntry");
    }

    /**
     * Maps a hot feature index to an event label and editor tab, then opens the editor through
     * openEditEntry, or the big camera for index 12. For example, index 6 logs "lip_stick" and
     * opens tab 10. An index with no case logs "unknown" and opens tab 1.
     */
    @Override
    public final void onHotFeatureClick(HotFeatureItem item) {
        String label = "unknown";
        // The value 15 survives only for index 11 ("whiten"); every other case that reaches the
        // end assigns its own tab.
        int entryType = 15;
        boolean editPhoto = true;
        switch (item.index) {
            case 0:
                label = "male_abs";
                entryType = 2;
                break;
            case 1:
                label = "female_abs";
                entryType = 3;
                break;
            case 2:
            // Indexes 2 and 15 lead to the same hair dye entry.
            case 15:
                label = "hair_dye";
                entryType = 4;
                break;
            case 3:
                label = "pupil";
                entryType = 5;
                break;
            case 4:
                label = "facelift";
                entryType = 8;
                break;
            case 5:
                label = "slim";
                entryType = 12;
                break;
            case 6:
                label = "lip_stick";
                entryType = 10;
                break;
            case 7:
                label = "concealer";
                entryType = 11;
                break;
            case 8:
                label = "sexy";
                entryType = 13;
                break;
            case 9:
                label = "smooth";
                entryType = 14;
                break;
            case 10:
                label = "filter";
                entryType = 0;
                break;
            case 11:
                label = "whiten";
                break;
            case 12:
                label = "bigger";
                editPhoto = false;
                break;
            case 13:
                label = "makeup";
                entryType = 16;
                break;
            case 14:
                // Index 14 goes to the camera with the matching live sticker, or the string
                // "liveSticker" when none matches. It returns before either event below is logged.
                Object sticker = LiveStickerManager.getInstance().findSticker(item.getTitle());
                if (sticker == null) {
                    sticker = "liveSticker";
                }
                if (this.listener != null) {
                    this.listener.navigateTo(1, "hot_feature", sticker);
                }
                return;
            default:
                entryType = 1;
                break;
        }
        EventLogger.logEvent("hot_feature_clicked", "name", label);
        EventLogger.logEvent("home_icon_entry_click");
        if (!editPhoto) {
            // jump to big camera photo import page.
            this.openBigCamera();
        } else {
            openEditEntry(entryType, EditEntryType.EffectSource.HotFeatures);
        }
    }

    protected final void openSettings() {
        AdPreloader.getInstance().preload("FilterDownloadExpress", 1);
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing settings instance to the front
        // instead of creating another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        EventLogger.logEvent("camera_settings_clicked");
    }

}
