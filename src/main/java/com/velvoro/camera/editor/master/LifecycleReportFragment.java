/*
 * Turns an activity's framework lifecycle into lifecycle events by riding along as a UI-less
 * fragment. attachTo adds one such fragment per activity. Each of the fragment's lifecycle
 * callbacks then forwards the matching event to the activity's LifecycleRegistry. ON_CREATE is
 * sent from onActivityCreated, so the activity is already created when it arrives.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.os.Bundle;

public final class LifecycleReportFragment extends Fragment {
    private static final String REPORT_FRAGMENT_TAG = "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag";
    private LifecycleReportFragment.LifecycleListener listener;

    /**
     * The tag lookup keeps repeated calls from adding a second fragment.
     * executePendingTransactions runs the add at once, so the fragment is attached before this
     * method returns rather than on a later pass.
     */
    public static void attachTo(Activity act) {
        FragmentManager fragmentManager = act.getFragmentManager();
        if (fragmentManager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
            Fragment fragment = new LifecycleReportFragment();
            fragmentManager.beginTransaction().add(fragment, REPORT_FRAGMENT_TAG).commit();
            fragmentManager.executePendingTransactions();
        }

    }

    public LifecycleReportFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Cleared after the final event, so a destroyed fragment holds no listener.
        this.listener = null;
    }

    /**
     * Works only when the activity exposes a LifecycleRegistry, either through
     * LifecycleRegistryOwner or through a LifecycleOwner whose lifecycle is a registry. Any other
     * activity, or a null one after detach, gets no event.
     */
    private void dispatchLifecycleEvent(Lifecycle.Event event) {

        Activity activity = this.getActivity();
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner)activity).getLifecycle().handleLifecycleEvent(event);
        } else {
            if (activity instanceof LifecycleOwner) {
                Lifecycle lifecycle = ((LifecycleOwner)activity).getLifecycle();
                if (lifecycle instanceof LifecycleRegistry) {
                    ((LifecycleRegistry)lifecycle).handleLifecycleEvent(event);
                }
            }

        }
    }

    interface LifecycleListener {
    }
}
