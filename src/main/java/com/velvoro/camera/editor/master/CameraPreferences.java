/*
 * Static getters and setters over one SharedPrefs store named camera_preferences, holding camera
 * settings: one-time guide and alert flags, preview quality, beauty levels and the chosen filter
 * name. The guide and alert setters only ever write true, so once a guide is marked shown it stays
 * marked. Each beauty-level getter passes an integer resource to RemoteConfig2 under
 * Application/DefaultValue to get its default, returns the stored value if one exists and logs
 * both values. The live-sticker white level instead falls back to the current skin-smooth level.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;

public final class CameraPreferences {

    /**
     * The store is created once, when the class loads, from the application context. The lint
     * suppression covers keeping it in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static SharedPrefs prefs = SharedPrefs.getInstance(AppContext.getContext(), "camera_preferences");

    public static void setPreviewQuality(int quality) {
        prefs.putInt("preference_camera_preview_quality_int", quality);
    }

    public static int getPreviewQuality() {
        // Returns 0 when no quality has ever been stored.
        return prefs.getInt("preference_camera_preview_quality_int", 0);
    }

    public static void setUserHasSavedPhoto() {
        prefs.putBoolean("USER_HAS_SAVED_PHOTO", true);
    }

    public static void setPrivateAlbumTitleGuideShown() {
        prefs.putBoolean("KEY_PRIVATE_ALBUM_TITLE_GUIDE", true);
    }

    public static boolean isPrivateAlbumTitleGuideShown() {
        return prefs.getBoolean("KEY_PRIVATE_ALBUM_TITLE_GUIDE", false);
    }


    public static void setPrivateAlbumAddButtonGuideShown() {
        prefs.putBoolean("KEY_PRIVATE_ALBUM_ADD_BUTTON_GUIDE", true);
    }

    /**
     * 私密相册 大按钮教程是否显示过
     */
    public static boolean isAlbumBigCameraGuideShown() {
        return prefs.getBoolean("ALBUM_BIG_CAMERA_GUIDE_SHOWED", false);
    }

    /**
     * 记录私密相册的大按钮教程已经显示过
     */
    public static void setAlbumBigCameraGuideShown() {
        prefs.putBoolean("ALBUM_BIG_CAMERA_GUIDE_SHOWED", true);
    }

    /**
     * 贴纸页 下一步教程是否显示过
     */
    public static boolean isFingerNextStepGuideShown() {
        return prefs.getBoolean("FINGER_NEXT_STEP_GUIDE_SHOWED", false);
    }

    /**
     * 记录贴纸页 下一步教程 显示过
     */
    public static void setFingerNextStepGuideShown() {
        prefs.putBoolean("FINGER_NEXT_STEP_GUIDE_SHOWED", true);
    }

    /**
     * 贴纸页 选择教程是否显示过
     */
    public static boolean isFingerChooseGuideShown() {
        return prefs.getBoolean("FINGER_CHOOSE_GUIDE_SHOWED", false);
    }

    /**
     * 记录贴纸页 选择教程 显示过
     */
    public static void setFingerChooseGuideShown() {
        prefs.putBoolean("FINGER_CHOOSE_GUIDE_SHOWED", true);
    }

    /**
     * 贴纸页 手势教学是否显示过
     */
    public static boolean isFingerGeneralGuideShown() {
        return prefs.getBoolean("FINGER_GENERAL_GUIDE_SHOWED", false);

    }

    /**
     * 记录贴纸页 手势教学 显示过
     */
    public static void setFingerGeneralGuideShown() {
        prefs.putBoolean("FINGER_GENERAL_GUIDE_SHOWED",true);
    }

    public static boolean isPrivateAlbumAddButtonGuideShown() {

        return prefs.getBoolean("KEY_PRIVATE_ALBUM_ADD_BUTTON_GUIDE", false);
    }

    /**
     * 记录锁屏按钮的教程已显示
     */
    public static void setPrivateAlbumLockButtonGuideShown() {
        prefs.putBoolean("PRIVATE_ALBUM_LOCK_BUTTON_GUIDE", true);
    }

    /**
     * 是否显示了锁屏按钮的教程
     */
    public static boolean isPrivateAlbumLockButtonGuideShown() {
        return prefs.getBoolean("PRIVATE_ALBUM_LOCK_BUTTON_GUIDE", false);
    }

    //设置贴纸等级
    public static void setLiveStickerLevelWhite(int levelWhite) {
        prefs.putInt("live_sticker_level_white", levelWhite);
    }

    //获取贴纸等级
    public static int getLiveStickerLevelWhite() {
        // With no stored value, this goes through getSkinSmoothLevel, so the default follows the
        // stored or remote skin-smooth level and that method's log line is also written.
        return prefs.getInt("live_sticker_level_white", getSkinSmoothLevel());
    }

    //设置大眼等级
    public static void setEyeEnlargeLevel(int level) {
        prefs.putInt("eye_enlarge_level", level);
    }


    //设置瘦脸等级
    public static void setFaceLiftLevel(int level) {
        prefs.putInt("face_lift_level", level);
    }

    //设置美肤等级
    public static void setSkinSmoothLevel(int level) {
        prefs.putInt("skin_smooth_level", level);
    }

    //设置美白等级
    public static void setWhiteLevel(int level) {
        prefs.putInt("white_level", level);
    }


    //设置滤镜名字
    public static void setFilterName(String name) {
        prefs.putString("filter_name", name);
    }


    //获取大眼等级
    public static int getEyeEnlargeLevel() {
        // The integer resource k goes to RemoteConfig2.getInt along with the key path ending in
        // enlargeEye. The result is only used when eye_enlarge_level has never been stored.
        int defaultValue = RemoteConfig2.getInt(AppContext.getContext().getResources().getInteger(R.integer.k), "Application", "DefaultValue", "enlargeEye");
        int val = prefs.getInt("eye_enlarge_level", defaultValue);
        Logger2.log("camera_preferences", "getEyeEnlargeLevel: " + val + " defaultValue: " + defaultValue);
        return val;
    }

    //获取瘦脸等级
    public static int getFaceLiftLevel() {
        // Same lookup as getEyeEnlargeLevel, with resource l and key faceLift.
        int defaultValue = RemoteConfig2.getInt(AppContext.getContext().getResources().getInteger(R.integer.l), "Application", "DefaultValue", "faceLift");
        int val = prefs.getInt("face_lift_level", defaultValue);
        Logger2.log("camera_preferences", "getFaceLiftLevel: " + val + " defaultValue: " + defaultValue);
        return val;
    }

    //获取美肤等级
    public static int getSkinSmoothLevel() {
        // Same lookup as getEyeEnlargeLevel, with resource m and key skinSmooth;
        // getLiveStickerLevelWhite also uses it as its default.
        int defaultValue = RemoteConfig2.getInt(AppContext.getContext().getResources().getInteger(R.integer.m), "Application", "DefaultValue", "skinSmooth");
        int val = prefs.getInt("skin_smooth_level", defaultValue);
        Logger2.log("camera_preferences", "getSkinSmoothLevel: " + val + " defaultValue: " + defaultValue);
        return val;
    }

    //获取美白等级
    public static int getWhiteLevel() {
        // Same lookup as getEyeEnlargeLevel, with resource n and key skinWhite.
        int defaultValue = RemoteConfig2.getInt(AppContext.getContext().getResources().getInteger(R.integer.n), "Application", "DefaultValue", "skinWhite");
        int val = prefs.getInt("white_level", defaultValue);
        Logger2.log("camera_preferences", "getWhiteLevel: " + val + " defaultValue: " + defaultValue);
        return val;
    }

    //用户修改了美化等级
    public static void setUserHasAdjustBeautyLevel(boolean bValue) {
        // Unlike the guide flags, this flag takes the caller's value, so it can be set back to
        // false.
        prefs.putBoolean("user_has_adjust_beauty_level", bValue);
    }


    //获取滤镜名字
    public static String getFilterName() {
        // Falls back to the filter name RA1 when none has been saved.
        return prefs.getString("filter_name", "RA1");
    }

    //私密相册卸载提醒是否显示过
    public static boolean isPrivateAlbumUninstallAlert() {
        return prefs.getBoolean("PRIVATE_ALBUM_UNINSTALL_ALERT", false);
    }

    public static void setPrivateAlbumUninstallAlert() {
        prefs.putBoolean("PRIVATE_ALBUM_UNINSTALL_ALERT", true);
    }

}
