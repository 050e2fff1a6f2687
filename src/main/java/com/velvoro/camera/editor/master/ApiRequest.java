package com.velvoro.camera.editor.master;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A call to the shop's open API gateway: host + "/" + the method's path segments, with form
 * parameters, by GET or POST. The host, app key and secret come from the app config
 * ("Application/Ads/aliexpress/apiHost", "appKey", "appSecret"); without a host the call fails.
 * A signed call carries "_aop_timestamp" and "_aop_signature" (HMAC-SHA1 of the path and the sorted
 * parameters, upper-case hex).
 */
public class ApiRequest {
    private final String path;
    public HashMap<String, String> params = new HashMap<>();
    public boolean signed;
    public boolean usePost;

    public ApiRequest(String[] pathSegments) {
        path = TextUtils.join("/", pathSegments);
    }

    private static String config(String key) {
        return RemoteConfig2.getString("", "Application", "Ads", "aliexpress", key);
    }

    /** The method's path, followed by the app key when one is configured. */
    private String fullPath() {
        String appKey = config("appKey");
        return TextUtils.isEmpty(appKey) ? path : path + "/" + appKey;
    }

    private String body() throws IOException {
        Map<String, String> all = new TreeMap<>(params);
        if (signed) {
            String secret = config("appSecret");
            if (TextUtils.isEmpty(secret)) {
                throw new IOException("no app secret configured");
            }
            all.put("_aop_timestamp", String.valueOf(System.currentTimeMillis()));
            StringBuilder text = new StringBuilder(fullPath());
            for (Map.Entry<String, String> e : all.entrySet()) {
                text.append(e.getKey()).append(e.getValue());
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02X", b));
                }
                all.put("_aop_signature", hex.toString());
            } catch (Exception e) {
                throw new IOException("signing failed", e);
            }
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private String url() throws IOException {
        String host = config("apiHost");
        if (TextUtils.isEmpty(host)) {
            throw new IOException("no API host configured");
        }
        return host + "/" + fullPath();
    }

    public String sendGet() throws IOException {
        return read((HttpURLConnection) new URL(url() + "?" + body()).openConnection());
    }

    public String sendPost() throws IOException {
        String form = body();
        HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
