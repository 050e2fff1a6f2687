/*
 * Draws a checkbox with three looks, unchecked (0), partly checked (1) and checked (2), by
 * building one bitmap per state from vector resources each time the view's size changes and
 * drawing the one that matches checkedState in onDraw. A tap only moves between 0 and 2 and then
 * tells the optional listener, so state 1 can only be set through setCheckedState. The bitmaps
 * exist only after onSizeChanged has run with the measured size.
 */
package com.tormerio.feature.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velvoro.camera.editor.master.R;

import android.support.graphics.drawable.VectorDrawableCompat;
public class ThreeStatesCheckBox extends View {

    public interface OnCheckBoxClickListener {
        void onClick(ThreeStatesCheckBox checkBox, int state);
    }

    //0 unchecked, 1 part checked, 2 checked
    private int checkedState = 0;

    private Bitmap uncheckedBitmap;
    private Bitmap partCheckedBitmap;
    private Bitmap checkedBitmap;

    private Paint paint = new Paint();

    private OnCheckBoxClickListener clickListener;

    public ThreeStatesCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any state other than 2 becomes 2 on a tap, so a partly checked box (1) turns
                // fully checked, and only 2 goes back to 0.
                if (checkedState == 2) {
                    checkedState = 0;
                } else {
                    checkedState = 2;
                }
                // Redraws before calling the listener, which gets the new state rather than the
                // old one.
                invalidate();
                if (null != clickListener) {
                    clickListener.onClick(ThreeStatesCheckBox.this, checkedState);
                }
            }
        });
    }

    public void setCheckedState(int state) {
        // No range check is made; values outside 0 to 2 are kept and drawn with the unchecked
        // bitmap by onDraw's default case.
        checkedState = state;
        invalidate();
    }

    public int getCheckedState() {
        return checkedState;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // The bitmaps use the measured size rather than w and h, and each resize builds fresh
        // bitmaps at that size.
        uncheckedBitmap = renderDrawable(R.drawable.three_states_checkbox_unchecked_svg, measuredWidth, measuredHeight);
        partCheckedBitmap = renderDrawable(R.drawable.three_states_checkbox_part_checked_svg, measuredWidth, measuredHeight);
        checkedBitmap = renderDrawable(R.drawable.three_states_checkbox_checked_svg, measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (checkedState) {
            case 0:
                canvas.drawBitmap(uncheckedBitmap, 0, 0, paint);
                break;
            case 1:
                canvas.drawBitmap(partCheckedBitmap, 0, 0, paint);
                break;
            case 2:
                canvas.drawBitmap(checkedBitmap, 0, 0, paint);
                break;
            default:
                canvas.drawBitmap(uncheckedBitmap, 0, 0, paint);
        }
    }

    private Bitmap renderDrawable(int drawableRes, int outputWidth, int outputHeight) {
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), drawableRes, null);

        Bitmap result = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(result);

        // The icon sits inset inside the full-size bitmap: bounds run from about a fifth to four
        // fifths of each side, so a 200 by 200 view gets an icon of roughly 40 to 160 on both
        // axes, with a transparent margin around it.
        drawable.setBounds((int)(outputWidth * 0.39999998f / 2f), (int)(outputHeight * 0.39999998f / 2), (int) (outputWidth * 1.6f / 2f), (int)(outputHeight * 1.6f / 2));
        drawable.draw(canvas);

        return result;
    }
}
