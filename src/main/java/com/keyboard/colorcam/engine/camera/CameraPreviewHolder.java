package com.keyboard.colorcam.engine.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds the camera preview and the views drawn over it, and hands its touches to the camera
 * screen: the screen decides which touches it takes (focus drag, touch shot) and handles them.
 */
public class CameraPreviewHolder extends RelativeLayout {

    public interface EventListener {
        boolean onInterceptTouch(MotionEvent event);

        boolean onTouchEvent(MotionEvent event);
    }

    private EventListener eventListener;

    public CameraPreviewHolder(Context context) {
        super(context);
    }

    public CameraPreviewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return eventListener != null ? eventListener.onInterceptTouch(event) : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return eventListener != null ? eventListener.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
