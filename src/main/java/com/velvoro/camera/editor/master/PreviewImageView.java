package com.velvoro.camera.editor.master;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image of one MediaPagerAdapter page: fills the page and keeps the whole picture in view. */
public class PreviewImageView extends ImageView {
    public PreviewImageView(Context context) {
        this(context, null);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setClickable(true);
    }
}
