precision highp float;
varying highp vec2 textureCoordinate;
varying highp vec2 leftTextureCoordinate;
varying highp vec2 rightTextureCoordinate;
varying highp vec2 topTextureCoordinate;
varying highp vec2 bottomTextureCoordinate;
varying highp float centerMultiplier;
varying highp float edgeMultiplier;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform highp float scale;

// Unsharp mask where the mask (texture 2) is set, scaled by scale.
void main()
{
    vec3 color = texture2D(inputImageTexture, textureCoordinate).rgb;
    vec3 sharpened = color * centerMultiplier
        - (texture2D(inputImageTexture, leftTextureCoordinate).rgb
        + texture2D(inputImageTexture, rightTextureCoordinate).rgb
        + texture2D(inputImageTexture, topTextureCoordinate).rgb
        + texture2D(inputImageTexture, bottomTextureCoordinate).rgb) * edgeMultiplier;
    float mask = texture2D(inputImageTexture2, textureCoordinate).r;
    gl_FragColor = vec4(mix(color, clamp(sharpened, 0.0, 1.0), mask * scale), 1.0);
}
