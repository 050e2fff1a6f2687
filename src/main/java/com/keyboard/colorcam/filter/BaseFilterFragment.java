package com.keyboard.colorcam.filter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.engine.filter.FilterInfo;
import com.velvoro.camera.editor.master.AnimatedFragment;
import com.velvoro.camera.editor.master.FilterAdapter;
import com.velvoro.camera.editor.master.FilterAssets;
import com.velvoro.camera.editor.master.FilterStripFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Panel listing the filters, for the camera (mode 1) and the photo editor (mode 2). The selection
 * goes to the listener: the one set, or else the parent fragment when it is a FilterSelectListener.
 */
public abstract class BaseFilterFragment extends AnimatedFragment {
    public static final int MODE_CAMERA = 1;
    public static final int MODE_EDITOR = 2;

    protected Bundle arguments;
    protected int bottomPadding;
    protected int mode;
    protected String source;
    protected RecyclerView recyclerView;
    protected FilterAdapter adapter;
    protected List<FilterInfo> filters = new ArrayList<>();
    protected FilterAdapter.FilterSelectListener listener;

    /**
     * The camera's strip: selected is the filter name to highlight, panelHeight the room the panel
     * leaves under the strip, backgroundMode whether the panel lies over the plain background.
     */
    public static BaseFilterFragment newInstance(String selected, int mode, int panelHeight, boolean backgroundMode) {
        BaseFilterFragment fragment = new FilterStripFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filterInfo", selected);
        bundle.putInt("mode", mode);
        bundle.putInt("panel_height", panelHeight);
        bundle.putBoolean("current_background_mode_due_to_preview_ratio", backgroundMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The photo editor's strip.
     */
    public static BaseFilterFragment newInstance(String selected) {
        return newInstance(selected, MODE_EDITOR, 0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        mode = arguments.getInt("mode", MODE_EDITOR);
        bottomPadding = arguments.getInt("panel_height", 0);
        source = mode == MODE_CAMERA ? "camera" : "edit";
        filters = new ArrayList<>(Arrays.asList(FilterAssets.getFilters()));
        // The strip ends with the store entry (the adapters' type "store"), which opens the filter store.
        filters.add(new FilterInfo("store", "store"));
        if (listener == null && getParentFragment() instanceof FilterAdapter.FilterSelectListener) {
            listener = (FilterAdapter.FilterSelectListener) getParentFragment();
        }
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /**
     * The context for resources (the fragment must be attached).
     */
    protected Context getViewContext() {
        return requireContext();
    }

    protected Context getHostContext() {
        return getContext();
    }

    protected Activity getHostActivity() {
        return getActivity();
    }

    public void setOnFilterSelectListener(FilterAdapter.FilterSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights filter (null: the first, the original) and scrolls to it.
     */
    public void setSelectedFilter(FilterInfo filter) {
        int index = indexOfFilter(filter == null ? null : filter.name);
        if (adapter != null) {
            adapter.setSelectedIndex(index);
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    /**
     * The position of the named filter, 0 when it is not listed.
     */
    protected int indexOfFilter(String name) {
        for (int i = 0; i < filters.size(); i++) {
            if (TextUtils.equals(filters.get(i).name, name)) {
                return i;
            }
        }
        return 0;
    }
}
