/*
 * Reads a JSON document from a file or stream and turns it into read-only wrapper collections. The
 * raw bytes are read in full and checked for the encryption prefix. They are then either
 * AES-decrypted after the prefix or decoded as UTF-8. One JSON value is tokenized, and objects and
 * arrays are converted recursively into JsonMapWrapper and JsonArrayWrapper. The public load
 * methods accept only a top-level object and return the shared empty map for anything else,
 * including missing files and parse errors.
 */
package com.velvoro.camera.editor.master;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonLoader {
    // Prefix that marks encrypted content
    private static byte[] MAGIC = {};

    /**
     * Returns a JsonMapWrapper, a JsonArrayWrapper, a plain JSON scalar, or null when decoding or
     * tokenizing fails.
     */
    private static Object parseBytes(byte[] paramArrayOfByte) {
        boolean encrypted = false;
        // Input shorter than the prefix can't carry it and is decoded as plain UTF-8.
        if (paramArrayOfByte.length >= MAGIC.length) {
            encrypted = true;
            for (int j = 0; j < MAGIC.length; j++) {
                if (paramArrayOfByte[j] != MAGIC[j]) {
                    encrypted = false;
                    break;
                }
            }
        }
        String str;
        if (encrypted) {
            // Decryption starts after the prefix bytes, which are not part of the ciphertext.
            str = decrypt(paramArrayOfByte, MAGIC.length);
        } else {
            try {
                str = new String(paramArrayOfByte, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        JSONTokener localJSONTokener = new JSONTokener(str);
        Object value = null;
        try {
            // Only the first JSON value is read and any text after it is ignored; a syntax error
            // leaves value null.
            value = localJSONTokener.nextValue();
        } catch (JSONException localJSONException) {
        }
        if ((value instanceof JSONObject)) {
            return toMap((JSONObject) value);
        }
        if ((value instanceof JSONArray)) {
            return toList((JSONArray) value);
        }
        return value;
    }

    /**
     * Returns null when the file can't be opened; otherwise the stream is closed in finally, with
     * close errors ignored.
     */
    private static Object readFileValue(File paramFile) {
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(paramFile);
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            return parseBytes(readAll(fileInputStream));
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The caller's stream is read to its end but is not closed here.
     */
    public static JsonMapWrapper load(InputStream paramInputStream) {
        Object value = parseBytes(readAll(paramInputStream));
        if ((value instanceof JsonMapWrapper)) {
            return (JsonMapWrapper) value;
        }
        return JsonMapWrapper.EMPTY;
    }

    public static JsonMapWrapper load(File paramFile) {
        Object value = readFileValue(paramFile);
        if ((value instanceof JsonMapWrapper)) {
            return (JsonMapWrapper) value;
        }
        return JsonMapWrapper.EMPTY;
    }

    /**
     * LinkedHashMap keeps the keys in the JSONObject's iteration order, and a JSON null stays as
     * the org.json NULL sentinel rather than Java null.
     */
    private static JsonMapWrapper toMap(JSONObject paramJSONObject) {
        Object localObject1 = new LinkedHashMap();
        Iterator localIterator = paramJSONObject.keys();
        while (localIterator.hasNext()) {
            String str = (String) localIterator.next();
            Object localObject3 = paramJSONObject.opt(str);
            Object localObject2 = localObject3;
            // Arrays are checked before objects, and each nested container is converted
            // recursively, so the result holds no org.json containers.
            if ((localObject3 instanceof JSONArray)) {
                localObject2 = toList((JSONArray) localObject3);
            }
            localObject3 = localObject2;
            if ((localObject2 instanceof JSONObject)) {
                localObject3 = toMap((JSONObject) localObject2);
            }
            ((LinkedHashMap) localObject1).put(str, localObject3);
        }
        return new JsonMapWrapper((Map<String, Object>) localObject1);
    }

    private static JsonArrayWrapper toList(JSONArray paramJSONArray) {
        ArrayList localArrayList = new ArrayList();
        int i = 0;
        while (i < paramJSONArray.length()) {
            java.lang.Object localObject2 = paramJSONArray.opt(i);
            Object localObject1 = localObject2;
            if ((localObject2 instanceof JSONArray)) {
                localObject1 = toList((JSONArray) localObject2);
            }
            localObject2 = localObject1;
            if ((localObject1 instanceof JSONObject)) {
                localObject2 = toMap((JSONObject) localObject1);
            }
            localArrayList.add(localObject2);
            i += 1;
        }
        return new JsonArrayWrapper((List<java.lang.Object>) localArrayList);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; an IOException yields null
     * instead of partial data.
     */
    private static byte[] readAll(InputStream paramInputStream) {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        byte[] arrayOfByte = new byte[1024];
        for (; ; ) {
            int i;
            try {
                i = paramInputStream.read(arrayOfByte);
                if (i == -1) {
                    return localByteArrayOutputStream.toByteArray();
                }
            } catch (IOException e) {
                return null;
            }
            localByteArrayOutputStream.write(arrayOfByte, 0, i);
        }
    }

    /**
     * Decrypts the bytes from offset paramInt to the end with AES in ECB mode and returns the
     * UTF-8 text, or null on any failure such as a wrong key or bad padding.
     */
    private static String decrypt(byte[] bytes, int paramInt) {
        char[] cArray = {};
        // Unmask the key characters before use
        for (int i = 0; i < 32; i++) {
            cArray[i] = ((char) (cArray[i] ^ i * i % 255));
        }
        // Only the first 16 of the 32 unmasked characters form the key, encoded with the platform
        // default charset.
        String str = String.valueOf(cArray, 0, 16);
        try {
            SecretKeySpec key = new SecretKeySpec(str.getBytes(), "AES");
            Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            localCipher.init(2, key);
            bytes = localCipher.doFinal(bytes, paramInt, bytes.length - paramInt);
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
