/*
 * process feeds the frame through each filter in list order and returns the last result, so an
 * empty group returns its input unchanged. release passes down to every filter, and onDestroy only
 * calls release. Subclasses can use the protected list directly.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters in the order they were added, each one fed the frame the one before returned.
 */
public class GroupFilter implements Processor {
    protected final List<Processor> filters = new ArrayList<>();

    public GroupFilter() {
    }

    /**
     * The given list is copied, so later changes to it do not reach this group; null gives an
     * empty group.
     */
    public GroupFilter(List<Processor> filters) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    public static GroupFilter create(List<Processor> filters) {
        return new GroupFilter(filters);
    }

    public void addFilter(Processor filter) {
        filters.add(filter);
    }

    @Override
    public FrameInfo process(FrameInfo frameInfo) {
        for (Processor filter : filters) {
            frameInfo = filter.process(frameInfo);
        }
        return frameInfo;
    }

    @Override
    public void release() {
        for (Processor filter : filters) {
            filter.release();
        }
    }

    public void onDestroy() {
        release();
    }
}
