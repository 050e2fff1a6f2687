package com.velvoro.camera.editor.master;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds state per view, lookups of views by index and by name, and a set of scrap views.
 */
final class ViewCache {

    final ArrayMap2<View, ViewState> viewStates = new ArrayMap2<>();
    final SparseArray<View> indexedViews = new SparseArray<>();

    final ArraySet2<View> scrapViews = new ArraySet2<>();
    final ArrayMap2<String, View> namedViews = new ArrayMap2<>();

}
