/*
 * Holds two child programs, registered in order. OverlayProgram runs its base pass and then, when
 * a bitmap is set, draws that bitmap's texture into a quad at clip-space corners. AlphaProgram
 * runs a shader from a raw resource with an alpha uniform and is given the incoming texture each
 * frame. Corner coordinates cross this class's API in a different order from the strip order
 * stored in OverlayProgram.coords.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class TextureOverlayFilter extends TransformFilter {
    private OverlayProgram overlayProgram;
    private AlphaProgram alphaProgram;

    public TextureOverlayFilter() {
        overlayProgram = new OverlayProgram();
        alphaProgram = new AlphaProgram();
        addFilter(overlayProgram);
        addFilter(alphaProgram);
    }

    /**
     * Copies the other filter's bitmap and corners into a new OverlayProgram. The AlphaProgram is
     * new, so alpha starts at 1.0 rather than at the source's value.
     */
    public TextureOverlayFilter(TextureOverlayFilter textureOverlayFilter) {
        this.overlayProgram = new OverlayProgram(textureOverlayFilter.overlayProgram);
        this.alphaProgram = new AlphaProgram();
        addFilter(this.overlayProgram);
        addFilter(this.alphaProgram);
    }

    @Override
    public final FrameInfo process(FrameInfo frameInfo) {
        // Set before super.process, so the alpha stage sees this frame's input texture and the
        // current rotation of FrameRate.getInstance(2).
        alphaProgram.setOriginalTexture(frameInfo.textureId);
        alphaProgram.setRotation(FrameRate.getInstance(2));
        return super.process(frameInfo);
    }

    @Override
    final public void setOverlayBitmap(Bitmap bitmap) {
        overlayProgram.setBitmap(bitmap);
    }

    /**
     * Stores the caller's four x,y pairs with the third and fourth pairs swapped: input {a0..a7}
     * becomes coords {a0, a1, a2, a3, a6, a7, a4, a5}. The array must hold at least 8 floats, and
     * the new corners take effect on the next draw.
     */
    @Override
    final public void setTextureCoords(float[] textureCoords) {
        overlayProgram.coords[0] = textureCoords[0];
        overlayProgram.coords[1] = textureCoords[1];
        overlayProgram.coords[2] = textureCoords[2];
        overlayProgram.coords[3] = textureCoords[3];
        overlayProgram.coords[4] = textureCoords[6];
        overlayProgram.coords[5] = textureCoords[7];
        overlayProgram.coords[6] = textureCoords[4];
        overlayProgram.coords[7] = textureCoords[5];
    }

    @Override
    final public void setAspect(float aspect) {
    }

    /**
     * Keeps the value for onInit and sets the uniform now; onInit re-sends the stored value, so
     * alpha set before initialization is not lost.
     */
    @Override
    final public void setAlpha(float alpha) {
        alphaProgram.alpha = alpha;
        alphaProgram.setFloat(alphaProgram.alphaLocation, alpha);
    }

    /**
     * Undoes the swap done by setTextureCoords into a fresh array, so a set followed by a get
     * returns the same values, and editing the result leaves coords untouched.
     */
    @Override
    final public float[] getTextureCoords() {
        float[] coordinates = new float[8];
        coordinates[0] = overlayProgram.coords[0];
        coordinates[1] = overlayProgram.coords[1];
        coordinates[2] = overlayProgram.coords[2];
        coordinates[3] = overlayProgram.coords[3];
        coordinates[6] = overlayProgram.coords[4];
        coordinates[7] = overlayProgram.coords[5];
        coordinates[4] = overlayProgram.coords[6];
        coordinates[5] = overlayProgram.coords[7];
        return coordinates;
    }

    /**
     * The shaders given to the superclass output the input colour with alpha forced to 1.0; the
     * bitmap is drawn by a second program built in onInit.
     */
    final class OverlayProgram extends SingleFilter {
        /**
         * These values feed the position attribute, so they are clip-space corners in strip order:
         * x from -1 to 1, y from -1 to 1.
         */
        float[] coords = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        private Bitmap overlayBitmap;
        private int programId;
        private int textureId = -1;
        private int textureLocation;
        /**
         * Each buffer holds 8 floats (32 bytes), one x,y pair per quad vertex, and is refilled on
         * every draw.
         */
        private FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        private FloatBuffer textureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

        OverlayProgram() {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0);\n}");
        }

        /**
         * The source's bitmap must be non-null. It is copied as a mutable bitmap and coords is
         * cloned, so later edits to one object do not reach the other.
         */
        OverlayProgram(OverlayProgram overlayProgram) {
            super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0);\n}");
            setBitmap(overlayProgram.overlayBitmap.copy(overlayProgram.overlayBitmap.getConfig(), true));
            coords = overlayProgram.coords.clone();
        }

        @Override
        public final void onInit() {
            super.onInit();
            // Used only for the bitmap draw; its fragment shader outputs the sampled colour
            // unchanged, keeping the bitmap's own alpha.
            programId = GlUtil.createProgram(
                    "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture; \nuniform highp float alpha;\nvoid main()\n{\n    highp vec4 stickerColor = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor = stickerColor;\n}\n");
            textureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
            // A bitmap set before this program existed is queued for upload again now.
            if (!(overlayBitmap == null || overlayBitmap.isRecycled())) {
                setBitmap(overlayBitmap);
            }
        }

        /**
         * A recycled bitmap is ignored and the current one stays in place. Null clears the bitmap,
         * so process skips the overlay. The upload is deferred through runOnDraw, where the
         * recycled check is repeated.
         */
        public final void setBitmap(final Bitmap bitmap) {
            if (bitmap == null || !bitmap.isRecycled()) {
                overlayBitmap = bitmap;
                if (overlayBitmap != null) {
                    // Upload the bitmap on the GL thread
                    runOnDraw(new Runnable() {
                        @Override
                        public final void run() {
                            if (!bitmap.isRecycled()) {
                                // GL_TEXTURE3 must match the sampler value 3 set in
                                // process.
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                                textureId = GlUtil.loadTexture(bitmap, false);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            // -1 means no texture; resetting to it stops a second destroy from deleting the same
            // id again.
            if (textureId != -1) {
                int[] textureIds = new int[1];
                textureIds[0] = textureId;
                GLES20.glDeleteTextures(1, textureIds, 0);
                textureId = -1;
            }
        }

        @Override
        public final FrameInfo process(FrameInfo frameInfo) {
            // The base pass runs first and its result is what is returned; the bitmap draw follows
            // only when a bitmap is set.
            frameInfo = super.process(frameInfo);
            if (overlayBitmap != null) {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glUseProgram(programId);
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                // clear resets position and limit, put writes the 8 floats, and position(0)
                // rewinds so GL reads from the first float.
                vertexBuffer.clear();
                vertexBuffer.put(coords).position(0);
                GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                GLES20.glEnableVertexAttribArray(positionHandle);
                textureBuffer.clear();
                // Texture coordinates come from the inherited textureCoordinates field, while
                // positions come from coords.
                textureBuffer.put(textureCoordinates).position(0);
                GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
                GLES20.glEnableVertexAttribArray(textureCoordHandle);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(textureLocation, 3);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(positionHandle);
                GLES20.glDisableVertexAttribArray(textureCoordHandle);
            }
            return frameInfo;
        }
    }

    /**
     * Keeps alpha in a field, so a value set before the program exists can be sent once onInit
     * runs.
     */
    final class AlphaProgram extends ShaderFilter {
        int alphaLocation;
        float alpha = 1.0f;

        AlphaProgram() {
            super(RawShaderReader.read(R.raw.ba));
        }

        @Override
        public final void onInit() {
            super.onInit();
            // Sends the stored alpha, which is 1.0 unless setAlpha ran earlier.
            alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
            setFloat(alphaLocation, alpha);
        }
    }
}
