/*
 * A colour-grading pass: the shader maps each input colour through a lookup image and mixes the
 * result with the original by intensity times hasLookup. The lookup bitmap can arrive from a path
 * or a uri on any thread. It is stored as pendingBitmap and turned into a GL texture by
 * uploadLookup, which is queued through runOnDraw. onInitialized queues the same upload, so a
 * bitmap set before init still reaches the GPU. onDraw binds the texture to unit 2 each frame, and
 * onDestroy frees it.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

/**
 * Colour lookup (512x512 LUT of 8x8 tiles of 64 levels) mixed with the input by intensity. With no
 * lookup image it passes the input through.
 */
public class LookupFilter extends IntensityFilter {
    /**
     * The blue level times 63 picks two neighbouring tiles, floor and ceil, at row level/8 and
     * column level mod 8. Red and green place the sample inside a tile, inset by half a texel so
     * it does not bleed into the next tile, and fract mixes the two samples. For blue 0.5, level
     * 31.5 uses tile 31 (row 3, column 7) and tile 32 (row 4, column 0), half and half.
     */
    private static final String SHADER = "precision mediump float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D lookupTexture;\nuniform float intensity;\nuniform float hasLookup;\nvoid main()\n{\n    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n    float blueColor = textureColor.b * 63.0;\n    vec2 quad1;\n    quad1.y = floor(floor(blueColor) / 8.0);\n    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n    vec2 quad2;\n    quad2.y = floor(ceil(blueColor) / 8.0);\n    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n    vec2 texPos1 = (quad1 * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.rg);\n    vec2 texPos2 = (quad2 * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.rg);\n    vec4 newColor = mix(texture2D(lookupTexture, texPos1), texture2D(lookupTexture, texPos2), fract(blueColor));\n    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.a), intensity * hasLookup);\n}";

    private int lookupLocation;
    private int hasLookupLocation;
    /**
     * -1 means no texture; the shader then gets hasLookup 0 and outputs the input colour
     * unchanged.
     */
    private int lookupTexture = -1;
    Bitmap pendingBitmap;

    public LookupFilter() {
        super(SHADER, 1.0f);
    }

    @Override
    public void onInit() {
        super.onInit();
        lookupLocation = GLES20.glGetUniformLocation(program, "lookupTexture");
        hasLookupLocation = GLES20.glGetUniformLocation(program, "hasLookup");
    }

    @Override
    public boolean isAdjustable() {
        return true;
    }

    /**
     * A LUT image file on disk.
     */
    public void setLookupPath(String file) {
        // An empty path and a file that fails to decode both give null, which switches the lookup
        // off.
        setLookupBitmap(TextUtils.isEmpty(file) ? null : BitmapFactory.decodeFile(file));
    }

    /**
     * A LUT image by uri: assets://..., file://... or a plain path.
     */
    public void setLookupImage(String uri) {
        Bitmap bitmap = null;
        // Assets uris lose their scheme and are loaded through AssetUtil, file uris lose their
        // scheme, and anything else is decoded as a raw path; a null uri gives no lookup.
        if (uri != null && ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.ASSETS) {
            bitmap = AssetUtil.loadBitmap(AppContext.getContext(), ImageDownloader.Scheme.ASSETS.crop(uri));
        } else if (uri != null) {
            bitmap = BitmapFactory.decodeFile(ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.FILE
                    ? ImageDownloader.Scheme.FILE.crop(uri) : uri);
        }
        setLookupBitmap(bitmap);
    }

    private synchronized void setLookupBitmap(Bitmap bitmap) {
        // Synchronized with uploadLookup so the bitmap cannot change during an upload; the upload
        // itself waits for runOnDraw.
        pendingBitmap = bitmap;
        runOnDraw(this::uploadLookup);
    }

    private synchronized void uploadLookup() {
        // The previous texture is deleted before loading, so a new lookup replaces the old texture
        // rather than adding a second one.
        if (lookupTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            lookupTexture = -1;
        }
        if (pendingBitmap != null) {
            lookupTexture = GlUtil.loadTexture(pendingBitmap, false);
        }
        GLES20.glUniform1f(hasLookupLocation, lookupTexture == -1 ? 0.0f : 1.0f);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // pendingBitmap is kept after each upload, so queuing it again here gives a freshly built
        // program its texture and hasLookup value.
        runOnDraw(this::uploadLookup);
    }

    @Override
    public void onDraw(FrameInfo frameInfo) {
        super.onDraw(frameInfo);
        // Texture unit 2 and the sampler value 2 set below must match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        GLES20.glUniform1i(lookupLocation, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset to -1 so a later uploadLookup does not delete the same texture name twice.
        if (lookupTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            lookupTexture = -1;
        }
    }
}
