/*
 * Serves one page per sticker group from a FragmentStatePagerAdapter and passes its listener to
 * each page it creates; setGroups swaps the list and forces every page to be rebuilt.
 */
package com.velvoro.camera.editor.master;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.keyboard.colorcam.sticker.StickerGroup;

import java.util.List;

/**
 * One StickerGroupFragment page per loaded sticker group; sticker taps go to listener.
 */
public final class StickerPagerAdapter extends FragmentStatePagerAdapter {
    public StickerGroupFragment.OnStickerSelectedListener listener;
    private List<StickerGroup> groups;

    public StickerPagerAdapter(FragmentManager fm, List<StickerGroup> groups) {
        super(fm);
        this.groups = groups;
    }

    @Override
    public Fragment getItem(int position) {
        StickerGroupFragment fragment = StickerGroupFragment.newInstance(groups.get(position));
        // The listener is read only when a page is created, so a later change to listener reaches
        // only pages built after that change.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    /** Every page is rebuilt after setGroups, since groups may have moved. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setGroups(List<StickerGroup> groups) {
        // The caller's list is stored as it is; notifyDataSetChanged together with POSITION_NONE
        // then drops and re-creates each page.
        this.groups = groups;
        notifyDataSetChanged();
    }
}
