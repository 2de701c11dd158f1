/*
 * Stand-in for the SDK server that com.quicksdk.net.Connect talks to: a small HTTP server on
 * 127.0.0.1. It gives each accepted order a new order ID, refuses an order without uid or token,
 * keeps and prints role uploads and check-error reports, and answers the version call with the
 * newest version code it was started with. Run: StubServer PORT [NEWEST_VERSION_CODE].
 */
package com.quicksdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer implements HttpHandler {
    public final List<Map<String, String>> roles = new CopyOnWriteArrayList<Map<String, String>>();
    public final List<Map<String, String>> checkErrors = new CopyOnWriteArrayList<Map<String, String>>();
    public volatile int newestVersionCode;
    private final AtomicInteger nextOrderID = new AtomicInteger(1);
    private final HttpServer server;

    /** Starts on the port given, 0 for any free one. */
    public StubServer(int port, int newestVersionCode) throws IOException {
        this.newestVersionCode = newestVersionCode;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String reply = "{}";
        if (path.equals("/pay")) {
            if (empty(form.get("uid")) || empty(form.get("token"))) {
                reply = "{\"message\":\"no uid or token\"}";
            } else {
                reply = "{\"orderID\":\"SDK" + nextOrderID.getAndIncrement() + "\"}";
            }
        } else if (path.equals("/role")) {
            roles.add(form);
        } else if (path.equals("/checkError")) {
            checkErrors.add(form);
        } else if (path.equals("/version")) {
            reply = "{\"versionCode\":" + newestVersionCode + "}";
        }
        System.out.println("StubServer " + path + " " + form + " -> " + reply);
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 1);
        System.out.println("StubServer on " + server.getUrl());
    }
}
