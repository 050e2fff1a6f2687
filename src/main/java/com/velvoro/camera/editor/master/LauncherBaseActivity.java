/*
 * Base launch activity that logs camera_opened on every creation, plus an icon-click event
 * carrying the install type when the activity starts from the home-screen launcher intent.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher页基类，进行入口事件统计
 */
public class LauncherBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate also runs on recreation, such as after a configuration change, so this event
        // can repeat within one launch.
        EventLogger.logEvent("camera_opened", "entry", "camera_icon_clicked");
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // 从桌面图标启动
            EventLogger.logEvent("app_open_icon_clicked", "icon", "camera",
                    "install_type", InstallTypeProvider.getInstallType());
        }
    }
}
