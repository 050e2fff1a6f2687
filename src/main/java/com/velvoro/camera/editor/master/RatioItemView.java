/*
 * Shows one aspect-ratio choice as an icon with a label, and both switch to the highlight colour
 * when pressed, focused, activated, selected or checked. Touch-down highlights both children.
 * Touch-up or cancel removes the highlight unless the bound ratio's keepSelected flag is set.
 * setRatio has to be called before any touch, since that flag is read from it.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class RatioItemView extends PercentRelativeLayout {
    private final ImageView icon;
    private final TextView label;
    private RatioInfo ratio;

    public RatioItemView(Context context) {
        super(context);
        View root = View.inflate(context, R.layout.fr, this);
        icon = (ImageView) root.findViewById(R.id.op);
        label = (TextView) root.findViewById(R.id.a8g);
        int color = context.getResources().getColor(R.color.ea);
        // A ColorStateList uses the first state set that matches. The empty set last matches any
        // state, so black is the fallback, and the empty set must stay at the end.
        ColorStateList textColor = new ColorStateList(new int[][]{
                {android.R.attr.state_pressed},
                {android.R.attr.state_focused},
                {android.R.attr.state_activated},
                {android.R.attr.state_selected},
                {android.R.attr.state_checked},
                new int[0]
        }, new int[]{
                color, color, color, color, color, Color.BLACK
        });
        label.setTextColor(textColor);
    }

    public final void setRatio(RatioInfo info) {
        ratio = info;
        label.setText(ratio.label);
        // The icon resource becomes a state drawable with black as one colour and the highlight
        // resource as the other.
        Drawable icon = DrawableTintUtil.loadStateDrawable(ratio.icon, getResources().getColor(
                android.R.color.black), getResources().getColor(R.color.a_));
        this.icon.setImageDrawable(icon);
    }

    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection is passed on to both children, so icon and label change together.
        setChildSelected(selected);
    }

    private void setChildSelected(boolean selected) {
        icon.setSelected(selected);
        label.setSelected(selected);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setChildSelected(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A ratio with keepSelected stays highlighted after release.
                if (!ratio.keepSelected) {
                    setChildSelected(false);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
