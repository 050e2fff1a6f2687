package com.velvoro.camera.editor.master;

/**
 * Reports a reward as an item id plus quantity, or a placement error message.
 */
public interface RewardedAdErrorListener {
    void onRewardReceived(String itemId, int quantity);

    void onPlacementError(String error);
}
