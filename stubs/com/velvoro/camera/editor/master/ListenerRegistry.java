// Stand-in for play-services-base's listener registry (zaab): the calls whose listeners a client registered.
package com.velvoro.camera.editor.master;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ListenerRegistry {
    /** Call -> true when it registers a listener, false when it unregisters one. */
    final Map<BasePendingResult<?>, Boolean> calls =
            Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());
}
