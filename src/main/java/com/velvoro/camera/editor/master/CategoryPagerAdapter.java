/*
 * Supplies ViewPager pages, one horizontal RecyclerView per category, each backed by a
 * MakeUpAdapter whose item list comes from MakeUpManager. The constructor swaps the pager's
 * scroller and registers a page listener that refreshes every attached page's adapter on each page
 * change. Which item map is read depends on mode and on whether categories holds more than one
 * entry. Item selections from every page funnel through one wrapper into the shared listener.
 * Because getItemPosition forces every page to be rebuilt on notifyDataSetChanged, changes to
 * categories, category, mode or isSelectedIcon reach pages only through that rebuild.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.widget.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
public final class CategoryPagerAdapter extends PagerAdapter {
    /**
     * Page keys; its size is the page count, and when it has more than one entry each position's
     * key selects a pack item list.
     */
    List<String> categories = new ArrayList<>();
    /**
     * Key used for every page when categories has one entry or fewer, so the position is then
     * ignored.
     */
    String category = "";
    SelectionListener listener;
    /**
     * 0 reads the camera maps and passes true to MakeUpAdapter; any other value reads the edit
     * maps. Starts at 1.
     */
    int mode;
    private Activity activity;
    /**
     * Copied into each MakeUpAdapter only when its page is created.
     */
    boolean isSelectedIcon;


    public CategoryPagerAdapter(Activity activity, SelectionListener listener, final CustomViewPager controller) {
        this.activity = activity;
        this.listener = listener;
        mode = 1;
        // replace the pager's scroller to change its scroll speed
        try {
            Field aulScrollFactor = Class.forName("android.support.v4.view.ViewPager").getDeclaredField("mScroller");
            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(AppContext.getContext(), new ScrollInterpolator());
            fixedSpeedScroller.scrollDuration = 0;
            aulScrollFactor.setAccessible(true);
            aulScrollFactor.set(controller, fixedSpeedScroller);
        } catch (final Exception e) {
            // Reflection failures, such as a missing field, are only logged, and the pager keeps
            // its original scroller.
            e.printStackTrace();
        }
        controller.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every child is cast to RecyclerView, which holds because instantiateItem adds
                // only RecyclerViews; all attached pages are refreshed, not just the one at
                // position.
                for (int j = 0; j < controller.getChildCount(); j++) {
                    RecyclerView childRecyclerView = (RecyclerView) controller.getChildAt(j);
                    if (childRecyclerView != null) {
                        MakeUpAdapter adapter = (MakeUpAdapter) childRecyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView view = new RecyclerView(AppContext.getContext());
        view.setNestedScrollingEnabled(false);
        view.setHasFixedSize(true);
        List<MakeupItem> items;
        // Example: with categories ["Hot", "Glam"], mode 0 and position 1, this reads
        // packItemsCamera.get("Glam"). With a single entry, the field category is the key whatever
        // the position.
        if (categories.size() > 1) {
            if (mode == 0) {
                items = MakeUpManager.getInstance().packItemsCamera.get(categories.get(position));
            } else {
                items = MakeUpManager.getInstance().packItemsEdit.get(categories.get(position));
            }
        } else {
            if (mode == 0) {
                items = MakeUpManager.getInstance().singleItemsCamera.get(category);
            } else {
                items = MakeUpManager.getInstance().singleItemsEdit.get(category);
            }
        }

        // The wrapper reads the listener field at selection time and drops selections while it is
        // null.
        MakeUpAdapter adapter = new MakeUpAdapter(items, new SelectionListener() {
            @Override
            public void onSelected(MakeupItem item) {
                if (listener != null) {
                    listener.onSelected(item);
                }
            }

            @Override
            public void onSelected(String id) {
                if (listener != null) {
                    listener.onSelected(id);
                }
            }
        }, activity, view, (mode == 0));
        adapter.isSelectedIcon = isSelectedIcon;
        view.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        view.setLayoutManager(layoutManager);
        // The RecyclerView itself is returned as the page key, matching the identity test in
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String string;
        // Known keys map to localized strings, unknown keys are shown as they are, and a null key
        // shows the literal "Hot".
        String category = categories.get(position);
        if (category != null) {
            switch (category) {
                case "Hot": {
                    string = AppContext.getContext().getString(R.string.a10);
                    break;
                }
                case "Everyday": {
                    string = AppContext.getContext().getString(R.string.sl);
                    break;
                }
                case "Glam": {
                    string = AppContext.getContext().getString(R.string.vj);
                    break;
                }
                case "Girly": {
                    string = AppContext.getContext().getString(R.string.vh);
                    break;
                }
                case "Diva": {
                    string = AppContext.getContext().getString(R.string.r7);
                    break;
                }
                default: {
                    string = category;
                    break;
                }
            }
        } else {
            string = "Hot";
        }
        return string;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

}
