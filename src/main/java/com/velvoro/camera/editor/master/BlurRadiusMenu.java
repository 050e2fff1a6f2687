/*
 * Lets the user drag across the image to apply WarpFilter strokes. A CircleSizeSelectView chooses
 * the brush size, and the filter's step counters back undo and redo. Touches on glView go to
 * onTouch, which converts each point to coordinates relative to the image's display rectangle and
 * feeds strokes to the filter. Meanwhile an IndicatorView over the image draws the brush circle
 * and the drag line. A WeakHandler hides the indicator after a delay: showIndicator cancels any
 * pending hide, and scheduleHide replaces it. setupViews turns scrolling off and sets the touch
 * listener, and onExit undoes both.
 */
package com.velvoro.camera.editor.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.keyboard.colorcam.widget.CircleSizeSelectView;

import java.lang.ref.WeakReference;

public final class BlurRadiusMenu extends BaseEditPage {
    /**
     * Message 1 on this handler hides the indicator. The handler reaches the page only through a
     * weak reference.
     */
    private final WeakHandler handler = new WeakHandler(this);
    /**
     * Brush size level set by the circle selector. confirmOrApply turns it into a radius in
     * pixels.
     */
    private int zoomLevel;
    private WarpFilter filter;
    IndicatorView indicator;

