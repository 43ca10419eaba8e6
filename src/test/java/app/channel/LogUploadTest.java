/*
 * Tests the log upload backend d2.c_2 against an HttpServer on a free loopback port. The handler
 * records each request's gunzipped body and its Cookie and X-Goog-Api-Key headers, then answers by
 * path: /gzip sends a gzipped wait of 1234 with a Set-Cookie, /moved a 307 with a Location, /busy
 * a 503, and any other path a plain wait of 7. post builds the backend with an encoder that maps
 * e2.m_2 to a logRequest field and sends the request through ChannelDispatcher.postRequest.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private final List<String> received = new ArrayList<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 makes the system choose a free port, which the tests read back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Reading through GZIPInputStream fails unless the client gzipped the body, so the
            // compression is checked here too.
            received.add(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8));
            received.add(exchange.getRequestHeaders().getFirst("Cookie") + " " + exchange.getRequestHeaders().getFirst("X-Goog-Api-Key"));
            byte[] answer = ("{\"nextRequestWaitMillis\":" + (path.equals("/gzip") ? 1234 : 7) + "}").getBytes(StandardCharsets.UTF_8);
            if (path.equals("/gzip")) {
                java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(answer);
                }
                answer = zipped.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                // Several cookies in one header; the test expects only the NID value, ab=cd, which
                // contains an '=' of its own.
                exchange.getResponseHeaders().add("Set-Cookie", "theme=dark; NID=ab=cd; Path=/");
            }
            if (path.equals("/moved")) {
                exchange.getResponseHeaders().add("Location", "http://127.0.0.1/elsewhere");
            }
            exchange.sendResponseHeaders(path.equals("/moved") ? 307 : path.equals("/busy") ? 503 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private d2.b_2 post(int port, String path, Object body) throws Exception {
        // Only e2.m_2 has an encoder, and it writes the logRequests list under the key logRequest.
        Map<Class<?>, o6.l_2> encoders = Map.of(e2.m_2.class, request -> Map.of("logRequest", ((e2.m_2) request).logRequests));
        d2.c_2 backend = new d2.c_2(new b1.a_2(new k4.d_2(encoders, Map.of(), null, true)), 40000);
        // The request's old cookie, URL, body and API key reach the server as Cookie NID=old and
        // X-Goog-Api-Key KEY.
        return new ChannelDispatcher(0, backend).postRequest(new v4.x_2("old", new URL("http://127.0.0.1:" + port + path), body, "KEY"));
    }

    @Test
    public void uploadSendsTheBatchAsGzippedJsonAndReadsWaitAndCookie() throws Exception {
        d2.b_2 response = post(server.getAddress().getPort(), "/gzip", new e2.m_2(List.of(Map.of("source", 5))));
        // The body arrives gzipped as logRequest JSON, and the old cookie value is sent under the
        // name NID.
        assertEquals(List.of("{\"logRequest\":[{\"source\":5}]}", "NID=old KEY"), received);
        assertEquals(200, response.code);
        assertEquals(1234, response.nextRequestWaitMillis);
        // Only the NID value is taken from the Set-Cookie header, and the wait comes from the
        // gunzipped answer.
        assertEquals("ab=cd", response.cookie);
        d2.b_2 plain = post(server.getAddress().getPort(), "/plain", new e2.m_2(List.of()));
        assertEquals(7, plain.nextRequestWaitMillis);
        // /plain sends no Set-Cookie, so cookie stays null.
        assertNull(plain.cookie);
    }

    @Test
    public void redirectsErrorsAndFailuresBecomeStatusCodes() throws Exception {
        int port = server.getAddress().getPort();
        d2.b_2 moved = post(port, "/moved", new e2.m_2(List.of()));
        // The 307 is reported with its Location as redirect instead of being followed.
        assertEquals(307, moved.code);
        assertEquals(new URL("http://127.0.0.1/elsewhere"), moved.redirect);
        assertEquals(503, post(port, "/busy", new e2.m_2(List.of())).code);
        // A body item the encoders cannot handle gives code 400.
        assertEquals(400, post(port, "/plain", new e2.m_2(List.of(new Object()))).code);
        int closed;
        // Opening and then closing a socket on port 0 leaves a port with nothing listening, so the
        // connection fails and is reported as 500.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(500, post(closed, "/plain", new e2.m_2(List.of())).code);
    }
}
