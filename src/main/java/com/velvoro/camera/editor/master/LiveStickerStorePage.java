/*
 * Builds the live sticker store as a horizontal strip of group tabs above a ViewPager of group
 * pages. Swiping a page moves the tab selection, and tapping a tab moves the pager. onCreate drops
 * the "my" group and finds which group holds the default sticker named in the arguments.
 * onCreateView then uses that position to preselect the tab, the page and the sticker's index in
 * the pager adapter.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.livesticker.LiveSticker;
import com.keyboard.colorcam.livesticker.LiveStickerGroup;
import android.support.v4.view.ViewPager;

import java.util.List;

public final class LiveStickerStorePage extends BaseFilterPage
        implements LiveStickerGroupAdapter.OnGroupSelectListener {

    private List<LiveStickerGroup> groups;
    private RecyclerView           groupList;
    private LiveStickerGroupAdapter groupAdapter;
    private ViewPager stickerPager;
    private LiveSticker defaultSticker;
    private int         defaultPosition;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned list is changed in place by the remove below, and this page then uses it
        // for both adapters.
        List<LiveStickerGroup> all = LiveStickerManager.getInstance().getGroups();
        LiveStickerGroup myGroup = null;
        for (LiveStickerGroup group : all) {
            // The loop stops at the first group named "my", so only that one is removed.
            if ("my".equals(group.name)) {
                myGroup = group;
                break;
            }
        }
        if (myGroup != null) {
            all.remove(myGroup);
        }
        this.groups = all;
        if (getArguments() != null) {
            String defaultStickerId =
                    getArguments().getString("default_live_sticker", "none");
            defaultSticker = LiveStickerManager.getInstance().findSticker(defaultStickerId);
        }
        // The first group that contains the sticker wins. If no group contains it, or
        // defaultSticker is null, defaultPosition keeps its default of 0.
        for (int i = 0; i < groups.size(); i++) {
            LiveStickerGroup g = groups.get(i);
            if (g.stickers.contains(defaultSticker)) {
                defaultPosition = i;
                break;
            }
        }
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ev, container, false);
        this.groupList = (RecyclerView) contentView.findViewById(R.id.a79);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        groupList.setLayoutManager(layoutManager);
        groupAdapter = new LiveStickerGroupAdapter(groups, this);
        groupList.setAdapter(groupAdapter);
        groupList.addItemDecoration(new GroupSpacingDecoration());

        LiveStickerGroupPagerAdapter2 pagerAdapter =
                new LiveStickerGroupPagerAdapter2(getChildFragmentManager(), groups);
        stickerPager = (ViewPager) contentView.findViewById(R.id.a7_);
        stickerPager.setAdapter(pagerAdapter);
        // Preselection happens only when the default sticker was found. Otherwise the pager and
        // the tabs start at position 0.
        if(defaultSticker != null) {
            stickerPager.setCurrentItem(defaultPosition);
            groupList.getLayoutManager().scrollToPosition(defaultPosition);
            groupAdapter.setSelectedPosition(defaultPosition);
            // The index is -1 when the chosen group doesn't contain the sticker, which is the
            // fallback-to-0 case. The pending selection is then the first sticker.
            int stickerIndex = groups.get(defaultPosition).stickers.indexOf(defaultSticker);
            pagerAdapter.currentPosition = defaultPosition;
            if (stickerIndex < 0) {
                pagerAdapter.pendingSelection = 0;
            } else {
                pagerAdapter.pendingSelection = stickerIndex;
            }
        }

        stickerPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            // Keeps the tab strip in step when the user swipes, by scrolling to the new page's tab
            // and highlighting it.
            @Override public void onPageSelected(int position) {
                groupList.getLayoutManager().scrollToPosition(position);
                groupAdapter.setSelectedPosition(position);
            }

            @Override public void onPageScrollStateChanged(int position) {
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        return contentView;
    }

    @Override public final void show2() {
        super.show2();
        EventLogger.logEvent("liveStickerStorePageShowed");
    }

    /**
     * A tab tap moves the pager. The page listener above then scrolls and highlights the same tab.
     */
    @Override public final void onItemSelected(int position) {
        stickerPager.setCurrentItem(position);
    }

    final class GroupSpacingDecoration extends RecyclerView.ItemDecoration {
        private int edgeSpacing;

        GroupSpacingDecoration() {
            // requireContext throws unless the fragment is attached. This decoration is built in
            // onCreateView, when a context is there.
            this.edgeSpacing = (int) requireContext().getResources().getDimension(R.dimen.ku);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int adapterPosition = parent.getChildLayoutPosition(view);
            // Only the first tab gets a left margin, which gives the strip a leading edge gap. All
            // other tabs get no left margin.
            if (adapterPosition == 0) {
                outRect.left = edgeSpacing;
            } else {
                outRect.left = 0;
            }
        }
    }
}
