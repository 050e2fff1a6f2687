/*
 * Forwards weather messages unchanged to Logger2 under the fixed tag LibWeather.
 */
package com.velvoro.camera.editor.master;

public final class WeatherLogger {

    public static void log(String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(message);
        String text = builder.toString();
        String tag = "LibWeather";
        Logger2.log(tag, text);
    }
}
