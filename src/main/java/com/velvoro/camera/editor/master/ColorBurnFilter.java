/*
 * Defines a blend filter whose shader computes, per channel, 1 − (1 − texel) / overlay, so a texel
 * of 0.8 under an overlay of 0.5 becomes 0.6; the matrix is passed unchanged to the superclass.
 */
package com.velvoro.camera.editor.master;

public final class ColorBurnFilter extends BlendFilter {
    public ColorBurnFilter(float[] faceTransformMatrix) {
        super(
            "varying highp vec2 textureCoordinate;\n\n uniform sampler2D inputImageTexture;\n uniform mediump vec4 overlay;\n \n void main()\n {\n    mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n    mediump vec4 whiteColor = vec4(1.0);\n    gl_FragColor = whiteColor - (whiteColor - textureColor) / overlay;\n }",
            faceTransformMatrix);
    }
}
