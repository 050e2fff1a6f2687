package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;

/**
 * Where an edit session was started from, sent as the Serializable extra
 * "intent_extra_entry_type", and the photo handed from the camera freeze screen to the editor.
 */
public final class EditEntryType {
    /** Set by the camera freeze screen just before it starts the editor; the editor takes it and clears it. */
    public static Bitmap editBitmap;

    public enum EffectSource {
        IconEdit, IconBeauty, IconMakeup, IconBody, HotFeatures, EffectsApply, PhotoFrozenEdit
    }

    private EditEntryType() {
    }
}
