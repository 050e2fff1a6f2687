/*
 * Paints lipstick onto each detected face of a frame with OpenGL ES 2.0. loadMakeup reads a JSON
 * makeup description and keeps up to two scaled images. process copies the input frame into an
 * owned framebuffer, then for each face warps the first image into a lip mask and, for shimmer and
 * glossy, the second into a highlight layer, and blends them over the face rectangle with a
 * style-specific shader. The style suffix picks both the shader built in onInit and the folder
 * loadMakeup reads, and the dirty flags tie loadMakeup and release to the warpers' next setSource.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobileFaceInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LipstickFilter extends BaseFilter {
    /**
     * True until the first makeup image has been handed to faceWarperFirst. loadMakeup and release
     * set it again, so the next face render re-uploads the image.
     */
    private boolean firstMakeupDirty = true;
    private FaceWarpFilter faceWarperSecond;
    /**
     * Same role as firstMakeupDirty, but for the second image and faceWarperSecond, which only the
     * shimmer and glossy styles use.
     */
    private boolean secondMakeupDirty;
    /**
     * One of _matte, _shimmer, _glossy or the default _stain. It picks the fragment shader in
     * onInit, the per-face branches in process and the image folder in loadMakeup.
     */
    private String styleSuffix;
    private Bitmap firstMakeupBitmap;
    /**
     * Holds {x, y, scaled width, scaled height}, built by loadMakeup from the JSON position and
     * imageScale. It is all zeros until then.
     */
    private float[] firstMakeupRect;
    private Bitmap secondMakeupBitmap;
    private float[] secondMakeupRect;
    private FaceWarpFilter faceWarperFirst;
    /**
     * Lipstick blend program, or -1 when none exists. onInit and release delete it before
     * replacing or dropping it.
     */
    private int programId2;
    private int positionLocation2;
    /**
     * Full-screen copy program, using the same -1 convention as programId2.
     */
    private int overlayProgramId;
    private int overlayPositionLocation;
    private int overlayTextureCoordLocation;
    private int textureCoordLocation;
    private int overlayTextureLocation;
    private int textureCoord2Location;
    private int maskTextureLocation;
    private int originalTextureLocation;
    private int lipLightTextureLocation;
    private int lipColorLocation;
    private int levelLocation;
    /**
     * Sent unchanged to the blend shader's level uniform for every face.
     */
    public float intensity;
    /**
     * Carries the face-rectangle coordinates into the original frame. Its 32 bytes hold eight
     * floats, one x,y pair for each of the four strip vertices.
     */
    protected FloatBuffer vertexBuffer2;
    /**
     * RGBA bytes read back from faceWarperFirst. They are indexed as a 480 by 480 image when the
     * matte colour samples mask alpha.
     */
    private ByteBuffer maskBuffer;
    /**
     * Full-frame RGBA read back from the output framebuffer. It is allocated afresh for each matte
     * colour computation.
     */
    private ByteBuffer pixelBuffer;
    /**
     * Matte lip colour keyed by the detector's face ID, so the readback and histograms run once
     * per ID rather than on every frame.
     */
    private HashMap<Integer, MeanColor> faceColorCache;

    public LipstickFilter() {
        firstMakeupRect = new float[4];
        secondMakeupRect = new float[4];
        styleSuffix = "_stain";
        programId2 = -1;
        overlayProgramId = -1;
        secondMakeupDirty = true;
        vertexBuffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        faceWarperFirst = new FaceWarpFilter();
        faceWarperSecond = new FaceWarpFilter();
        faceColorCache = new HashMap<>();
    }

    @Override
    public final void onInit() {
        final String fragmentShader;
        // The hash switch only preselects a branch and equals decides. Any other suffix, the
        // default _stain included, keeps style -1 and gets the stain shader.
        final String suffix = styleSuffix;
        int style = -1;
        switch (suffix.hashCode()) {
            case -1471529262: {
                if (suffix.equals("_matte")) {
                    style = 0;
                }
                break;
            }
            case 1465467598: {
                if (suffix.equals("_glossy")) {
                    style = 2;
                }
                break;
            }
            case 124722114: {
                if (suffix.equals("_shimmer")) {
                    style = 1;
                }
                break;
            }
        }
        // Matte has its own shader, shimmer and glossy share the highlight shader, and everything
        // else uses stain.
        switch (style) {
            case 0: {
                fragmentShader = RawShaderReader.read(R.raw.lipstick_matte_fragment);
                break;
            }
            case 1:
            case 2: {
                fragmentShader = RawShaderReader.read(R.raw.lipstick_highlight_fragment);
                break;
            }
            default: {
                fragmentShader = RawShaderReader.read(R.raw.lipstick_stain_fragment);
                break;
            }
        }
        // Programs built for an earlier style are deleted before relinking, so a repeated onInit
        // does not leave the old ones behind.
        if (this.programId2 != -1) {
            GLES20.glDeleteProgram(this.programId2);
        }
        if (this.overlayProgramId != -1) {
            GLES20.glDeleteProgram(this.overlayProgramId);
        }
        // In process, inputTextureCoordinate receives the face rectangle in original-frame texture
        // space. inputTextureCoordinate2 receives the unit square that spans the warped mask and
        // highlight textures.
        this.programId2 = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", fragmentShader);
        this.positionLocation2 = GLES20.glGetAttribLocation(this.programId2, "position");
        this.textureCoordLocation = GLES20.glGetAttribLocation(this.programId2, "inputTextureCoordinate");
        this.textureCoord2Location = GLES20.glGetAttribLocation(this.programId2, "inputTextureCoordinate2");
        this.maskTextureLocation = GLES20.glGetUniformLocation(this.programId2, "maskInputImageTexture");
        this.originalTextureLocation = GLES20.glGetUniformLocation(this.programId2, "originalInputImageTexture");
        this.lipLightTextureLocation = GLES20.glGetUniformLocation(this.programId2, "lipLightImageTexture");
        this.levelLocation = GLES20.glGetUniformLocation(this.programId2, "level");
        this.lipColorLocation = GLES20.glGetUniformLocation(this.programId2, "lipColor");
        // Copy program that draws inputImageTexture with alpha forced to 1. It fills the output
        // framebuffer with the input frame before any face is blended.
        this.overlayProgramId = GlUtil.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0);\n}");
        this.overlayPositionLocation = GLES20.glGetAttribLocation(this.overlayProgramId, "position");
        this.overlayTextureCoordLocation = GLES20.glGetAttribLocation(this.overlayProgramId, "inputTextureCoordinate");
        this.overlayTextureLocation = GLES20.glGetUniformLocation(this.overlayProgramId, "inputImageTexture");
    }

    /**
     * Only a real change clears the base initialized flag. The new suffix reaches the shader only
     * when onInit runs again, and reaches the images only when loadMakeup is next called.
     * TextUtils.equals accepts null on either side.
     */
    public final void setStyle(final String style) {
        if (!TextUtils.equals(style, this.styleSuffix)) {
            this.styleSuffix = style;
            this.initialized = false;
        }
    }

    @Override
    public final FrameInfo process(final FrameInfo frameInfo) {
        // The base process runs first. Every early return below hands back the input frame
        // untouched.
        super.process(frameInfo);
        // Face data is read only from a DetectorHost source. Any other source skips the lipstick.
        if (!(frameInfo.source instanceof DetectorHost)) {
            return frameInfo;
        }
        ((DetectorHost) frameInfo.source).reset();
        final STHumanAction action = (STHumanAction) ((DetectorHost) frameInfo.source).getResult();
        // The input is returned as is when there is no action, no faces, no first makeup image, or
        // any face without extra face points.
        if (action != null && action.faceCount != 0) {
            final int width = frameInfo.width;
            final int height = frameInfo.height;
            if (this.firstMakeupBitmap == null) {
                return frameInfo;
            }
            for (int i = 0; i < action.faceCount; ++i) {
                if (action.faces[i].extraFacePoints.length == 0) {
                    return frameInfo;
                }
            }
            // The output framebuffer is created once, at the size of the first frame that reaches
            // this point, and is reused afterwards.
            if (this.frameBuffers.size() == 0 || this.frameBuffers.get(0) == null) {
                this.frameBuffers.add(0, FrameBufferFactory.create(width, height));
            }
            this.bindFramebufferAndClear(this.frameBuffers.get(0).framebufferId, width, height);
            // copy the input frame into the output framebuffer first
            GLES20.glUseProgram(this.overlayProgramId);
            // The copy samples from unit 4, while the blend below uses units 2, 3 and 5.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameInfo.textureId);
            GLES20.glUniform1i(this.overlayTextureLocation, 4);
            GLES20.glEnableVertexAttribArray(this.overlayTextureCoordLocation);
            GLES20.glEnableVertexAttribArray(this.overlayPositionLocation);
            // The inherited coordinate buffers get the full-screen quad here, because the blend
            // pass refills them with face-rectangle values for each face.
            this.texCoordBuffer.clear();
            this.texCoordBuffer.put(textureCoords).position(0);
            GLES20.glVertexAttribPointer(this.overlayTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
            this.vertexBuffer.clear();
            this.vertexBuffer.put(VERTEX_COORDS).position(0);
            GLES20.glVertexAttribPointer(this.overlayPositionLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(this.overlayTextureCoordLocation);
            GLES20.glDisableVertexAttribArray(this.overlayPositionLocation);
            // Each face is blended into the same framebuffer, so a later face is drawn over an
            // earlier one where their rectangles overlap.
            for (int j = 0; j < action.faceCount; ++j) {
                // setSource runs only after loadMakeup or release has marked the image dirty, not
                // for every face or frame.
                if (this.firstMakeupDirty) {
                    this.faceWarperFirst.setSource(this.firstMakeupBitmap, this.firstMakeupRect);
                    this.firstMakeupDirty = false;
                }
                // The texture of the returned frame becomes the mask for this face's blend.
                final FrameInfo maskFrame = this.faceWarperFirst.renderFace(action.faces[j], frameInfo, true);
                // The output framebuffer, full-frame viewport and blend program are set again
                // after renderFace, so the draw below targets frameBuffers[0] whatever renderFace
                // left bound.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers.get(0).framebufferId);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glUseProgram(this.programId2);
                // shimmer and glossy add a highlight layer warped from the second makeup image
                if (this.styleSuffix.equals("_shimmer") || this.styleSuffix.equals("_glossy")) {
                    if (this.secondMakeupDirty) {
                        this.faceWarperSecond.setSource(this.secondMakeupBitmap, this.secondMakeupRect);
                        this.secondMakeupDirty = false;
                    }
                    final FrameInfo lightFrame = this.faceWarperSecond.renderFace(action.faces[j], frameInfo, false);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers.get(0).framebufferId);
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glUseProgram(this.programId2);
                    // The highlight texture goes on unit 5 for lipLightImageTexture. The rebinding
                    // just before it repeats the one done after the mask render.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lightFrame.textureId);
                    GLES20.glUniform1i(this.lipLightTextureLocation, 5);
                }
                // matte uses the mean colour of the mid-brightness lip pixels, cached per face id
                if (this.styleSuffix.equals("_matte")) {
                    final STMobileFaceInfo stMobileFaceInfo = action.faces[j];
                    final MeanColor meanColor = this.faceColorCache.get(stMobileFaceInfo.face106.getID());
                    float[] color;
                    // On a cache miss the colour starts as opaque black, which the shader receives
                    // if no pixel passes the filters below.
                    if (meanColor == null) {
                        color = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
                        this.maskBuffer = this.faceWarperFirst.readPixels();
                        // glReadPixels reads whichever framebuffer is bound, so the output
                        // framebuffer is bound again after the mask readback.
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.frameBuffers.get(0).framebufferId);
                        (this.pixelBuffer = ByteBuffer.allocateDirect(width * height * 4)).order(ByteOrder.nativeOrder());
                        // At this point the framebuffer holds the copied input plus any lipstick
                        // blended for earlier faces in this frame.
                        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, this.pixelBuffer);
                        // Four bytes per RGBA pixel, so a 720-wide frame has rows of 2880 bytes.
                        final int rowStride = width * 4;
                        final long[] histogram = new long[256];
                        for (int bin = 0; bin < 256; ++bin) {
                            histogram[bin] = 0L;
                        }
                        long maskedCount = 0L;
                        // brightness histogram of the face rect pixels covered by the 480x480 mask's alpha
                        for (int row = Math.max(0, stMobileFaceInfo.face106.getRect().getRect().top); row < height && row <= stMobileFaceInfo.face106.getRect().getRect().bottom; ++row) {
                            for (int col = Math.max(0, stMobileFaceInfo.face106.getRect().getRect().left); col < width && col <= stMobileFaceInfo.face106.getRect().getRect().right; ++col) {
                                // Scales the pixel's offset inside the face rectangle onto a 480
                                // by 480 mask of 1920 bytes per row, and +3 selects alpha. For
                                // example, with top 100, bottom 340, left 50, right 290, row 220
                                // and col 170, both scaled offsets are 240, giving 240*1920 +
                                // 240*4 + 3 = 461763.
                                final int maskIndex = (row - stMobileFaceInfo.face106.getRect().getRect().top) * 480 / (stMobileFaceInfo.face106.getRect().getRect().bottom - stMobileFaceInfo.face106.getRect().getRect().top) * 1920 + (col - stMobileFaceInfo.face106.getRect().getRect().left) * 480 / (stMobileFaceInfo.face106.getRect().getRect().right - stMobileFaceInfo.face106.getRect().getRect().left) * 4 + 3;
                                // A threshold of 25.5 means an alpha byte of 26 or more, about a
                                // tenth of full coverage, counts as lip.
                                if (maskIndex <= this.maskBuffer.limit() && (this.maskBuffer.get(maskIndex) & 0xFF) > 25.5) {
                                    final int pixelIndex = row * rowStride + col * 4;
                                    final float blue = this.pixelBuffer.get(pixelIndex + 2) & 0xFF;
                                    final float green = this.pixelBuffer.get(pixelIndex + 1) & 0xFF;
                                    final float red = this.pixelBuffer.get(pixelIndex) & 0xFF;
                                    // Integer-weighted brightness from 0 to 255. For example, R
                                    // 200, G 100, B 80 gives (6000+5900+880)/100 = 127.8, which
                                    // falls in bin 127.
                                    histogram[(int) ((red * 30.0 + green * 59.0 + blue * 11.0) / 100.0)]++;
                                    ++maskedCount;
                                }
                            }
                        }
                        int cumulative = 0;
                        int highBin = 0;
                        int lowBin = 0;
                        // brightness band between the 40th and 60th percentile
                        for (int bin = 0; bin < 256; ++bin) {
                            // With 1000 masked pixels, the first bin where the running total
                            // passes 400 becomes lowBin and the first later bin passing 600
                            // becomes highBin, for example 90 and 130.
                            cumulative += histogram[bin];
                            if (cumulative > maskedCount * 0.4 && lowBin == 0) {
                                lowBin = bin;
                            } else if (cumulative > maskedCount * 0.6) {
                                highBin = bin;
                                break;
                            }
                        }
                        // A second pass over the same masked pixels averages only those whose
                        // float luminance lies in [lowBin, highBin], dropping pixels below the
                        // 40th and above the 60th percentile.
                        long pixelCount = 0L;
                        long redSum = 0L;
                        long greenSum = 0L;
                        long blueSum = 0L;
                        for (int row = Math.max(0, stMobileFaceInfo.face106.getRect().getRect().top); row < height && row <= stMobileFaceInfo.face106.getRect().getRect().bottom; ++row) {
                            for (int col = Math.max(0, stMobileFaceInfo.face106.getRect().getRect().left); col < width && col <= stMobileFaceInfo.face106.getRect().getRect().right; ++col) {
                                final int maskIndex = (row - stMobileFaceInfo.face106.getRect().getRect().top) * 480 / (stMobileFaceInfo.face106.getRect().getRect().bottom - stMobileFaceInfo.face106.getRect().getRect().top) * 1920 + (col - stMobileFaceInfo.face106.getRect().getRect().left) * 480 / (stMobileFaceInfo.face106.getRect().getRect().right - stMobileFaceInfo.face106.getRect().getRect().left) * 4 + 3;
                                if (maskIndex <= this.maskBuffer.limit() && (this.maskBuffer.get(maskIndex) & 0xFF) > 25.5) {
                                    final int pixelIndex = row * rowStride + col * 4;
                                    final float blue = this.pixelBuffer.get(pixelIndex + 2) & 0xFF;
                                    final float green = this.pixelBuffer.get(pixelIndex + 1) & 0xFF;
                                    final float red = this.pixelBuffer.get(pixelIndex) & 0xFF;
                                    final float luminance = 0.299f * red + 0.587f * green + 0.114f * blue;
                                    if (luminance <= highBin && luminance >= lowBin) {
                                        ++pixelCount;
                                        blueSum += blue;
                                        greenSum += green;
                                        redSum += red;
                                    }
                                }
                            }
                        }
                        // Only a non-empty average is cached. With no qualifying pixel, black is
                        // used for this frame and the computation runs again on the next one.
                        if (pixelCount > 0L) {
                            // Long division truncates the mean before scaling, so 170500 over 1000
                            // pixels gives 170, and 170/255 ≈ 0.667.
                            color[0] = redSum / pixelCount / 255.0f;
                            color[1] = greenSum / pixelCount / 255.0f;
                            color[2] = blueSum / pixelCount / 255.0f;
                            this.faceColorCache.put(stMobileFaceInfo.face106.getID(), new MeanColor(color[0], color[1], color[2]));
                        }
                    } else {
                        // A cache hit reuses the stored colour with opaque alpha and skips both
                        // readbacks.
                        color = new float[] { meanColor.red, meanColor.green, meanColor.blue, 1.0f };
                    }
                    // lipColor is set only for the matte style.
                    GLES20.glUniform4fv(this.lipColorLocation, 1, FloatBuffer.wrap(color));
                }
                final STMobileFaceInfo faceInfo = action.faces[j];
                final int textureId = frameInfo.textureId;
                final int maskTextureId = maskFrame.textureId;
                // Face rectangle corners in frame pixels, in triangle-strip order: left-bottom,
                // right-bottom, left-top, right-top.
                final float[] positions = { faceInfo.face106.getRect().getRect().left, faceInfo.face106.getRect().getRect().bottom, faceInfo.face106.getRect().getRect().right, faceInfo.face106.getRect().getRect().bottom, faceInfo.face106.getRect().getRect().left, faceInfo.face106.getRect().getRect().top, faceInfo.face106.getRect().getRect().right, faceInfo.face106.getRect().getRect().top };
                // face rect to clip space
                for (int k = 0; k < 8; k += 2) {
                    // For example, left 180 on a 720-wide frame gives 180/720*2 - 1 = -0.5.
                    positions[k] = (float) (positions[k] / width * 2.0 - 1.0);
                    positions[k + 1] = (float) (positions[k + 1] / height * 2.0 - 1.0);
                }
                final float[] texCoords = { faceInfo.face106.getRect().getRect().left, faceInfo.face106.getRect().getRect().bottom, faceInfo.face106.getRect().getRect().right, faceInfo.face106.getRect().getRect().bottom, faceInfo.face106.getRect().getRect().left, faceInfo.face106.getRect().getRect().top, faceInfo.face106.getRect().getRect().right, faceInfo.face106.getRect().getRect().top };
                // face rect to texture space
                for (int k = 0; k < 8; k += 2) {
                    // The same corners divided by the frame size sample the original frame only
                    // inside the face rectangle. For example, left 180 of 720 gives 0.25.
                    texCoords[k] /= width;
                    texCoords[k + 1] /= height;
                }
                // The original frame goes on unit 2 and the mask on unit 3. The level uniform
                // follows.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(this.originalTextureLocation, 2);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
                GLES20.glUniform1i(this.maskTextureLocation, 3);
                GLES20.glUniform1f(this.levelLocation, this.intensity);
                GLES20.glEnableVertexAttribArray(this.positionLocation2);
                GLES20.glEnableVertexAttribArray(this.textureCoord2Location);
                GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
                this.vertexBuffer.clear();
                this.vertexBuffer.put(positions).position(0);
                GLES20.glVertexAttribPointer(this.positionLocation2, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
                this.vertexBuffer2.clear();
                this.vertexBuffer2.put(texCoords).position(0);
                GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer2);
                this.texCoordBuffer.clear();
                // The unit square stretches the whole mask and highlight textures across the face
                // rectangle.
                this.texCoordBuffer.put(new float[] { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f }).position(0);
                GLES20.glVertexAttribPointer(this.textureCoord2Location, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(this.positionLocation2);
                GLES20.glDisableVertexAttribArray(this.textureCoordLocation);
                GLES20.glDisableVertexAttribArray(this.textureCoord2Location);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            // The returned frame wraps the owned framebuffer's texture, which the next call draws
            // over again.
            return this.createOutputFrame(frameInfo.source, this.frameBuffers.get(0).textureId, width, height);
        }
        return frameInfo;
    }

    /**
     * Reads the makeup JSON for the current styleSuffix and keeps the first two images. The folder
     * name is the last path segment, so /a/red gives red.
     */
    public final void loadMakeup(final String path) {
        final String name = path.substring(path.lastIndexOf(File.separator) + 1);
        final JSONObject jsonConfig = MakeUpFileUtils.readJsonConfig(name, path, this.styleSuffix);
        if (jsonConfig == null) {
            return;
        }
        try {
            // Expects faceMorph.makeups, an array whose entries give imagePath, imageScale and a
            // two-integer position. A missing key throws JSONException, which is printed, and
            // entries already read stay loaded.
            final JSONArray jsonArray = jsonConfig.getJSONObject("faceMorph").getJSONArray("makeups");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final String imagePath = jsonObject.getString("imagePath");
                final float scale = (float)jsonObject.getDouble("imageScale");
                final JSONArray positionArray = jsonObject.getJSONArray("position");
                final int x = positionArray.getInt(0);
                final int y = positionArray.getInt(1);
                Bitmap bitmap;
                // For /a/makeupsingle/red with suffix _matte, the image is read from
                // /a/makeupsingle/red/red_matte/red_matte/imagePath. Paths without makeupsingle
                // read name/imagePath under the path.
                if (path.contains("makeupsingle")) {
                    bitmap = BitmapFactory.decodeFile(path + File.separator + name + this.styleSuffix + File.separator + name + this.styleSuffix + File.separator + imagePath);
                }
                else {
                    bitmap = BitmapFactory.decodeFile(path + File.separator + name + File.separator + imagePath);
                }
                // A missing or undecodable image is logged and skipped, leaving whatever image
                // that slot already held.
                if (bitmap == null) {
                    Logger2.error("Lipsticker json error");
                }
                else {
                    // For example, a 200 by 100 image with scale 0.5 at [120, 340] gives rect
                    // {120, 340, 100, 50} and a 100 by 50 bitmap.
                    final float[] rect = { x, y, bitmap.getWidth() * scale, bitmap.getHeight() * scale };
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    final Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                    // Entry 0 becomes the mask source and entry 1 the highlight source. Later
                    // entries are decoded and scaled but then dropped.
                    if (i == 0) {
                        this.firstMakeupBitmap = scaledBitmap;
                        this.firstMakeupRect = rect;
                        this.firstMakeupDirty = true;
                    }
                    else {
                        if (i != 1) {
                            continue;
                        }
                        this.secondMakeupBitmap = scaledBitmap;
                        this.secondMakeupRect = rect;
                        this.secondMakeupDirty = true;
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes both programs and sets them to -1, so a later onInit or release does not delete them
     * twice. The dirty flags push the images back into the warpers on the next render. Loaded
     * bitmaps and the colour cache are kept.
     */
    @Override
    public final void release() {
        super.release();
        if (this.programId2 != -1) {
            GLES20.glDeleteProgram(this.programId2);
            this.programId2 = -1;
        }
        if (this.overlayProgramId != -1) {
            GLES20.glDeleteProgram(this.overlayProgramId);
            this.overlayProgramId = -1;
        }
        this.faceWarperFirst.release();
        this.faceWarperSecond.release();
        this.secondMakeupDirty = true;
        this.firstMakeupDirty = true;
    }

    /**
     * Cached matte colour, with each channel already divided by 255 into the range 0 to 1.
     */
    final class MeanColor
    {
        public float red;
        public float green;
        public float blue;

        public MeanColor(final float red, final float green, final float blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }
    }
}
