/*
 * Recolours the PNG layers inside a makeup zip and works out the paths involved. recolorMakeUpZip
 * unpacks the zip into a sibling "_TEMP" directory and tints each decodable PNG under
 * <name>/__facemorph with one colour. It then zips the tree back into a directory named after that
 * colour. getZipPath computes that output path without touching disk, and getColoredPath uses it
 * to run the recolour only when the output file is missing. readJsonConfig loads a JSON config
 * from an already unpacked tree, picking the layout by whether the path contains "makeupsingle".
 */
package com.velvoro.camera.editor.master;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MakeUpFileUtils {
    /**
     * 给MakeUp素材改色
     * @param color 需要改的颜色
     * @param filePath zip文件的路径
     * @return
     */
    static boolean recolorMakeUpZip(String color, String filePath) {
        // zip重命名
        int dotIndex = filePath.lastIndexOf('.');
        // Everything from the last dot on is replaced by "_" + color, e.g. "/a/lips.zip" with
        // "#FF0000" gives "/a/lips_#FF0000"; filePath must contain a dot, because lastIndexOf
        // returns -1 otherwise and replace throws.
        StringBuilder newFilePath = new StringBuilder(filePath);
        newFilePath.replace(dotIndex, newFilePath.length(), "_" + color);
        String newZip = newFilePath.toString();

        // Extraction goes to newZip + "_TEMP", e.g. "/a/lips_#FF0000_TEMP"; ZipUtils.unzipTo
        // merges into that directory if it already exists.
        File newFile = new File(newZip + "_TEMP");
        try {
            ZipUtils.unzipTo(new File(filePath), newFile);
        } catch (ZipException e) {
            // A failed unzip is logged and reported as a failure.
            e.printStackTrace();
            FileUtils3.deleteDir(new File(newZip + "_TEMP"));
            return false;
        }

        // name is the file name up to its first dot, e.g. "lips" for "/a/lips.zip" or "a" for
        // "/a/a.b.zip"; the scan splits on '/' rather than File.separator.
        int nameIndex = filePath.lastIndexOf('/') + 1;
        String name = "";
        while (nameIndex < filePath.length() && filePath.charAt(nameIndex) != '.') {
            name += filePath.charAt(nameIndex++);
        }
        // Only PNGs under <temp>/<name>/__facemorph are recoloured, so the zip must hold a
        // top-level folder named like the zip itself.
        String filePackPath = newZip + "_TEMP" + File.separator + name + File.separator + "__facemorph";

        File filePack = new File(filePackPath);

        // Without that folder the method reports success but builds no output zip, so
        // getColoredPath finds no file and calls this again next time.
        if (!filePack.exists() || !filePack.isDirectory()) {
            // 无目标文件夹
            return true;
        }

        File[] fileList = filePack.listFiles();

        if (fileList == null) {
            // 无文件
            return true;
        }

        for (File file : fileList) {
            if (!file.getPath().endsWith(".png")) {
                // 非png格式文件
                continue;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // This runs once per PNG; Color.parseColor throws IllegalArgumentException for a
            // string it cannot read, and nothing here catches it.
            int toColor = Color.parseColor(color);

            if (bitmap != null) {
                Bitmap recoloredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        bitmap.getConfig());
                Canvas canvas = new Canvas(recoloredBitmap);
                Paint paint = new Paint();
                // SRC_IN keeps each pixel's alpha from the source and takes its colour from
                // toColor, so the layer's shape survives as a flat tint.
                paint.setColorFilter(new PorterDuffColorFilter(toColor, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, 0, 0, paint);
                // The original is deleted and rewritten under the same name; the quality value 50
                // has no effect, because PNG is lossless.
                file.delete();
                BufferedOutputStream bos;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    recoloredBitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        try {
            // Any earlier output zip is removed first, then the whole temp tree is zipped to
            // newZip/name.zip, e.g. "/a/lips_#FF0000/lips.zip", and the temp tree is deleted.
            FileUtils3.deletePath(newZip + File.separator + name + ".zip");
            ZipUtils.compress(newZip + "_TEMP", newZip + File.separator + name + ".zip");
            FileUtils3.deletePath(newZip + "_TEMP");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static JSONObject readJsonConfig(String zipName, String zipPath, String fileExtra) {
        String confDir;
        if (zipPath.contains("makeupsingle")) {
            // For makeupsingle paths the config sits three levels deep: zipName "red" with
            // fileExtra "_1" gives zipPath/red_1/red_1/red_1.json. Other paths use
            // zipPath/zipName/lipstick.json.
            confDir = zipPath + File.separator + zipName + fileExtra + File.separator + zipName + fileExtra + File.separator + zipName + fileExtra + ".json";
        } else {
            confDir = zipPath + File.separator + zipName + File.separator + "lipstick.json";
        }


        String content = "";
        try (FileInputStream fis = new FileInputStream(confDir);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without newlines, which JSON parsing tolerates.
                content += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject config = null;

        try {
            // If reading failed, content is empty and JSONObject throws, so a missing or malformed
            // file yields null.
            config = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * 获取改色后的zip文件的路径
     */
    public static String getZipPath(String fileExtra, String zipPath) {

        // Only makeupsingle paths get a recoloured copy; returning other paths unchanged is how
        // getColoredPath knows to skip recolouring.
        if (!zipPath.contains("makeupsingle")) {
            return zipPath;
        }

        // zip重命名
        int dotIndex = zipPath.lastIndexOf('.');
        StringBuilder newFilePath = new StringBuilder(zipPath);
        newFilePath.replace(dotIndex, newFilePath.length(), "_" + fileExtra);
        String newZip = newFilePath.toString();

        int nameIndex = zipPath.lastIndexOf('/') + 1;
        String name = "";
        while (nameIndex < zipPath.length() && zipPath.charAt(nameIndex) != '.') {
            name += zipPath.charAt(nameIndex++);
        }
        // This is the same derivation as in recolorMakeUpZip, so it matches where that method
        // writes: "/a/makeupsingle/lips.zip" with "#FF0000" gives
        // "/a/makeupsingle/lips_#FF0000/lips.zip".
        return newZip + File.separator + name + ".zip";
    }

    /**
     * The zip of zipPath recoloured with color (see getZipPath), made by recolorMakeUpZip the
     * first time it is asked for.
     */
    public static String getColoredPath(String color, String zipPath) {
        String coloredPath = getZipPath(color, zipPath);
        // The boolean returned by recolorMakeUpZip is ignored, so after a failed recolour the
        // returned path may not exist.
        if (!coloredPath.equals(zipPath) && !new File(coloredPath).exists()) {
            recolorMakeUpZip(color, zipPath);
        }
        return coloredPath;
    }
}
