package com.velvoro.camera.editor.master;

/**
 * Hands the reward of the key's shown ad to it.
 */
final class RewardRunnable implements Runnable {
    private final BaseRewardManager manager;
    private final String adKey;

    RewardRunnable(BaseRewardManager manager, String adKey) {
        this.manager = manager;
        this.adKey = adKey;
    }

    @Override
    public void run() {
        manager.notifyRewarded(adKey);
    }
}
