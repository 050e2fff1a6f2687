precision highp float;
varying highp vec2 textureCoordinate;
varying highp vec2 textureCoordinate2;
uniform sampler2D maskInputImageTexture;
uniform sampler2D originalInputImageTexture;
uniform sampler2D lipLightImageTexture;
uniform highp float level;

// Stain: the mask colour multiplied onto the lips.
void main()
{
    vec4 original = texture2D(originalInputImageTexture, textureCoordinate2);
    vec4 mask = texture2D(maskInputImageTexture, textureCoordinate);
    vec4 light = texture2D(lipLightImageTexture, textureCoordinate);
    vec3 color = original.rgb * mask.rgb;
    gl_FragColor = vec4(mix(original.rgb, color, mask.a * level), original.a);
}
