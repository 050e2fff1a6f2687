package com.keyboard.colorcam.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Switch of the camera's more-menu: shows its "on" icon while turned on and its "off" icon
 * otherwise (when none is set, the view's selected state shows it).
 */
public class CameraMenuBtnBaseView extends AppCompatImageView {
    public boolean turnedOn;
    private int onImageResId;
    private int offImageResId;

    public CameraMenuBtnBaseView(Context context) {
        this(context, null);
    }

    public CameraMenuBtnBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTurnedOn(boolean on) {
        turnedOn = on;
        setSelected(on);
        int res = on ? onImageResId : offImageResId;
        if (res != 0) {
            setImageResource(res);
        }
    }

    public void toggle() {
        setTurnedOn(!turnedOn);
    }

    public void setOnImageResId(int resId) {
        onImageResId = resId;
        if (turnedOn && resId != 0) {
            setImageResource(resId);
        }
    }

    public void setOffImageId(int resId) {
        offImageResId = resId;
        if (!turnedOn && resId != 0) {
            setImageResource(resId);
        }
    }
}
