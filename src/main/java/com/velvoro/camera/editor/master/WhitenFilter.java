/*
 * Extends SingleFilter with the fragment shader from R.raw.bj, a whitenLevel float uniform and a
 * lookup-table texture that every draw binds to unit 3 as whitenLUT. The table is loaded in onInit
 * and deleted in onDestroy.
 */
package com.velvoro.camera.editor.master;

import android.opengl.GLES20;

public final class WhitenFilter extends SingleFilter {
    private int lutTexture;
    private float whitenLevel = 1.0f;
    private int whitenLevelLocation;
    private int whitenLUTLocation;

    public WhitenFilter(float level) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", RawShaderReader.read(R.raw.bj));
        // Stored first; onInitialized pushes the stored value again once the uniform location is
        // known.
        setWhitenLevel(level);
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.whitenLevelLocation = GLES20.glGetUniformLocation(this.program, "whitenLevel");
        this.whitenLUTLocation = GLES20.glGetUniformLocation(this.program, "whitenLUT");
        // Resends a level that was set before the location was looked up, such as the
        // constructor's.
        setFloat(this.whitenLevelLocation, this.whitenLevel);
    }

    @Override
    public final void onInit() {
        super.onInit();
        // The texture name is held until onDestroy deletes it.
        this.lutTexture = GlUtil.loadTexture(AssetUtil.loadBitmap(AppContext.getContext(), "filters/wutaBeauty/lookup_table_64.png"), true);
    }

    @Override
    public final void onDraw(FrameSource.FrameInfo frameInfo) {
        super.onDraw(frameInfo);
        // Matches unit 3 passed to whitenLUT below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.lutTexture);
        GLES20.glUniform1i(this.whitenLUTLocation, 3);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{this.lutTexture}, 0);
        this.lutTexture = -1;
    }

    public final void setWhitenLevel(float level) {
        this.whitenLevel = level;
        setFloat(this.whitenLevelLocation, this.whitenLevel);
    }
}
