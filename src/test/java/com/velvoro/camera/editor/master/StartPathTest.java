/*
 * Follows a cold start the way the launcher runs it. The test resolves the MAIN/LAUNCHER activity
 * through the package manager and runs it with that launch intent. It gives the splash ad four
 * seconds of main-looper time, skips the ad, and builds MainActivity from the intent the splash
 * screen started. Finally it checks that the home page is the pager's first item, is resumed, and
 * that its list holds seven rows.
 */
package com.velvoro.camera.editor.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app starts from its launcher activity, past the splash ad, to the home page of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void launcherOpensHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asking the package manager rather than naming a class keeps the test on whatever
        // activity the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch).setup();

        // The stand-in's test ad arrives and takes the splash screen; the user skips it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The ad view is the first child of ad_container, and its adLoaded flag shows that the
        // load finished within the four seconds idled above.
        assertTrue(((NativeAdLoader) ((ViewGroup) splash.get().findViewById(R.id.ad_container)).getChildAt(0)).adLoaded);
        // Clicking the a5c view must finish the splash screen and start the next activity.
        splash.get().findViewById(R.id.a5c).performClick();
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the very intent the splash screen started, so any extras it
        // carries reach the main page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling lets the pager attach its fragments before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.w9);
        assertEquals(0, pager.getCurrentItem());
        HomeFragment home = null;
        // Scanning every fragment keeps the lookup independent of the tags the pager gives its
        // pages.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = (HomeFragment) fragment;
            }
        }
        assertNotNull(home);
        assertTrue(home.isResumed());
        RecyclerView list = home.getView().findViewById(R.id.ev);
        // The menu row and the six hot-feature rows.
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
