package com.velvoro.camera.editor.master;

import java.io.Serializable;

/**
 * What one lucky grab won, handed to LuckyGiftDetailsActivity as its "key_type" extra: the kind
 * (empty, grab, a reward group's name, effects, coupon or error), the piece's index in that reward
 * group, and for a coupon the name it is stored under in LuckyGameManager.
 */
public final class LuckyAwardKey implements Serializable {
    public String type;
    public int index;
    public String couponKey;
}
