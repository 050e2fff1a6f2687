package com.velvoro.camera.editor.master;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

/**
 * The main screen: page 0 is the home page and page 1 the camera.
 */
public class MainActivity extends EditorHomeActivity {

    @Override
    protected Fragment createHomeFragment() {
        return new HomeFragment();
    }

    @Override
    protected Fragment createCameraFragment() {
        return new CameraModeFragment();
    }

    /**
     * The camera page is resumed even while home is shown, so its permission dialog appears only
     * when the camera page is the current one.
     */
    @Override
    public boolean shouldShowPermissionDialog() {
        ViewPager pager = findViewById(R.id.w9);
        return pager != null && pager.getCurrentItem() == 1;
    }

    /**
     * The camera still starts without the permission; it asks again on its next resume.
     */
    @Override
    public void onCameraPermissionMissing() {
        Logger2.debug("MainActivity", "camera permission missing");
    }

    /**
     * The frozen photo with its ad hides the live camera; swiping to home stays off until the
     * camera shows again.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        setPagingEnabled(visible);
    }
}
