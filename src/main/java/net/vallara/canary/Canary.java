package net.vallara.canary;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Leak watch of released objects: each watched object is held weakly, and count() tells how many
 * are still reachable.
 */
public final class Canary {
    public static final RefWatcher refWatcher = new RefWatcher();

    private Canary() {
    }

    public static final class RefWatcher {
        private final List<WeakReference<Object>> watched = new ArrayList<>();

        public synchronized void watch(Object o) {
            if (o == null) {
                return;
            }
            watched.add(new WeakReference<>(o));
            Log.v("Canary", "watching " + o.getClass().getSimpleName());
        }

        /** Watched objects not yet collected. */
        public synchronized int count() {
            for (Iterator<WeakReference<Object>> it = watched.iterator(); it.hasNext(); ) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            return watched.size();
        }
    }
}
