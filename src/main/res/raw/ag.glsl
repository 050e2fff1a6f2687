varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform highp float useZeroAlpha;

// Copies the mask; with useZeroAlpha set, its alpha is dropped to 0.
void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(color.rgb, mix(color.a, 0.0, useZeroAlpha));
}
