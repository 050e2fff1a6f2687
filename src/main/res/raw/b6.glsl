varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D maskTexture;
uniform highp float level;

// Inside the mask, replaces the frame by the warped frame (texture 2) corrected by the difference
// of the blurred frames (texture 3), by the level.
void main()
{
    highp vec4 base = texture2D(inputImageTexture, textureCoordinate);
    highp vec4 warped = texture2D(inputImageTexture2, textureCoordinate);
    highp vec4 blurred = texture2D(inputImageTexture3, textureCoordinate);
    highp float mask = texture2D(maskTexture, textureCoordinate).r;
    highp vec4 lifted = clamp(warped + (base - blurred) * 0.5, 0.0, 1.0);
    gl_FragColor = mix(base, lifted, mask * level);
}
