uniform sampler2D inputImageTexture;
varying highp vec2 blurCoordinates[5];

// One direction of a 9-tap Gaussian blur.
void main()
{
    lowp vec4 sum = texture2D(inputImageTexture, blurCoordinates[0]) * 0.204164;
    sum += texture2D(inputImageTexture, blurCoordinates[1]) * 0.304005;
    sum += texture2D(inputImageTexture, blurCoordinates[2]) * 0.304005;
    sum += texture2D(inputImageTexture, blurCoordinates[3]) * 0.093913;
    sum += texture2D(inputImageTexture, blurCoordinates[4]) * 0.093913;
    gl_FragColor = sum;
}
