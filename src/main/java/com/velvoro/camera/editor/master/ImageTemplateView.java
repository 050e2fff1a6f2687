/*
 * Shows a template thumbnail whose inner image takes a state-dependent tint. Touch-down highlights
 * the image, and touch-up or cancel removes the highlight unless the bound template's selected
 * flag is set. setTemplate has to be called before touch events arrive, since onTouchEvent reads
 * that flag.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.percent.PercentRelativeLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class ImageTemplateView extends PercentRelativeLayout {
    public final ImageView image;
    private TemplateInfo template;

    public ImageTemplateView(Context context) {
        super(context);
        View root = View.inflate(context, R.layout.fs, this);
        image = (ImageView) root.findViewById(R.id.op);
    }

    @Override
    public final void setSelected(boolean selected) {
        // Selection is passed on to the image so that its state tint follows the cell.
        super.setSelected(selected);
        setChildSelected(selected);
    }

    public final void setTemplate(TemplateInfo template) {
        this.template = template;
    }

    private void setChildSelected(boolean selected) {
        image.setSelected(selected);
    }

    public final void setImagePath(String path) {
        // Drawable.createFromPath returns null when the file cannot be decoded, which clears the
        // background.
        Drawable image = Drawable.createFromPath(path);
        setImageDrawable(image);
    }

    public final void setImageDrawable(Drawable image) {
        if (image != null) {
            // Wraps the drawable so its colour changes with the image's pressed or selected state.
            image = DrawableTintUtil.applyStateTint(
                    image, Color.BLACK, getResources().getColor(R.color.ea), Color.BLACK);
        }
        this.image.setBackgroundDrawable(image);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setChildSelected(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A template marked selected keeps its highlight after the finger lifts.
                if (!template.selected) {
                    setChildSelected(false);
                }
                break;
            default:
                break;
        }
        // The event still goes to the superclass, so click handling works as usual.
        return super.onTouchEvent(event);
    }
}
