/*
 * Registers every ad placement name with AdConfigStore at a fixed integer kind, after first
 * activating the native standby placement group on NativeAdManager. Names starting express_ get 1,
 * names starting interstitial_ get 2, reward_video and H5Games_RewardedVideo get 3, and
 * native_screenshot_alert_show, Notification_Phantom and native_app_open get 0. The remaining
 * capitalised names, such as Charging_Alert or HomeButton, use 1 or 2. The registrations run in
 * sequence, so a name given twice ends with the value from its last call.
 */
package com.velvoro.camera.editor.master;

/**
 * 广告位配置
 */
public final class AdPlacementConfig {

    public static void registerAdPlacements() {
        NativeAdManager.getInstance().activatePlacements("AcbAdsNativeStandby");
        AdConfigStore.setPlacement("express_ad_single_photo_album_page", 1);  // 相册单张图片界面
        AdConfigStore.setPlacement("express_ad_private_photo_move_process", 1); // 移动到私密相册-处于loading状态
        AdConfigStore.setPlacement("express_ad_home_boost_finish_alert", 1); // [提速完成]提速结果弹窗
        AdConfigStore.setPlacement("express_ad_feature_download", 1);
        AdConfigStore.setPlacement("express_ad_photo_save", 1);
        AdConfigStore.setPlacement("express_ad_camera_to_home", 1); // (首页广告位) 从camera返回home
        AdConfigStore.setPlacement("express_ad_copy_link_downloading", 1);
        AdConfigStore.setPlacement("interstitial_photo_save", 2); // 保存弹窗内广告位
        AdConfigStore.setPlacement("interstitial_edit_exit", 2); // 退出编辑后出插屏
        AdConfigStore.setPlacement("interstitial_mirror_exit", 2); // 退出镜子后出插屏
        AdConfigStore.setPlacement("interstitial_home_icon_entry", 2); // 点击首页图标后出插屏
        AdConfigStore.setPlacement("interstitial_single_photo_album_delete_photo", 2); // 相册单张图片删除后出插屏
        AdConfigStore.setPlacement("interstitial_junk_clean_return", 2);
        AdConfigStore.setPlacement("interstitial_album_page_delete_photo", 2); // 相册页删除图片后出插屏
        AdConfigStore.setPlacement("interstitial_private_photo_move_done", 2);
        AdConfigStore.setPlacement("interstitial_home_boost_finish", 2); // [首页提速按钮]提速结果弹窗
        AdConfigStore.setPlacement("interstitial_feature_download_alert_close", 2);
        AdConfigStore.setPlacement("interstitial_horoscope_entry", 2); // 【horoscope】进入horoscope页面前出插屏
        AdConfigStore.setPlacement("interstitial_ins_copy_link_download_done", 2);
        AdConfigStore.setPlacement("interstitial_screenshot_save", 2); // (首页弹窗广告位)截屏弹窗-点击save
        AdConfigStore.setPlacement("interstitial_screenshot_edit_share", 2); // 【截屏编辑】编辑页点击share后出插屏
        AdConfigStore.setPlacement("interstitial_screenshot_share", 2); // (首页弹窗广告位)截屏弹窗-点击share
        AdConfigStore.setPlacement("interstitial_camera_to_home", 2); // 从camera返回home出插屏
        AdConfigStore.setPlacement("interstitial_recommended_effect_download", 2);
        AdConfigStore.setPlacement("interstitial_rewardvideo_effects_download", 2);

        AdConfigStore.setPlacement("native_screenshot_alert_show", 0);
        AdConfigStore.setPlacement("reward_video", 3);
        AdConfigStore.setPlacement("Charging_Alert", 1);
        AdConfigStore.setPlacement("AssistiveKey_BoostDone", 1);
        AdConfigStore.setPlacement("AssistiveKey_SemicircleOpen", 1);
        AdConfigStore.setPlacement("App_BoostDone", 1);
        AdConfigStore.setPlacement("Locker_Charging", 1);
        AdConfigStore.setPlacement("H5Games_Banner", 1);
        AdConfigStore.setPlacement("Toggle_BoostDone", 1);
        AdConfigStore.setPlacement("Toggle_BoostDone_Charging", 1);
        AdConfigStore.setPlacement("express_ad_share_image", 1); // 分享
        AdConfigStore.setPlacement("express_ad_clean_photo_top_content", 1); // 清理图片小图(【相册降重】清理照片顶部内容广告位(小图))
        AdConfigStore.setPlacement("Notification_List", 1);
        AdConfigStore.setPlacement("Charging_Report", 1);
        AdConfigStore.setPlacement("Charging_Improver", 1);
        AdConfigStore.setPlacement("Notification_Phantom", 0);

        // Kind 2 for the capitalised boost, home-button and game-entry slots, together with the
        // album-clean interstitial.
        AdConfigStore.setPlacement("App_AfterBoostDone", 2);
        AdConfigStore.setPlacement("HomeButton", 2);
        AdConfigStore.setPlacement("H5Games_EnterOrLeave", 2);
        AdConfigStore.setPlacement("AssistiveKey_AfterBoostDone", 2);
        AdConfigStore.setPlacement("interstitial_clean_photo_delete", 2); // 【相册降重】相册清理完成后弹窗
        AdConfigStore.setPlacement("Toggle_AfterBoostDone", 2);
        AdConfigStore.setPlacement("Toggle_AfterBoostDone_Charging", 2);

        // Shares kind 3 with reward_video above; native_app_open at 0 is the slot that the splash
        // and album-shortcut screens load.
        AdConfigStore.setPlacement("H5Games_RewardedVideo", 3);
        AdConfigStore.setPlacement("native_app_open", 0);
        // Both conditions must hold: HomePolicy must not force the home page, and the remote flag
        // Application/Ads/HomePage/IsEnable, which defaults to false when absent, must be true.
        boolean isHomeEnabled = !HomePolicy.shouldOpenHome() && RemoteConfig2.getBoolean(false, "Application", "Ads", "HomePage", "IsEnable");
        if (isHomeEnabled) {
            // Same name and kind as the earlier registration; with either condition false, this
            // second call is skipped.
            AdConfigStore.setPlacement("express_ad_camera_to_home", 1);
        }
    }

}
