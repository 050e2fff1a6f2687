attribute vec4 position;
attribute vec4 inputTextureCoordinate;
attribute vec4 inputMaskTextureCoordinate;
attribute vec4 inputOriginalTextureCoordinate;
varying vec2 textureCoordinate;
varying vec2 maskTextureCoordinate;
varying vec2 originalTextureCoordinate;

void main()
{
    gl_Position = position;
    textureCoordinate = inputTextureCoordinate.xy;
    maskTextureCoordinate = inputMaskTextureCoordinate.xy;
    originalTextureCoordinate = inputOriginalTextureCoordinate.xy;
}
