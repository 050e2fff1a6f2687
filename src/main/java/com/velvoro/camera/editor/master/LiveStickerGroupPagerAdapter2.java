/*
 * Gives the sticker group pager one LiveStickerFragment2 per group. pendingSelection is handed
 * only to the fragment built for currentPosition, and every other page gets -1.
 */
package com.velvoro.camera.editor.master;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.keyboard.colorcam.livesticker.LiveStickerGroup;

import java.util.List;

public final class LiveStickerGroupPagerAdapter2 extends FragmentPagerAdapter {

    public int currentPosition;
    public int pendingSelection = -1;

    private List<LiveStickerGroup> groups;

    public LiveStickerGroupPagerAdapter2(FragmentManager childFragmentManager, List<LiveStickerGroup> groups) {
        super(childFragmentManager);
        this.groups = groups;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that page yet.
        // Changing currentPosition or pendingSelection afterwards therefore does not reach a
        // fragment that already exists.
        return LiveStickerFragment2.newInstance(groups.get(i),
                i == currentPosition ? pendingSelection : -1);
    }

    @Override
    public int getCount() {
        return groups.size();
    }
}
