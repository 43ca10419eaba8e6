// Stand-in for the release server api.release-host.example: HTTPS on this machine's port 443, serving
// one APK at /app-releases/android/arm64/latest.apk with its exact Content-Length, and 404 elsewhere.
// Its certificate is the key store named by -Drelease.keyStore (made by the build; password changeit).
package releaseserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ReleaseServer implements AutoCloseable {
    public static final String PATH = "/app-releases/android/arm64/latest.apk";
    private final HttpsServer server;

    public ReleaseServer(File apk) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("release.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // Binds only the loopback address, so only clients on this machine can connect.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Answers every HTTP method alike and reads no Range header, so a request for PATH always
        // gets status 200 and the whole file.
        server.createContext("/", exchange -> {
            try (exchange) {
                if (!PATH.equals(exchange.getRequestURI().getPath())) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, apk.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(apk.toPath(), out);
                }
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
