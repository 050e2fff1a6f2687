/*
 * Fragment base that keeps its host activity as a completion callback when that activity
 * implements Callback, so subclasses can notify it through dispatchVisibility.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;

public class BaseFilterPage extends VisibilityFragment {
    private Callback callback;

    @Override public final void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that don't implement Callback leave the field null, and dispatchVisibility then
        // does nothing.
        if (context instanceof Callback) {
            this.callback = (Callback) context;
        }
    }

    protected final void dispatchVisibility() {
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }

    public interface Callback {
        void onFinished();
    }
}
