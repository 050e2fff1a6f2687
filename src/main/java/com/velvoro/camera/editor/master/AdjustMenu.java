/*
 * Shows a horizontal strip of seven tone adjustments and one shared seek bar over the preview, and
 * chains every adjustment the user has moved into a single group filter on glView. The static
 * menuItems list feeds EditMenuAdapter. Tapping an item changes selectedMenu and reloads the seek
 * bar with that effect's saved progress and minimum. The seek listener creates a MenuEntry the
 * first time an effect gets a nonzero value, rebuilds the group from menuEntries in creation
 * order, and then drives that entry's adjuster. applyFeature hands the group to the editor, and
 * needsConfirm reports whether any entry exists.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.colorcam.widget.CustomSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdjustMenu extends BaseEditPage {
    /**
     * Shared by every instance. The unmodifiable wrapper stops the list from growing or shrinking,
     * but the items' public selected flags can still change.
     */
    private static final List<MakeUpCategory> menuItems;

    static {
        List<MakeUpCategory> temp = new ArrayList<>();
        temp.add(new MakeUpCategory("MENU_BRIGHTNESS", R.drawable.ic_brightness, R.string.a9e));
        temp.add(new MakeUpCategory("MENU_CONTRAST", R.drawable.ic_contrast, R.string.a9f));
        temp.add(new MakeUpCategory("MENU_VIGNETTE", R.drawable.ic_vignette, R.string.a9n));
        temp.add(new MakeUpCategory("MENU_FADE", R.drawable.ic_fade, R.string.a9i));
        temp.add(new MakeUpCategory("MENU_TEMPERATURE", R.drawable.ic_temperature, R.string.a9m));
        temp.add(new MakeUpCategory("MENU_SATURATION", R.drawable.ic_saturation, R.string.a9k));
        temp.add(new MakeUpCategory("MENU_SHARPEN", R.drawable.ic_sharpen, R.string.a9l));

        // Marks brightness as the first highlighted item, which matches the default value of
        // selectedMenu.
        temp.get(0).selected = true;
        menuItems =  Collections.unmodifiableList(temp);
    }

    /**
     * Key of the effect the seek bar is editing now. It must be one of the keys in menuItems,
     * because MenuEntry throws on any other key.
     */
    private String selectedMenu = "MENU_BRIGHTNESS";
    /**
     * One adjustment the user has touched: its filter, its last seek value and the adjuster that
     * maps a seek value onto that filter.
     */
    final class MenuEntry {
        public String menuName;
        public Processor filter;
        int progress;
        FilterTools.FilterAdjuster filterState;

        MenuEntry(String key) {
            this.menuName = key;
            this.progress = 0;

            int effect;
            switch (key) {
                case "MENU_BRIGHTNESS":
                    effect = FilterTools.FilterType.BRIGHTNESS;
                    break;
                case "MENU_CONTRAST":
                    effect = FilterTools.FilterType.CONTRAST;
                    break;
                case "MENU_FADE":
                    effect = FilterTools.FilterType.FADE;
                    break;
                case "MENU_SATURATION":
                    effect = FilterTools.FilterType.SATURATION;
                    break;
                case "MENU_TEMPERATURE":
                    effect = FilterTools.FilterType.TEMPERATURE;
                    break;
                case "MENU_SHARPEN":
                    effect = FilterTools.FilterType.SHARPEN;
                    break;
                case "MENU_VIGNETTE":
                    effect = FilterTools.FilterType.VIGNETTE;
                    break;
                default:
                    // Any key outside the seven menu items fails here, before a filter is built.
                    throw new RuntimeException("Invalid name");
            }
            this.filter = FilterTools.createFilter(context, effect);
            this.filterState = new FilterTools.FilterAdjuster(this.filter);
        }
    }

    public AdjustMenu(Activity activity, Bundle state) {
        super(activity, state);
    }

    @Override
    public final void setupViews(int resultCode) {
        super.setupViews(resultCode);

        // list
        RecyclerView list = new RecyclerView(context);
        // Number of items that fit across the strip: 7.5 in landscape and 5.5 in portrait.
        final float viewCount = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 7.5f : 5.5f;
        // Caps the visible count at the item count. With seven items, portrait gives 5.5, which
        // leaves half an item showing, and landscape gives 7, since 7 is below 7.5.
        float visibleCountOfThisMenu = menuItems.size() < viewCount ? menuItems.size() : viewCount;
        EditMenuAdapter adapter = new EditMenuAdapter(visibleCountOfThisMenu, true);
        adapter.setMenuItems(menuItems);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        optionsLayout.addView(list, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        adapter.setOnMenuClickListener((eventView, data) -> onMenuSelected(eventView, data));

        // add a progressbar to oveylay
        View seekView = View.inflate(context, R.layout.eg, null);
        overlayLayout.addView(seekView);
        seekBar = (CustomSeekBar) seekView.findViewById(R.id.a4c);
        seekBar.setVisibility(View.VISIBLE);
        // Starts at 0 with the minimum for the default brightness effect, which is -100.
        seekBar.setProgressAndMin(0, menuGroup(selectedMenu));
        seekBar.setOnProgressChangedListener(new CustomSeekBar.SimpleProgressChangedListener() {
            @Override
            public final void onProgressChanged(int progress, float scale) {
                // apply filter
                MenuEntry entry = findEntry(selectedMenu);
                // A zero on an effect that has no entry leaves it out of the chain, so selecting
                // effects without moving the bar adds nothing to menuEntries and does not affect
                // needsConfirm.
                if (entry == null && progress == 0) {
                    // no менять
                    return;
                }else if (entry == null) {
                    // First nonzero value for this effect: record it and rebuild the group from
                    // all entries, so the new filter joins the chain after the ones created
                    // earlier.
                    entry = new MenuEntry(selectedMenu);
                    menuEntries.add(entry);

                    List<Processor> filterGroup = new ArrayList<>();
                    // collect

                    for(AdjustMenu.MenuEntry e : menuEntries) {
                        filterGroup.add(e.filter);
                    }
                    glView.setFilter(GroupFilter.create(filterGroup));
                }

                // apply 此 item
                FilterTools.FilterAdjuster state = entry.filterState;
                // When the adjuster is null, the seek value is not applied to the filter, but it
                // is still stored below.
                if (state.adjuster != null) {
                    state.adjuster.adjust(progress);
                }

                // Stored so that selecting this effect again puts the seek bar back at this value.
                entry.progress = progress;
                glView.requestRender();
            }
        });
    }


    /**
     * Entries in creation order. The list is empty until some effect gets a nonzero value, and
     * nothing here ever removes an entry.
     */
    private List<MenuEntry> menuEntries = new ArrayList<>();
    private CustomSeekBar seekBar;
    private void onMenuSelected(View eventView, MakeUpCategory data) {
        this.selectedMenu = data.key;

        // get 此 menu's progress
        MenuEntry entry = findEntry(selectedMenu);

        // An effect that has never been touched starts at 0. For example, switching to fade shows
        // fade's saved value, or 0, with a minimum of 0.
        seekBar.setProgressAndMin(entry != null ? entry.progress : 0, menuGroup(selectedMenu));
    }

    @Override
    public final void disableFilter() {
        glView.setFilterDisabled(true);
    }

    @Override
    public final void enableFilter() {
        glView.setFilterDisabled(false);
    }

    @Override
    protected final void applyFeature() {
        // Commits the whole group filter now on glView, not only the selected effect.
        Processor filter = glView.getFilter();

        getEditor().applyFilter(filter, false);

        super.applyFeature();
    }

    @Override
    protected final boolean needsConfirm() {
        // True as soon as any effect has an entry, even if its value was later moved back to 0.
        return !menuEntries.isEmpty();
    }

    @Override
    protected final int getTitleRes() {
        return R.string.a9h;
    }

    // minimum seek value: 0 for one-directional effects, -100 otherwise
    private static int menuGroup(String name) {
        // Every key not listed below, including brightness, contrast, temperature and saturation,
        // gets -100.
        int group = -100;
        switch (name) {
            case "MENU_VIGNETTE":
            case "MENU_SHARPEN":
            case "MENU_FADE":
                group = 0;
                break;
            default:
                break;
        }

        return group;
    }

    private MenuEntry findEntry(String name) {
        // Linear search by key. It returns null when the effect has no entry yet.
        for(MenuEntry e:menuEntries) {
            if (TextUtils.equals(e.menuName, name)) return e;
        }

        return null;
    }
}
