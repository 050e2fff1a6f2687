/*
 * Implements a stamp brush on top of the edit page. Touches on the GL view are mapped to fractions
 * of the displayed image, and each down or move point adds a positioned copy of a template filter,
 * built on first use, to the current stroke. strokes and undone act as two stacks of whole
 * strokes. Every change rebuilds one GroupFilter from all strokes, shows it in the view and
 * refreshes the undo and redo buttons. applyFeature hands that same group to the editor before the
 * base class finishes.
 */
package com.velvoro.camera.editor.master;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodle page: the finger paints stamps of the subclass's overlay filter on the photo. Each stamp
 * is a copy of the first one moved to the touch point; a stroke (down to up) is one undo step.
 * Apply bakes all stamps into the photo.
 */
public abstract class BaseBrushMenu extends BaseEditPage {
    /** Stamp width as a fraction of the image width. */
    private static final float STAMP_SIZE = 0.06f;
    private final List<List<TextureOverlayFilter>> strokes = new ArrayList<>();
    private final List<List<TextureOverlayFilter>> undone = new ArrayList<>();
    private TextureOverlayFilter template;

    public BaseBrushMenu(Activity context, Bundle arguments) {
        super(context, arguments);
    }

    protected abstract TextureOverlayFilter createFilter();

    protected abstract TextureOverlayFilter copyFilter(TextureOverlayFilter filter);

    @Override
    protected int getTitleRes() {
        return R.string.rl;
    }

    @Override
    public void setupViews(int featureId) {
        super.setupViews(featureId);
        // Zoom is off while painting so drags become strokes; onExit restores zoom and removes the
        // listener.
        glView.setZoomEnable(false);
        glView.setOnTouchListener(this::onTouch);
    }

    @Override
    public void onExit(int featureId) {
        super.onExit(featureId);
        glView.setOnTouchListener(null);
        glView.setZoomEnable(true);
    }

    @Override
    protected boolean needsConfirm() {
        return !strokes.isEmpty();
    }

    @Override
    protected void applyFeature() {
        // With no strokes nothing is baked and only the base class's apply runs.
        if (!strokes.isEmpty()) {
            getEditor().applyFilter(buildFilter(), false);
        }
        super.applyFeature();
    }

    @Override
    public void undo() {
        if (!strokes.isEmpty()) {
            // Moves the newest whole stroke onto the redo stack, so one undo removes every stamp
            // of one finger drag.
            undone.add(strokes.remove(strokes.size() - 1));
            showStrokes();
        }
    }

    @Override
    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            showStrokes();
        }
    }

    @Override
    public void updateUndoState() {
        editor.setUndoEnabled(!strokes.isEmpty());
        editor.setRedoEnabled(!undone.isEmpty());
    }

    @Override
    public void updateRedoState() {
        editor.setRedoEnabled(!undone.isEmpty());
    }

    private boolean onTouch(View view, MotionEvent event) {
        RectF rect = glView.getDisplayRect(null);
        // Before the view has laid out the image the rect is empty; returning false leaves the
        // event unconsumed and avoids dividing by zero.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return false;
        }
        // For example, a touch at x 300 on a rect from 100 to 500 gives u = 0.5. Points off the
        // image give values outside 0..1, which stamp ignores.
        float u = (event.getX() - rect.left) / rect.width();
        float v = (event.getY() - rect.top) / rect.height();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokes.add(new ArrayList<>());
                // A new stroke discards the redo history.
                undone.clear();
                stamp(u, v, rect);
                return true;
            case MotionEvent.ACTION_MOVE:
                stamp(u, v, rect);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateUndoState();
                return true;
            default:
                return true;
        }
    }

    /** Adds a stamp centred at (u, v), fractions of the image from its top left. */
    private void stamp(float u, float v, RectF rect) {
        // The empty check covers a move that arrives with no down before it.
        if (u < 0 || u > 1 || v < 0 || v > 1 || strokes.isEmpty()) {
            return;
        }
        // The template and its bitmap are built once; each stamp is a copy made by the subclass.
        if (template == null) {
            template = createFilter();
            template.setOverlayBitmap(stampBitmap());
        }
        TextureOverlayFilter filter = copyFilter(template);
        float halfWidth = STAMP_SIZE;
        // Coordinates span -1..1, so a half width of 0.06 is 3% of the image width each side. The
        // height is scaled by the rect's aspect so the stamp is square on screen: a 1000x500 rect
        // gives a half height of 0.12, making the stamp 60 px wide and 60 px tall.
        float halfHeight = STAMP_SIZE * rect.width() / rect.height();
        // u = 0.25 maps to x = -0.5.
        float x = u * 2f - 1f;
        float y = v * 2f - 1f;
        filter.setTextureCoords(new float[]{
                x - halfWidth, y - halfHeight,
                x + halfWidth, y - halfHeight,
                x + halfWidth, y + halfHeight,
                x - halfWidth, y + halfHeight});
        strokes.get(strokes.size() - 1).add(filter);
        showStrokes();
    }

    private void showStrokes() {
        glView.setFilter(buildFilter());
        updateUndoState();
    }

    private GroupFilter buildFilter() {
        GroupFilter group = new GroupFilter();
        for (List<TextureOverlayFilter> stroke : strokes) {
            for (TextureOverlayFilter filter : stroke) {
                group.addFilter(filter);
            }
        }
        return group;
    }

    private static Bitmap stampBitmap() {
        // A filled, anti-aliased circle of radius 30 centred in a 64x64 bitmap, leaving the
        // corners transparent.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF5A79);
        new Canvas(bitmap).drawCircle(32, 32, 30, paint);
        return bitmap;
    }
}
