attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform highp float texelWidthOffset;
uniform highp float texelHeightOffset;
varying vec2 blurCoordinates[5];

void main()
{
    gl_Position = position;
    vec2 step = vec2(texelWidthOffset, texelHeightOffset);
    blurCoordinates[0] = inputTextureCoordinate.xy;
    blurCoordinates[1] = inputTextureCoordinate.xy + step * 1.407333;
    blurCoordinates[2] = inputTextureCoordinate.xy - step * 1.407333;
    blurCoordinates[3] = inputTextureCoordinate.xy + step * 3.294215;
    blurCoordinates[4] = inputTextureCoordinate.xy - step * 3.294215;
}
