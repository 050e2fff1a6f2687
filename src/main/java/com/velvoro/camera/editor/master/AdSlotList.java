/*
 * Holds a shared, mutable list of four ad slot names in a fixed order, filled once during class
 * initialisation through an anonymous ArrayList subclass.
 */
package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.List;

public final class AdSlotList {
    public static final List<String> slotNames = new ArrayList<String>() {
        {
            add("FilterDownloadExpress");
            add("Defuse");
            add("AppHalfScreenAdExpress");
            add("RewardVideo");
        }
    };
}
