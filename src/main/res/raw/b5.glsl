precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D lookupTexture;
uniform highp float intensity;

// 512x512 colour lookup (8x8 tiles of 64 levels), mixed in by intensity.
void main()
{
    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
    float blueColor = textureColor.b * 63.0;
    vec2 quad1;
    quad1.y = floor(floor(blueColor) / 8.0);
    quad1.x = floor(blueColor) - (quad1.y * 8.0);
    vec2 quad2;
    quad2.y = floor(ceil(blueColor) / 8.0);
    quad2.x = ceil(blueColor) - (quad2.y * 8.0);
    vec2 texPos1 = (quad1 * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.rg);
    vec2 texPos2 = (quad2 * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * textureColor.rg);
    vec4 newColor = mix(texture2D(lookupTexture, texPos1), texture2D(lookupTexture, texPos2), fract(blueColor));
    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.a), intensity);
}
