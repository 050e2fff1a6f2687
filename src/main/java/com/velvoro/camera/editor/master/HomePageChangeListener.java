/*
 * Turns ViewPager scroll callbacks into swipe analytics. A drag start and the selected page are
 * recorded on EditorHomeActivity, and when scrolling becomes idle an event is logged only if a
 * drag happened. Both markers are then reset to -1.
 */
package com.velvoro.camera.editor.master;

import android.support.v4.view.ViewPager;

final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    HomePageChangeListener(EditorHomeActivity activity) { home = activity; }
    final EditorHomeActivity home;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        home.pendingPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            home.dragState = state;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Page changes made through setCurrentItem never set dragState, so they log nothing
            // here. For example, a drag to page 1 goes DRAGGING, then selects 1, then IDLE, and
            // logs home_icon_camera_clicked from slide.
            switch (home.dragState) {
                default:
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    switch (home.pendingPage) {
                        case 0:
                            EventLogger.logEvent("camera_home_enter", "from", "camera_slide");
                            Logger2.log("page CAME SLIDE");
                            break;
                        case 1:
                            EventLogger.logEvent("home_icon_camera_clicked", "from", "slide");
                            Logger2.log("page HOME SLIDE");
                            break;
                    }
            }

            home.dragState = -1;
            home.pendingPage = -1;
        }
    }
}
