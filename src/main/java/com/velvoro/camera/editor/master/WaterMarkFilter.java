/*
 * Blends a watermark bitmap into each frame on the GPU. setWaterMark only records the bitmap;
 * onDraw uploads it as a GL texture when it has changed, then sets the mark's rectangle, intensity
 * and texture unit for the fragment shader. The shader maps that rectangle to the mark's own 0..1
 * coordinates. onInit and onDestroy bracket the texture's life along with the program.
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velvoro.camera.editor.master.FrameSource.FrameInfo;

/**
 * Draws a watermark over the frame in its bottom right corner (a quarter of the width), blended
 * by its alpha times intensity.
 */
public final class WaterMarkFilter extends SingleFilter {
    /**
     * Pixels whose mapped point p falls outside 0..1 keep the input colour, and with intensity 0
     * mix returns the input colour unchanged.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D markTexture;\n"
            + "uniform highp vec4 markRect;\n"
            + "uniform highp float intensity;\n"
            + "void main() {\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec2 p = (textureCoordinate - markRect.xy) / (markRect.zw - markRect.xy);\n"
            + "    if (p.x >= 0.0 && p.x <= 1.0 && p.y >= 0.0 && p.y <= 1.0) {\n"
            + "        highp vec4 mark = texture2D(markTexture, p);\n"
            + "        color.rgb = mix(color.rgb, mark.rgb, mark.a * intensity);\n"
            + "    }\n"
            + "    gl_FragColor = color;\n"
            + "}";

    public float intensity = 1f;
    private Bitmap waterMark;
    private boolean markChanged;
    /**
     * GL texture name of the mark, or -1 while none is held; deleteMark resets it to -1, so a
     * second delete does nothing.
     */
    private int markTexture = -1;
    private int markTextureLocation;
    private int markRectLocation;
    private int intensityLocation;

    public WaterMarkFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setWaterMark(Bitmap waterMark) {
        this.waterMark = waterMark;
        markChanged = true;
    }

    @Override
    public void onInit() {
        super.onInit();
        markTextureLocation = GLES20.glGetUniformLocation(program, "markTexture");
        markRectLocation = GLES20.glGetUniformLocation(program, "markRect");
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
        // Forces the next draw to upload the bitmap again for the newly built program.
        markChanged = true;
    }

    @Override
    public void onDraw(FrameInfo frameInfo) {
        if (markChanged) {
            markChanged = false;
            deleteMark();
            markTexture = GlUtil.loadTexture(waterMark, false);
        }
        float width = 0.25f;
        // Gives the mark's height as a fraction of frame height, keeping its aspect ratio on a
        // frame of another shape. A 256x64 mark on a 1080x1920 frame gives 0.25 * 64/256 *
        // 1080/1920 = 0.0352, so the rectangle runs from x 0.72 to 0.97 and from y 0.9348 to 0.97.
        // Math.max keeps a zero frame height from dividing by zero.
        float height = waterMark == null ? 0f
                : width * waterMark.getHeight() / waterMark.getWidth() * frameInfo.width / Math.max(1, frameInfo.height);
        float margin = 0.03f;
        GLES20.glUniform4f(markRectLocation, 1f - margin - width, 1f - margin - height, 1f - margin, 1f - margin);
        // Without a texture the intensity is 0, so the shader leaves the frame as it is.
        GLES20.glUniform1f(intensityLocation, markTexture == -1 ? 0f : intensity);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // The mark sits on texture unit 1, and the markTexture sampler is pointed at that unit on
        // the next line.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, markTexture == -1 ? 0 : markTexture);
        GLES20.glUniform1i(markTextureLocation, 1);
    }

    @Override
    public void onDestroy() {
        deleteMark();
    }

    private void deleteMark() {
        if (markTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{markTexture}, 0);
            markTexture = -1;
        }
    }
}
