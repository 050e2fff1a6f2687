/*
 * Sets up the geometry, paints and an offscreen square bitmap for a sticker image. The constructor
 * sizes a circle from the real screen width, allocates an ARGB buffer and canvas with padding
 * around that circle, prepares an anti-aliased fill paint and a white stroke paint, and builds
 * layout params for the top-left and top-right corners of a RelativeLayout; DrawCallback lets a
 * caller supply extra drawing.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.widget.RelativeLayout;

public final class StickerImageView extends AppCompatImageView
{
    private static final float BORDER_WIDTH = ScreenUtils.dpToPx(2);
    public Rect boundsRect;
    public RectF clipRect;
    public int circleSize;
    public RectF contentRect;
    public DrawCallback callback;
    public Bitmap buffer;
    public Canvas bufferCanvas;
    public Paint fillPaint;
    public Paint strokePaint;
    public int padding;
    public int iconSize;
    public RectF outerRect;
    public RectF innerRect;
    public int margin;
    public RelativeLayout.LayoutParams leftParams;
    public RelativeLayout.LayoutParams rightParams;
    public boolean drawing;

    public final void setCustomDrawCallback(final DrawCallback callback) {
        this.callback = callback;
    }

    public StickerImageView(final Context context) {
        super(context, null, 0);
        this.contentRect = new RectF();
        this.innerRect = new RectF();
        this.outerRect = new RectF();
        this.boundsRect = new Rect();
        this.clipRect = new RectF();
        // The circle side is 26% of the real screen width, truncated: 1080 px gives 280.
        this.circleSize = (int)(ScreenUtils.getRealWidth() * 0.26);
        this.padding = ScreenUtils.dpToPx(2);
        this.iconSize = (int)AppContext.getContext().getResources().getDimension(R.dimen.ph);
        this.margin = ScreenUtils.dpToPx(5);
        this.leftParams = new RelativeLayout.LayoutParams(-2, -2);
        this.rightParams = new RelativeLayout.LayoutParams(-2, -2);
        this.drawing = false;
        (this.fillPaint = new Paint(1)).setDither(true);
        this.fillPaint.setFilterBitmap(true);
        (this.strokePaint = new Paint(1)).setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(StickerImageView.BORDER_WIDTH);
        this.strokePaint.setDither(true);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setColor(-1);
        // The buffer is a square of the circle plus padding on each side, so a 280 px circle with
        // 4 px padding gives 288 px.
        this.buffer = Bitmap.createBitmap(this.circleSize + this.padding * 2, this.circleSize + this.padding * 2, Bitmap.Config.ARGB_8888);
        this.bufferCanvas = new Canvas(this.buffer);
        // Rule 11 aligns to the parent's right and 9 to its left; each gets a margin at the top
        // and on its own side.
        this.rightParams.addRule(11);
        this.rightParams.setMargins(0, this.margin, this.margin, 0);
        this.leftParams.addRule(9);
        this.leftParams.setMargins(this.margin, this.margin, 0, 0);
    }

    public interface DrawCallback {
        void customize(Canvas canvas, RectF rectF, float f, float f2);
    }
}
