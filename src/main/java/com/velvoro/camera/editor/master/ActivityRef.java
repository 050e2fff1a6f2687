/*
 * Weak reference holder typed to Activity; the Activity can still be garbage-collected.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;

public final class ActivityRef
        extends WeakRef<Activity> {
    public ActivityRef(Activity paramActivity) {
        super(paramActivity);
    }
}
