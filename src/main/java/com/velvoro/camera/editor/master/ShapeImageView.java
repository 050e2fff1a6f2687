/*
 * Draws its image as a circle, an oval or a rectangle with separate corner radii by filling that
 * shape with a BitmapShader of the image, scaled to center-crop the view, then strokes an optional
 * border along the same outline. Setting an image converts the drawable to a bitmap and rebuilds
 * the shader; a size change rebuilds the inset drawing rectangle and the shader, and the border
 * setters update the paint and rectangle. onDraw paints only these shapes, not the ImageView's own
 * drawable.
 */
package com.velvoro.camera.editor.master;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapeImageView extends AppCompatImageView {

    /**
     * RGB_565 stores no alpha, so drawables rasterized by toBitmap lose any transparency.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;

    private Bitmap image;
    protected int shapeType = ShapeType.ROUNDED_RECT;

    private float borderWidth = 0;
    private int borderColor = Color.WHITE;
    private float cornerRadius = 0;

    private Paint borderPaint;
    private Paint imagePaint;

    private RectF rect = new RectF();
    private BitmapShader shader;

    private float bottomLeftRadius;
    private float topLeftRadius;
    private float bottomRightRadius;
    private float topRightRadius;

    private final Matrix matrix = new Matrix();

    private Path path = new Path();
    /**
     * Reads attributes by index: 7 the shape (2 circle, 3 oval, anything else rounded rectangle),
     * 2 the corner radius, 1 the border width, 0 the border color, and 3 to 6 the bottom-left,
     * top-left, bottom-right and top-right radii, each defaulting to the corner radius. The scale
     * type is set through super because setScaleType here applies nothing.
     */
    public ShapeImageView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.borderPaint = new Paint(1);
        this.imagePaint = new Paint();
        final TypedArray obtainStyledAttributes = this.getContext().obtainStyledAttributes(set, R.styleable.ShapeImageView);
        switch (obtainStyledAttributes.getInt(7, 0)) {
            default: {
                this.shapeType = ShapeType.ROUNDED_RECT;
                break;
            }
            case 1: {
                this.shapeType = ShapeType.ROUNDED_RECT;
                break;
            }
            case 2: {
                this.shapeType = ShapeType.CIRCLE;
                break;
            }
            case 3: {
                this.shapeType = ShapeType.OVAL;
                break;
            }
        }
        this.cornerRadius = obtainStyledAttributes.getDimension(2, this.cornerRadius);
        this.borderWidth = obtainStyledAttributes.getDimension(1, this.borderWidth);
        this.borderColor = obtainStyledAttributes.getColor(0, this.borderColor);
        this.bottomLeftRadius = obtainStyledAttributes.getDimension(3, this.cornerRadius);
        this.topLeftRadius = obtainStyledAttributes.getDimension(4, this.cornerRadius);
        this.bottomRightRadius = obtainStyledAttributes.getDimension(5, this.cornerRadius);
        this.topRightRadius = obtainStyledAttributes.getDimension(6, this.cornerRadius);
        obtainStyledAttributes.recycle();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setAntiAlias(true);
        this.imagePaint.setAntiAlias(true);
        super.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public ShapeImageView(final Context context) {
        this(context, null, 0);
    }

    public ShapeImageView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public void setImageResource(final int imageResource) {
        super.setImageResource(imageResource);
        this.image = toBitmap(this.getDrawable());
        this.updateShader();
    }

    public void setImageDrawable(final Drawable imageDrawable) {
        super.setImageDrawable(imageDrawable);
        this.image = toBitmap(imageDrawable);
        this.updateShader();
    }

    /**
     * Throws for any type but CENTER_CROP, and does not pass even that on, since the shader matrix
     * does the cropping.
     */
    public void setScaleType(final ImageView.ScaleType scaleType) {
        if (scaleType != ImageView.ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[] { scaleType }));
        }
    }

    /**
     * Without an image only the border is drawn. A 100 by 60 view with a 4 px border has rect (2,
     * 2, 98, 58), so the circle has radius min(98, 58) / 2 = 29 at (50, 30), and the border circle
     * shrinks by half the stroke to 27.
     */
    public void onDraw(final Canvas canvas) {
        if (this.image != null) {
            if (this.shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(this.rect.centerX(), this.rect.centerY(), Math.min(this.rect.right, this.rect.bottom) / 2.0f, this.imagePaint);
            }
            else if (this.shapeType == ShapeType.OVAL) {
                canvas.drawOval(this.rect, this.imagePaint);
            }
            else {
                this.path.reset();
                this.path.addRoundRect(this.rect, this.getRadii(), Path.Direction.CW);
                canvas.drawPath(this.path, this.imagePaint);
            }
        }
        if (this.borderWidth > 0.0f) {
            if (this.shapeType == ShapeType.CIRCLE) {
                canvas.drawCircle(this.rect.centerX(), this.rect.centerY(), Math.min(this.rect.right, this.rect.bottom) / 2.0f - this.borderWidth / 2.0f, this.borderPaint);
            }
            else if (this.shapeType == ShapeType.OVAL) {
                canvas.drawOval(this.rect, this.borderPaint);
            }
            else {
                this.path.reset();
                this.path.addRoundRect(this.rect, this.getRadii(), Path.Direction.CW);
                canvas.drawPath(this.path, this.borderPaint);
            }
        }
    }

    private float[] getRadii() {
        // Pairs of x and y radii in the order Path.addRoundRect expects: top-left, top-right,
        // bottom-right, bottom-left.
        return new float[] { this.topLeftRadius, this.topLeftRadius, this.topRightRadius, this.topRightRadius, this.bottomRightRadius, this.bottomRightRadius, this.bottomLeftRadius, this.bottomLeftRadius };
    }

    protected void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        this.updateRect();
        this.updateShader();
    }

    private void updateShader() {
        // Does nothing until both the paint and an image exist.
        if (this.imagePaint == null) {
            return;
        }
        if (this.image == null) {
            return;
        }
        this.shader = new BitmapShader(this.image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.imagePaint.setShader(this.shader);
        this.matrix.set(null);
        // Center-crop takes the larger ratio so the image covers the view, then centers it: a 200
        // by 100 view with a 100 by 100 image gives scale 2, a 200 by 200 image, x offset 0 and y
        // offset (100 - 200) / 2 = -50. Before layout the view size is 0, so the scale is 0 until
        // onSizeChanged runs.
        final float max = Math.max(this.getWidth() * 1.0f / this.image.getWidth(), this.getHeight() * 1.0f / this.image.getHeight());
        final float n = (this.getWidth() - this.image.getWidth() * max) / 2.0f;
        final float n2 = (this.getHeight() - this.image.getHeight() * max) / 2.0f;
        this.matrix.setScale(max, max);
        this.matrix.postTranslate(n, n2);
        this.shader.setLocalMatrix(this.matrix);
        this.invalidate();
    }

    private void updateRect() {
        // Insets by half the border width so the centered stroke stays inside the view.
        final float n = this.borderWidth / 2.0f;
        this.rect.top = n;
        this.rect.left = n;
        this.rect.right = this.getWidth() - n;
        this.rect.bottom = this.getHeight() - n;
    }

    public float getBorderSize() {
        return this.borderWidth;
    }

    /**
     * Changes only the outline and stroke; the shader keeps its mapping to the full view.
     */
    public void setBorderSize(final int n) {
        this.borderWidth = (float)n;
        this.borderPaint.setStrokeWidth((float)n);
        this.updateRect();
        this.invalidate();
    }

    public void setBorderColor(final int borderColor) {
        this.borderColor = borderColor;
        this.borderPaint.setColor(borderColor);
        this.invalidate();
    }

    /**
     * A BitmapDrawable's own bitmap is returned; a ColorDrawable is drawn into 2 by 2 pixels that
     * the shader stretches, and other drawables at their intrinsic size. createBitmap rejects
     * sizes of 0 or less, such as an intrinsic size of -1, and the caught exception returns null,
     * so no image is drawn.
     */
    private static Bitmap toBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, ShapeImageView.BITMAP_CONFIG);
            }
            else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), ShapeImageView.BITMAP_CONFIG);
            }
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Constant values match what the constructor stores in shapeType.
     */
    public static final class ShapeType
    {
        public static final int ROUNDED_RECT = 1;
        public static final int CIRCLE = 2;
        public static final int OVAL = 3;
        private static final int[] VALUES = new int[] { ROUNDED_RECT, CIRCLE, OVAL };

       protected ShapeType() {
        }
    }
}
