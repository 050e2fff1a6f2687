/*
 * Shows the filter groups from FilterAssets as a vertical list. Tapping a group opens
 * FilterGroupActivity with that group and the page's "entry_from" argument. An OK result for that
 * request is passed on to the host through dispatchVisibility. The groups are loaded in onCreate,
 * which runs before onCreateView builds the adapter from them.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.engine.filter.FilterGroup;

import java.util.ArrayList;

public final class FilterStorePage extends BaseFilterPage implements FilterGroupAdapter.OnFilterGroupClickListener {
    private RecyclerView recycler;
    private FilterGroupAdapter adapter;
    private ArrayList<FilterGroup> groups;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so the list is ready when the adapter is built from it.
        this.groups = FilterAssets.getFilterGroups();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recycler = (RecyclerView) inflater.inflate(R.layout.er, container, false);
        adapter = new FilterGroupAdapter(this, groups);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        // The spacing is read as whole pixels and goes below every row except the last.
        recycler.addItemDecoration(new FilterSpacingDecoration(requireContext().getResources().getDimensionPixelSize(R.dimen.jb)));
        recycler.setAdapter(adapter);
        return recycler;
    }

    @Override public final void show2() {
        super.show2();
        EventLogger.logEvent("filterStorePageShowed");
    }

    static final class FilterSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        private FilterSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The last item gets no bottom gap, so gaps appear only between rows. For example,
            // with 5 items, positions 0 to 3 get the spacing and position 4 gets 0.
            outRect.bottom = (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == parent.getAdapter().getItemCount() - 1) ? 0 : spacing;
        }
    }

    /**
     * The same code starts the activity and is checked in onActivityResult, so both places must
     * keep the same value.
     */
    private int   requestCode = 0;

    @Override public final void onFilterGroupClick(FilterGroup group) {
        // This needs arguments to be set on the fragment. If the "entry_from" key is missing,
        // getInt returns 0.
        int entry = getArguments().getInt("entry_from");
        Intent intent = new Intent(getActivity(), FilterGroupActivity.class);
        intent.putExtra("from", "store");
        intent.putExtra("filter_info_bundle", group);
        intent.putExtra("entry_from", entry);
        startActivityForResult(intent, requestCode);
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this page's own request reaches the host. Cancelled or foreign
        // results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            dispatchVisibility();
        }
    }

    @Override public final void onStop() {
        super.onStop();
    }
}
