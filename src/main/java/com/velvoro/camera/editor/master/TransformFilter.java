/*
 * Group filter contract for placing an overlay: corner coordinates, aspect, alpha and bitmap.
 * TextureOverlayFilter implements it.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;

public abstract class TransformFilter extends GroupFilter {
    public abstract void setTextureCoords(float[] texCoords);

    public abstract float[] getTextureCoords();

    public abstract void setAspect(float aspectRatio);

    public abstract void setAlpha(float alpha);

    public abstract void setOverlayBitmap(Bitmap bitmap);
}