    public BlurRadiusMenu(Activity activity, Bundle state) {
        super(activity, state);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void setupViews(int resultCode) {
        super.setupViews(resultCode);
        // config glview
        glView.setScrollEnable(false);

        // add a indicator control view
        this.zoomLevel = 2;

        filter = new WarpFilter();
        glView.setFilter(filter);

        this.indicator = new IndicatorView(context);
        indicator.setVisibility(View.INVISIBLE);
        overlayLayout.addView(indicator, -1, -1);
        // Shows the brush circle at the view center for half a second so the starting size is
        // visible.
        showIndicator(null, null, confirmOrApply());
        scheduleHide(500);

        // Because onTouch returns false, glView's own touch handling also receives every event.
        glView.setOnTouchListener((eventView, event) -> onTouch(eventView, event));

        View optionsRoot = View.inflate(context, R.layout.h3, null);
        CircleSizeSelectView circle = (CircleSizeSelectView) optionsRoot.findViewById(R.id.a5b);
        circle.setSelectChangedListener(level -> setZoomLevel(level));
        circle.setCurrentSelect(zoomLevel);
        optionsLayout.addView(optionsRoot);
    }

    @Override
    public final void onExit(int resultCode) {
        super.onExit(resultCode);

        // Reverses what setupViews changed: scrolling back on and no touch listener.
        glView.setScrollEnable(true);
        glView.setOnTouchListener(null);
    }

    @Override
    protected final void applyFeature() {
        Processor filter = glView.getFilter();
        getEditor().applyFilter(filter, false);

        super.applyFeature();
    }

    @Override
    public final void enableFilter() {
        glView.setFilterDisabled(false);
    }

    @Override
    public final void disableFilter() {
        glView.setFilterDisabled(true);
    }

    private void setZoomLevel(int level) {
        this.zoomLevel = level;

        // draw indicator
        showIndicator(null, null, confirmOrApply());
        scheduleHide(500);
    }

    final class IndicatorView extends View {
        private Paint paint = new Paint();
        /**
         * Dashes of 20 px on and 20 px off with a phase of 1, used for the circle at the start
         * point.
         */
        private PathEffect dashEffect = new DashPathEffect(new float[]{20, 20, 20, 20}, 1);

        private float radius;
        private PointF startPoint;
        private PointF endPoint;

        public IndicatorView(Context context) {
            super(context);

            radius = confirmOrApply();
        }

        /**
         * A null startFrom centers the circle, and a null endFrom draws only the start circle.
         */
        public final void show(PointF startFrom, PointF endFrom, float size) {
            setVisibility(View.VISIBLE);

            this.startPoint = startFrom;
            this.endPoint = endFrom;
            this.radius = size;

            invalidate();
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            paint.setAntiAlias(true);
            // Stroke width is 2 dp, converted with the display density.
            paint.setStrokeWidth(2 * (getContext().getResources().getDisplayMetrics().density));
            // Set again on every draw because the end-point branch below clears the path effect on
            // this shared paint.
            paint.setPathEffect(dashEffect);

            float startX = this.startPoint != null ? this.startPoint.x : getWidth() / 2.0f;
            float startY = this.startPoint != null ? this.startPoint.y : getHeight() / 2.0f;

            float endX;
            float endY;
            paint.setColor(Color.parseColor("#d0ffffff"));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(startX, startY, radius, paint);

            if (this.endPoint != null) {
                // The end circle and the connecting line are drawn solid.
                paint.setPathEffect(null);
                endX = this.endPoint.x;
                endY = this.endPoint.y;
                canvas.drawCircle(endX, endY, radius, paint);
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
        }
    }

    private void showIndicator(PointF startFrom, PointF endFrom, float size) {
        // Cancels any pending hide so an earlier scheduleHide cannot hide the circle that is about
        // to be shown.
        handler.removeMessages(1);
        indicator.setVisibility(View.VISIBLE);
        indicator.show(startFrom, endFrom, size);
    }

    private void scheduleHide(long delayMillis) {
        // delay and hide
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    @Override
    protected final int getTitleRes() {
        return R.string.a_3;
    }

    private int confirmOrApply() {
        // Radius in pixels is (12 * zoomLevel + 33) / 2 dp with integer division. For example,
        // level 2 gives 57 / 2 = 28 dp, and level 0 gives 16 dp.
        return DensityUtils.dpToPx((12 * zoomLevel + 33) / 2);
    }

    @Override
    public final void updateUndoState() {
        // Undo needs at least one applied step, and redo needs currentStep to be below stepCount.
        editor.setUndoEnabled(filter != null && filter.currentStep > 0);
        editor.setRedoEnabled(filter != null && filter.currentStep < filter.stepCount);
    }

    @Override
    public final void undo() {
        filter.undo();
        glView.requestRender();
    }

    @Override
    public final void redo() {
        filter.redo();
        glView.requestRender();
    }

    @Override
    protected final boolean shouldSkipSave() {
        return true;
    }

    /**
     * Set to 1 once a second finger goes down or up during a gesture, and reset to 0 on touch-down
     * or on the final lift after multi-touch. Because it is static, all instances share it.
     */
    private static int touchMode;
    private float downX, downY;
    /**
     * Warp strength, computed on touch-down from the radius, the view's zoom and the view's size.
     */
    private float zoomStep;
    /**
     * Touch-down point in image-relative coordinates, the origin of every warp in the stroke.
     */
    private float filterX, filterY;
    private long downTime;
    private boolean isTap(long elapsedTime, MotionEvent event) {
        // A tap lasts under 1000 ms and moves less than 5 dp. At density 3, a 12 px move is 4 dp
        // and still counts as a tap.
        if (elapsedTime < 1000) {
            float distance = (float) Math.sqrt((downX - event.getX()) * (downX - event.getX()) + (downY - event.getY()) * (downY - event.getY()));
            return distance / (this.context.getResources().getDisplayMetrics().density) < 5;
        }
        return false;
    }

    static final class WeakHandler extends Handler {
        private final WeakReference<BlurRadiusMenu> owner;

        WeakHandler(BlurRadiusMenu blurRadiusMenu) {
            owner = new WeakReference<>(blurRadiusMenu);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled. The weak reference may already be cleared, hence the null
            // checks.
            if (msg.what == 1) {
                // hide
                BlurRadiusMenu menu = owner.get();
                if (menu != null && menu.indicator != null) {
                    menu.indicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private boolean onTouch(View eventView, MotionEvent event) {
        // Shifts the touch into the display rectangle and divides by its size, which gives 0 to 1
        // for points over the image. For example, with the rectangle at (0, 200) sized 1080 by
        // 1440, a touch at (540, 920) becomes (0.5, 0.5).
        float[] filterPoint = new float[]{event.getX(), event.getY()};
        Matrix m = new Matrix();

        RectF rect = this.glView.getDisplayRect(null);
        m.postTranslate(-rect.left, -rect.top);

        m.mapPoints(filterPoint);
        Pair<Float, Float> filterCoord = new Pair<>(filterPoint[0] / rect.width(), filterPoint[1] / rect.height());

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Single-finger lift. A tap only hides the circle and finishes the stroke. A drag
                // shows the final line, hides it at once, redraws and refreshes the undo state.
                if (BlurRadiusMenu.touchMode != 1) {
                    long downUpTime = System.currentTimeMillis() - this.downTime;
                    if (!this.filter.isBusy()) {
                        if (this.isTap(downUpTime, event)) {
                            this.scheduleHide(100);

                            this.filter.finishStroke();

                            break;
                        }

                        // hide the indicator
                        showIndicator(new PointF(this.downX, this.downY), new PointF(event.getX(), event.getY()), confirmOrApply());
                        this.scheduleHide(0);

                        this.glView.requestRender();
                        this.updateUndoState();
                    }
                } else {
                    // End of a multi-touch gesture: resets the mode and finishes the stroke
                    // without any of the drag handling.
                    BlurRadiusMenu.touchMode = 0;

                    this.scheduleHide(100);
                    this.filter.finishStroke();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts in single-finger mode.
                BlurRadiusMenu.touchMode = 0;
                if (!this.filter.isBusy()) {
                    // show
                    showIndicator(new PointF(event.getX(), event.getY()), null, confirmOrApply());
                    this.scheduleHide(500);

                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.downTime = System.currentTimeMillis();
                    this.filterX = filterCoord.first;
                    this.filterY = filterCoord.second;

                    // Applies a zero-strength warp at the touch-down point with no offset.
                    this.filter.applyWarp(0.0f, new PointF(this.filterX, this.filterY), new PointF(0.0f, 0.0f), 0.0f);
                    {
                        // zoomStep = radius / sqrt(scaleX² + scaleY²) * max(w, h) / min(w, h)².
                        // Example: radius 84 px, both scales 1 (zoom ≈ 1.414), view 1080 by 1920.
                        // Then 84 / 1.414 ≈ 59.4 and 1920 / 1080² ≈ 0.001646, so zoomStep ≈ 0.098.
                        float[] matrixValues = new float[9];
                        this.glView.getTransform(null).getValues(matrixValues);
                        float zoomX = matrixValues[0];
                        float zoomY = matrixValues[4];

                        double numerator = this.confirmOrApply();
                        double zoom = Math.sqrt(zoomX * zoomX + zoomY * zoomY);
                        double frac1 = numerator / zoom;
                        double width = this.glView.getWidth();
                        double height = this.glView.getHeight();
                        double frac2 = Math.max(width, height) / Math.pow(Math.min(width, height), 2.0);
                        this.zoomStep = (float) (frac1 * frac2);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger hides the circle and switches to multi-touch mode, so later
                // moves only reschedule the hide.
                indicator.setVisibility(View.INVISIBLE);
                BlurRadiusMenu.touchMode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    scheduleHide(100);
                } else {
                    if (filter.isBusy()) {
                        // While the filter is busy, a move only shows a short message and is not
                        // applied.
                        ToastUtils2.show(context.getString(R.string.al0), Toast.LENGTH_SHORT);
                        break;
                    }

                    // Moves still within the tap limits do not warp yet.
                    if (isTap(System.currentTimeMillis() - downTime, event)) {
                        scheduleHide(100);
                        break;
                    }

                    // show
                    showIndicator(new PointF(this.downX, this.downY), new PointF(event.getX(), event.getY()), confirmOrApply());

                    float newFilterX = filterCoord.first;
                    float newFilterY = filterCoord.second;
                    // Offset from the touch-down point, not from the previous move, so each move
                    // applies the whole drag so far. The squared length of the offset is passed as
                    // well.
                    float deltaX = newFilterX - this.filterX;
                    float deltaY = newFilterY - this.filterY;
                    // currentStep is stepped back by one before each warp. When it is 0, the move
                    // only redraws.
                    if (filter.currentStep != 0) {
                        filter.currentStep--;
                        filter.applyWarp(zoomStep, new PointF(this.filterX, this.filterY), new PointF(deltaX, deltaY), deltaX * deltaX + deltaY * deltaY);
                    }

                    glView.requestRender();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                BlurRadiusMenu.touchMode = 1;
                break;
            default:
                break;
        }

        return false;
    }
}
