/*
 * Crops each frame to a target aspect ratio, optionally applies a face vignette, then applies a
 * final transform. process calls four child filters in a fixed order: a lookup pass, a vertex pass
 * whose texture coordinates are rebuilt each frame from the crop box, the face vignette, and the
 * transform chain. The crop box is built in the static corner points and coords array on
 * FrameRate. It is reordered for the flip and rotation of FrameRate.getInstance(2), which also
 * gives the vignette and transform passes their rotation. setIntensity reaches only the transform
 * chain, and isEnabled reports only the vignette flag.
 */
package com.velvoro.camera.editor.master;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class CropAspectFilter extends EffectFilter {

    /**
     * Runs first on every frame; its output feeds the crop and also serves as the vignette's
     * original texture.
     */
    public LookupFilter inputFilter = new LookupFilter();
    /**
     * Its texCoordBuffer is replaced on each frame while cropEnabled is true; otherwise it keeps
     * the last buffer it was given.
     */
    public VertexFilter cropFilter = new VertexFilter();
    /**
     * When false, the crop box is not rebuilt, but cropFilter still runs on every frame.
     */
    public boolean cropEnabled = true;
    public boolean vignetteEnabled = true;
    /**
     * Only the ratio of the target size matters. Both fields start at zero, and 0/0 gives a NaN
     * aspect, so set both to non-zero values before process runs with cropEnabled.
     */
    public int targetHeight;
    public int targetWidth;
    private FaceVignetteFilter vignetteFilter = new FaceVignetteFilter();
    private FilterChain transformFilter = new FilterChain();

    /**
     * Registers the children with the group in the same order that process calls them.
     */
    public CropAspectFilter() {
        addFilter(inputFilter);
        addFilter(cropFilter);
        addFilter(vignetteFilter);
        addFilter(transformFilter);
    }

    @Override
    public final void setIntensity(float intensity) {
        transformFilter.setIntensity(intensity);
    }

    @Override
    public final FrameInfo process(FrameInfo frameInfo) {
        // The transform chain gets the input texture id before any pass here runs, which is the
        // frame as it arrived.
        transformFilter.setOriginalTexture(frameInfo.textureId);
        transformFilter.setRotation(FrameRate.getInstance(2));
        FrameInfo baseOutput = inputFilter.process(frameInfo);
        int originalW = frameInfo.width;
        int originalH = frameInfo.height;
        if (cropEnabled) {
            float originalAspect = (float) originalW / (float) originalH;
            float targetAspect = (float) targetWidth / (float) targetHeight;
            float scaleW = 1.0f;
            float scaleH = 1.0f;
            // Compares aspects by cross-multiplying. Example: a 1080x1920 frame with a 1:1 target
            // gives 1920 ≥ 1080, so scaleH = 0.5625. That keeps y from 0.21875 to 0.78125 at full
            // width.
            if (targetHeight * originalW <= originalH * targetWidth) {
                scaleH = originalAspect / targetAspect;
            } else {
                scaleW = targetAspect / originalAspect;
            }
            // Centres the kept region on 0.5 in each axis; the axis that was not scaled spans the
            // full range from 0 to 1.
            float halfX = scaleW / 2.0f;
            float left = 0.5f - halfX;
            float right = 0.5f + halfX;
            float halfY = scaleH / 2.0f;
            // top holds the larger y value and bottom the smaller one.
            float top = halfY + 0.5f;
            float bottom = 0.5f - halfY;
            VertexFilter filter = cropFilter;
            // Read from the same FrameRate instance that gave the transform chain its rotation.
            FrameRate rate = FrameRate.getInstance(2);
            FrameRate.topLeft.set(left, top);
            FrameRate.topRight.set(right, top);
            FrameRate.bottomLeft.set(left, bottom);
            FrameRate.bottomRight.set(right, bottom);
            // Reorder the crop corners to match the frame's flip and rotation
            if (rate.flipped) {
                // For a flipped frame, rotations other than 90, 180 and 270 fall to the default,
                // which pairs each left corner with its right partner.
                switch (rate.rotation) {
                    case 90:
                        FrameRate.swap(FrameRate.topRight, FrameRate.bottomLeft);
                        break;
                    case 180:
                        FrameRate.swap(FrameRate.topLeft, FrameRate.bottomLeft);
                        FrameRate.swap(FrameRate.topRight, FrameRate.bottomRight);
                        break;
                    case 270:
                        FrameRate.swap(FrameRate.topLeft, FrameRate.bottomRight);
                        break;
                    default:
                        FrameRate.swap(FrameRate.topLeft, FrameRate.topRight);
                        FrameRate.swap(FrameRate.bottomLeft, FrameRate.bottomRight);
                        break;
                }
            } else {
                // For an unflipped frame, rotations with no case here, 0 among them, leave the
                // corners as set above.
                switch (rate.rotation) {
                    case 90:
                        FrameRate.swap(FrameRate.topLeft, FrameRate.topRight);
                        FrameRate.swap(FrameRate.topRight, FrameRate.bottomRight);
                        FrameRate.swap(FrameRate.bottomLeft, FrameRate.bottomRight);
                        break;
                    case 180:
                        FrameRate.swap(FrameRate.topLeft, FrameRate.bottomRight);
                        FrameRate.swap(FrameRate.topRight, FrameRate.bottomLeft);
                        break;
                    case 270:
                        FrameRate.swap(FrameRate.topLeft, FrameRate.bottomLeft);
                        FrameRate.swap(FrameRate.topRight, FrameRate.bottomLeft);
                        FrameRate.swap(FrameRate.bottomLeft, FrameRate.bottomRight);
                        break;
                }
            }
            // Writes the corners as x,y pairs in the order top-left, top-right, bottom-left,
            // bottom-right, eight floats in all.
            FrameRate.coords[0] = FrameRate.topLeft.x;
            FrameRate.coords[1] = FrameRate.topLeft.y;
            FrameRate.coords[2] = FrameRate.topRight.x;
            FrameRate.coords[3] = FrameRate.topRight.y;
            FrameRate.coords[4] = FrameRate.bottomLeft.x;
            FrameRate.coords[5] = FrameRate.bottomLeft.y;
            FrameRate.coords[6] = FrameRate.bottomRight.x;
            FrameRate.coords[7] = FrameRate.bottomRight.y;
            float[] f = FrameRate.coords;
            // 32 bytes hold the eight 4-byte floats, and native byte order is what GL expects for
            // client-side arrays; a new direct buffer is allocated on each cropped frame.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
            FloatBuffer textureBuffer = byteBuffer.asFloatBuffer();
            textureBuffer.put(f);
            // Rewinds the float view to 0 so its contents are read from the start.
            textureBuffer.flip();
            // The byte buffer is handed over rather than the float view; its own position is still
            // 0, because writes through the view do not move it.
            filter.texCoordBuffer = byteBuffer;
        }
        // Crops the lookup output, not the raw input.
        FrameInfo croppedOutput = cropFilter.process(baseOutput);
        // With the vignette off, the cropped frame goes straight to the transform chain.
        if (!vignetteEnabled) {
            return transformFilter.process(croppedOutput);
        }
        // The vignette draws on the cropped frame but is given the uncropped lookup output as its
        // original texture.
        vignetteFilter.setOriginalTexture(baseOutput.textureId);
        vignetteFilter.setRotation(FrameRate.getInstance(2));
        return transformFilter.process(vignetteFilter.process(croppedOutput));
    }

    @Override
    public final boolean isEnabled() {
        // Reports the vignette flag only; cropEnabled has no effect on this result.
        return vignetteEnabled;
    }
}
