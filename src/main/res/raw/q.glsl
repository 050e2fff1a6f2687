precision highp float;
varying highp vec2 textureCoordinate;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform highp vec2 center;
uniform highp float radiusSquare;
uniform highp float hasFace;

// Darkens the frame away from the face (or the frame centre when there is none).
void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec2 c = mix(vec2(0.5), center, hasFace);
    float r2 = mix(0.09, radiusSquare, hasFace);
    vec2 d = textureCoordinate - c;
    float falloff = smoothstep(r2, r2 * 6.0 + 0.25, dot(d, d));
    gl_FragColor = vec4(color.rgb * (1.0 - 0.6 * falloff), color.a);
}
