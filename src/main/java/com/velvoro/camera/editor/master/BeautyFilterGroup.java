/*
 * Chains a smoothing pass and a whitening pass, both driven from one level.
 */
package com.velvoro.camera.editor.master;

public final class BeautyFilterGroup extends GroupFilter
{
    private BeautyFilterGroup2 smoothFilter;
    private WhitenFilter sharpenFilter;

    public BeautyFilterGroup() {
        this.smoothFilter = new BeautyFilterGroup2();
        this.addFilter(this.smoothFilter);
        this.sharpenFilter = new WhitenFilter(0.0f);
        this.addFilter(this.sharpenFilter);
    }

    /**
     * Level 15 gives smoothing intensity 3 and whiten level 1. Level 5 gives 1 and about 0.33.
     */
    public final void setLevel(final int level) {
        this.smoothFilter.setIntensity(level / 5.0f);
        this.sharpenFilter.setWhitenLevel(level / 15.0f);
    }
}
