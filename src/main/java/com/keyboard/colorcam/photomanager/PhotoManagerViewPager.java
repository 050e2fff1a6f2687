package com.keyboard.colorcam.photomanager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of zoomable photos: a pointer index lost between a zoom gesture and a swipe throws
 * IllegalArgumentException inside ViewPager; such an event is dropped instead.
 */
public class PhotoManagerViewPager extends ViewPager {
    public PhotoManagerViewPager(Context context) {
        super(context);
    }

    public PhotoManagerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
