/*
 * Builds a request signature from the path followed by each parameter, where each key and value
 * are joined without a separator and then sorted as strings. This array is passed with the
 * secret's bytes to SignCalculator, and CryptoUtil hashes the result.
 */
package com.velvoro.camera.editor.master;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SignatureUtil {
    public static String buildSignature(String path, Map<String, String> params, String secret) {
        List<String> entries = new ArrayList<String>();

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                entries.add(entry.getKey() + entry.getValue());
            }
        }

        // path first, then the sorted key+value pairs
        String[] strings = new String[entries.size() + 1];
        strings[0] = path;
        // Example: path /p with {b=2, a=1} gives [/p, a1, b2]; null or empty params give only
        // [/p].
        Collections.sort(entries);
        for (int j = 0; j < entries.size(); j++) {
            strings[j + 1] = entries.get(j);
        }

        return CryptoUtil.hash(SignCalculator.calculate(strings, CryptoUtil.toBytes(secret)));
    }
}
