/*
 * Starts one in-process application for all tests on a free port with CORS on, then sends real
 * HTTP requests. The requests check that every health path answers UP under /q and that the bare
 * paths redirect there. They also check that an unknown path reaches RESTEasy's 404 and that CORS
 * echoes the Origin header.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationImplTest {

    static final String[] HEALTH_PATHS = { "/health", "/health/live", "/health/ready", "/health/group", "/health/well" };
    static final ApplicationImpl application = new ApplicationImpl();

    @BeforeAll
    static void start() {
        // Port 0 binds any free port; get reads this same property to build URLs, so the tests
        // rely on it holding the bound port after start.
        System.setProperty("quarkus.http.port", "0");
        // Must be set before start, because Config reads the properties once, when its class
        // initialises during startup.
        System.setProperty("quarkus.http.cors", "true");
        application.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        application.stop();
    }

    static HttpResponse<String> get(String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + System.getProperty("quarkus.http.port") + path));
        // headers is read as name, value pairs; an odd count makes headers[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void healthRoutesAnswerUp() throws Exception {
        for (String path : HEALTH_PATHS) {
            HttpResponse<String> response = get("/q" + path);
            assertEquals(200, response.statusCode(), path);
            // Matches the exact JSON text, including the space after the colon.
            assertTrue(response.body().contains("\"status\": \"UP\""), path);
        }
    }

    @Test
    void healthPathsRedirectUnderQ() throws Exception {
        for (String path : HEALTH_PATHS) {
            HttpResponse<String> response = get(path);
            assertEquals(301, response.statusCode(), path);
            // The Location header is the relative path, e.g. /health/live redirects to
            // /q/health/live.
            assertEquals("/q" + path, response.headers().firstValue("Location").orElse(null));
        }
    }

    @Test
    void unservedPathIsNotFoundFromResteasy() throws Exception {
        HttpResponse<String> response = get("/orders/7");
        assertEquals(404, response.statusCode());
        // The body starts with RESTEasy's own message code, which tells this 404 apart from one
        // produced elsewhere.
        assertTrue(response.body().startsWith("RESTEASY003210"));
    }

    @Test
    void corsAnswersOrigin() throws Exception {
        HttpResponse<String> response = get("/q/health", "Origin", "http://localhost");
        assertEquals("http://localhost", response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
    }
}
