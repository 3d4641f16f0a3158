/*
 * Starts a loopback HTTP server in its constructor that answers with status 200 and a fixed
 * application/json body. url() gives the base URL for the app to use, and stop() shuts the server
 * down at once, so callers stop it in a finally block.
 */
package com.calnodor.kalyan.official;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A test-side server for replies the stubs/ server never gives: every request to the path gets
 * the same JSON.
 */
class CannedServer {

    private final HttpServer server;

    CannedServer(String path, String json) throws IOException {
        // Port 0 takes a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    void stop() {
        server.stop(0);
    }
}
