/*
 * Holds four shared collections: view states keyed by view, views by integer index, a set of views
 * and views by name; it declares them and has no logic.
 */
package com.velvoro.camera.editor.master;

import android.util.SparseArray;
import android.view.View;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;
import android.support.transition.TransitionValues;
final class ViewCache {

    final ArrayMap<View, TransitionValues> viewStates = new ArrayMap<>();
    final SparseArray<View> indexedViews = new SparseArray<>();

    final ArraySet<View> scrapViews = new ArraySet<>();
    final ArrayMap<String, View> namedViews = new ArrayMap<>();

}
