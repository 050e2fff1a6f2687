precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D whitenLUT;
uniform highp float whitenLevel;

// Whitening: each channel is looked up in a 64-entry curve (first row of whitenLUT), by the level.
void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 whitened = vec3(texture2D(whitenLUT, vec2(color.r, 0.0)).r,
                         texture2D(whitenLUT, vec2(color.g, 0.0)).g,
                         texture2D(whitenLUT, vec2(color.b, 0.0)).b);
    gl_FragColor = vec4(mix(color.rgb, whitened, whitenLevel), color.a);
}
