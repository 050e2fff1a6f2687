varying highp vec2 textureCoordinate;
varying highp vec2 maskTextureCoordinate;
varying highp vec2 originalTextureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D maskImageTexture;
uniform sampler2D originalImageTexture;
uniform highp float level;

// Lays the eye effect (input) over the original where the eye mask is set, by the level.
void main()
{
    highp vec4 effect = texture2D(inputImageTexture, textureCoordinate);
    highp vec4 original = texture2D(originalImageTexture, originalTextureCoordinate);
    highp float mask = texture2D(maskImageTexture, maskTextureCoordinate).a;
    gl_FragColor = vec4(mix(original.rgb, effect.rgb, mask * effect.a * level), original.a);
}
