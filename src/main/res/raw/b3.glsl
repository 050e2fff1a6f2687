precision highp float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform highp float level;
uniform highp vec2 location0;
uniform highp vec2 location1;
uniform highp vec2 location2;
uniform highp vec2 location3;
uniform highp vec2 location4;
uniform highp vec2 location5;
uniform highp vec2 location6;
uniform highp vec2 location7;
uniform highp vec2 location8;
uniform highp vec2 location9;
uniform highp vec2 location10;
uniform highp vec2 location11;
uniform highp vec2 location12;
uniform highp vec2 location13;

// Pulls the pixels near each landmark towards the landmarks' centre, by the level.
void main()
{
    vec2 points[14];
    points[0] = location0;
    points[1] = location1;
    points[2] = location2;
    points[3] = location3;
    points[4] = location4;
    points[5] = location5;
    points[6] = location6;
    points[7] = location7;
    points[8] = location8;
    points[9] = location9;
    points[10] = location10;
    points[11] = location11;
    points[12] = location12;
    points[13] = location13;
    vec2 centre = vec2(0.0);
    for (int i = 0; i < 14; i++) {
        centre += points[i];
    }
    centre /= 14.0;
    float strength = level;
    vec2 coord = textureCoordinate;
    for (int i = 0; i < 14; i++) {
        float radius = distance(points[i], centre) * 0.5 + 0.0001;
        float weight = clamp(1.0 - distance(textureCoordinate, points[i]) / radius, 0.0, 1.0);
        coord += (points[i] - centre) * weight * weight * strength * 0.1;
    }
    gl_FragColor = texture2D(inputImageTexture, coord);
}
