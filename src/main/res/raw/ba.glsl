varying highp vec2 textureCoordinate;
varying highp vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform highp float alpha;

// Draws the overlay (input) over the original (texture 2) at the given alpha.
void main()
{
    highp vec4 overlay = texture2D(inputImageTexture, textureCoordinate);
    highp vec4 original = texture2D(inputImageTexture2, textureCoordinate2);
    gl_FragColor = vec4(mix(original.rgb, overlay.rgb, overlay.a * alpha), original.a);
}
