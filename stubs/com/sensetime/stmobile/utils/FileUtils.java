package com.sensetime.stmobile.utils;

/**
 * Stand-in for the SenseTime SDK's model file names.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getActionModelName() {
        return "M_SenseME_Face_Video.model";
    }
}
