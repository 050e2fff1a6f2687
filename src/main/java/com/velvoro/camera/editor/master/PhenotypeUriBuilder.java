/*
 * Builds a content URI under the phenotype authority, percent-encoding the argument so it stays
 * one path segment; for example, "a/b" becomes "a%2Fb".
 */
package com.velvoro.camera.editor.master;

import android.net.Uri;

public final class PhenotypeUriBuilder {
    public static Uri buildUri(String str) {
        String encode = Uri.encode(str);
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(encode).length() + 35);
        stringBuilder.append("content://com.google.android.gms.phenotype/");
        stringBuilder.append(encode);
        return Uri.parse(stringBuilder.toString());
    }
}
