package com.velvoro.camera.editor.master;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the app's content server (the CDN behind Application.ContentRoot in the config
 * document): a static file server on 127.0.0.1:18090 over the folder stubs/content, which holds
 * the downloadable packs (sticker, live-sticker, filter, makeup) and their preview images.
 * GET answers 200 with the file and its Content-Length, or 404. Started by whoever runs the app
 * (a test, or the start command through main).
 */
public final class ContentServer {
    public static final int PORT = 18090;
    private static HttpServer server;

    private ContentServer() {
    }

    /** Starts the server once; a server already on the port (another run) is used as it is. */
    public static synchronized void start() {
        start(new File(System.getProperty("content.dir", "stubs/content")), PORT);
    }

    static synchronized void start(File root, int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath());
        if (!inside || !file.isFile() || !"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process ends: args [folder] [port]. */
    public static void main(String[] args) throws InterruptedException {
        start(new File(args.length > 0 ? args[0] : "stubs/content"), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        Thread.currentThread().join();
    }
}
