package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker drawn over the frame. Two uses:
 * - a still sticker: setBitmap, alpha, and its corners (setCorners in 0..1 image units, or
 *   setPoints in clip space), drawn by a TextureOverlayFilter;
 * - a live sticker: a package file (filterData) handed to the sticker engine, which follows the
 *   face; getFilter() gives the chain base filter, whitening, sticker.
 */
public class StickerFilter implements Processor {
    public float alpha = 1.0f;
    public Processor baseFilter;
    public String filterData;
    public String stickerName;
    public boolean hasEffect;
    public boolean hasMask;
    public boolean needsLandmarks;
    private int colorLevel;
    private int toneLevel;
    private int whitenLevel;
    private int faceSlimLevel;
    private TextureOverlayFilter overlay;
    private SingleStickerFilter engine;
    private Processor chain;

    public StickerFilter() {
    }

    public StickerFilter(String filterData, String stickerName) {
        this.filterData = filterData;
        this.stickerName = stickerName;
    }

    /**
     * Image pixels to clip space (-1..1) over an image of that size; dst takes the x,y pairs.
     */
    public static void mapPointsToImage(float[] src, float[] dst, int width, int height) {
        for (int i = 0; i + 1 < src.length; i += 2) {
            dst[i] = src[i] * 2.0f / width - 1.0f;
            dst[i + 1] = src[i + 1] * 2.0f / height - 1.0f;
        }
    }

    /**
     * Image pixels to 0..1 of the image size; dst takes the x,y pairs.
     */
    public static void normalize(float[] src, float[] dst, int width, int height) {
        for (int i = 0; i + 1 < src.length; i += 2) {
            dst[i] = src[i] / width;
            dst[i + 1] = src[i + 1] / height;
        }
    }

    private TextureOverlayFilter overlay() {
        if (overlay == null) {
            overlay = new TextureOverlayFilter();
        }
        return overlay;
    }

    public void setBitmap(Bitmap bitmap) {
        overlay().setOverlayBitmap(bitmap);
    }

    /** Four corners, x,y pairs in clip space. */
    public void setPoints(float[] points) {
        overlay().setTextureCoords(points);
    }

    /** Four corners, x,y pairs in 0..1 of the image. */
    public void setCorners(float[] corners) {
        float[] points = new float[corners.length];
        for (int i = 0; i < corners.length; i++) {
            points[i] = corners[i] * 2.0f - 1.0f;
        }
        setPoints(points);
    }

    public void setSticker(String filterData, String stickerName) {
        this.stickerName = stickerName;
        reload(filterData);
    }

    /** Loads the package again, e.g. after it was downloaded anew. */
    public void reload(String filterData) {
        this.filterData = filterData;
        chain = null;
        if (engine != null) {
            engine.setStickerPath(null);
        }
        prepare();
    }

    /** Hands the package to the sticker engine; a live sticker follows face landmarks. */
    public void prepare() {
        if (filterData == null) {
            return;
        }
        if (engine == null) {
            engine = new SingleStickerFilter();
        }
        engine.setStickerPath(filterData);
        needsLandmarks = true;
    }

    public void setBaseFilter(Processor baseFilter) {
        this.baseFilter = baseFilter;
        chain = null;
    }

    public void clearBaseFilter() {
        setBaseFilter(null);
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }

    public void setToneLevel(int toneLevel) {
        this.toneLevel = toneLevel;
    }

    /** 0..10; above 0 adds a whitening stage of level/10. */
    public void setWhitenLevel(int whitenLevel) {
        this.whitenLevel = whitenLevel;
        chain = null;
    }

    public void setFaceSlimLevel(int faceSlimLevel) {
        this.faceSlimLevel = faceSlimLevel;
    }

    /** The live sticker's chain: base filter, whitening, then the sticker engine. */
    public Processor getFilter() {
        if (chain == null) {
            if (engine == null) {
                prepare();
            }
            List<Processor> filters = new ArrayList<>();
            if (baseFilter != null) {
                filters.add(baseFilter);
            }
            if (whitenLevel > 0) {
                filters.add(new WhitenFilter(whitenLevel / 10.0f));
            }
            if (engine != null) {
                filters.add(engine);
            }
            chain = GroupFilter.create(filters);
        }
        return chain;
    }

    @Override
    public FrameInfo process(FrameInfo frameInfo) {
        if (overlay != null) {
            overlay.setAlpha(alpha);
            return overlay.process(frameInfo);
        }
        return getFilter().process(frameInfo);
    }

    @Override
    public void release() {
        if (overlay != null) {
            overlay.release();
        }
        if (chain != null) {
            chain.release();
        }
    }
}
