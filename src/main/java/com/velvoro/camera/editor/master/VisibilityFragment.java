package com.velvoro.camera.editor.master;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

// Tracks whether this fragment is really visible, taking its parent fragments into account.
public class VisibilityFragment extends Fragment {

    private Handler handler = new Handler();
    private boolean shown = false;

    @Override
    public final void onResume() {
        super.onResume();
        // Shown only when the user-visible hint is set and every parent fragment up the chain
        // also has its user-visible hint set.
        shown = getUserVisibleHint() && isParentVisible(this);
        if (shown) {
            show2();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels queued show/hide posts so none of them runs after this.
        handler.removeCallbacksAndMessages(null);
        boolean parentVisible = isParentVisible(this);
        if (!parentVisible && !shown) return;
        if (shown) {
            hide();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (!isResumed()) return;
        boolean parentVisible = isParentVisible(this);
        if (!parentVisible) return;
        // Only the latest visibility change stays queued, and posting defers the show2/hide call
        // to a later handler pass.
        handler.removeCallbacksAndMessages(null);
        if (visible) {
            handler.post(this::showIfNeeded);
        } else {
            handler.post(this::hideIfNeeded);
        }
        // Recurses through all descendants, including ones that are not VisibilityFragments, so
        // nested ones re-evaluate.
        dispatchToChildren(this);
    }

    private void dispatchVisibility() {
        if (!isResumed()) return;
        handler.removeCallbacksAndMessages(null);
        if (getUserVisibleHint() && isParentVisible(this)) {
            handler.post(this::showIfNeeded);
        } else {
            handler.post(this::hideIfNeeded);
        }
    }

    private void showIfNeeded() {
        if (shown) return;
        show2();
    }

    private void hideIfNeeded() {
        if (!shown) return;
        hide();
    }

    /**
     * Overrides must call super; otherwise shown falls out of sync and showIfNeeded/hideIfNeeded
     * repeat or skip calls.
     */
    public void show2() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    private boolean isParentVisible(Fragment fragment) {
        // True when there is no parent fragment. Otherwise the parent must have its user-visible
        // hint set, checked recursively up the chain.
        Fragment parent = fragment.getParentFragment();
        return parent == null || (parent.getUserVisibleHint() && isParentVisible(parent));
    }

    private void dispatchToChildren(Fragment fragment) {
        FragmentManager fm = fragment.isAdded() ? fragment.getChildFragmentManager() : null;
        if (fm == null) return;
        List<Fragment> fragments = fm.getFragments();
        for (Fragment child : fragments) {
            if (child instanceof VisibilityFragment) {
                VisibilityFragment visibilityFragment = (VisibilityFragment) child;
                visibilityFragment.dispatchVisibility();
            }
            dispatchToChildren(child);
        }
    }
}
