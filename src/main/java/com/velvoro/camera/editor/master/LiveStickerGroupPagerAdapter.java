/*
 * Pager that creates one LiveStickerGroupFragment per group, passing the group, its page position
 * and the source string.
 */
package com.velvoro.camera.editor.master;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.keyboard.colorcam.livesticker.LiveStickerGroup;

import java.util.List;

/**
 * 按分组创建 {@link LiveStickerGroupFragment} 的分页 Adapter
 */
public final class LiveStickerGroupPagerAdapter extends FragmentPagerAdapter {

    /**
     * 分页的 Tab 列表
     */
    private List<LiveStickerGroup> groups;

    /**
     * 来源信息
     */
    private String source;

    LiveStickerGroupPagerAdapter(FragmentManager fm,
                                 List<LiveStickerGroup> groups, String source) {
        super(fm);
        this.groups = groups;
        this.source = source;
    }

    @Override
    public final Fragment getItem(int position) {
        // groups is kept by reference, so getCount and getItem read the caller's current list;
        // position must be below its size, or get throws.
        return LiveStickerGroupFragment.newInstance(groups.get(position), position, source);
    }

    @Override
    public final int getCount() {
        return groups.size();
    }
}
