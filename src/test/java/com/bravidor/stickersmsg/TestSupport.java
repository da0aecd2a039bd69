/*
 * Shared helpers for the Robolectric tests: an HTTP server on loopback that serves the stubs/feed
 * folder and can be edited while running, a way to aim the app at a dead port, a looper-driven
 * wait, permission granting, and activity launching and following. The server's address reaches
 * the app through a system property, which is set on start and cleared on stop. Tests are expected
 * to stop each feed they start, usually in @After, so a later test never inherits a stale address.
 */
package com.bravidor.stickersmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bravidor.stickersmsg.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Shared test helpers: the feed stand-in on 127.0.0.1, looper waits and the launcher. */
public final class TestSupport {

    public static final String FEED_PROPERTY = "stickersmsg.feed";

    private TestSupport() {
    }

    /** Serves a copy of stubs/feed on a free loopback port; paths are relative to stubs/feed. */
    public static final class Feed {
        /**
         * Keyed by path relative to stubs/feed with '/' separators; concurrent because the server
         * thread reads it while tests change it.
         */
        private final Map<String, byte[]> files = new ConcurrentHashMap<>();
        private final HttpServer server;

        Feed() throws IOException {
            Path root = new File("stubs/feed").toPath();
            try (Stream<Path> walk = Files.walk(root)) {
                // A file at stubs/feed/waMessageApp/sticker.json is stored under
                // "waMessageApp/sticker.json" on every platform.
                for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                    files.put(root.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
                }
            }
            // Port 0 lets the system pick a free port, which is read back after start for the
            // property.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // The request path's leading '/' is dropped to match the keys; an unknown path
                // gets 404 with length -1, meaning no body.
                byte[] body = files.get(exchange.getRequestURI().getPath().substring(1));
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) out.write(body);
                }
            });
            server.start();
            System.setProperty(FEED_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        }

        /**
         * Takes effect for the next request, since the handler reads the map on every exchange.
         */
        public void put(String path, String body) {
            files.put(path, body.getBytes(StandardCharsets.UTF_8));
        }

        public void remove(String path) {
            files.remove(path);
        }

        /**
         * Clears the property even if a newer feed has since set it.
         */
        public void stop() {
            server.stop(0);
            System.clearProperty(FEED_PROPERTY);
        }
    }

    public static Feed startFeed() throws IOException {
        return new Feed();
    }

    /** Points the feed setting at a loopback port that nothing listens on. */
    public static void unreachableFeed() throws IOException {
        // Binds a free port and releases it at once, so nothing is listening there when the app
        // connects.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(FEED_PROPERTY, "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The looper is idled before every check so posted callbacks run, and the 20 ms sleeps
        // give background threads time to finish; a condition that is already true returns after
        // one idle.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Grants every permission that the manifest asks for. */
    public static void grantAll() throws PackageManager.NameNotFoundException {
        // Reads the permissions the app manifest requests and grants exactly those.
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    public static MainActivity launchMain() {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the activity that {@code from} started last, after checking that it is {@code cls}. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the one
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
