/*
 * Runs GeneratedMain in child JVMs with the same java binary and classpath, setting only the port.
 * A second launch on a port already held by the first must exit with status 1 and report the port
 * in use. The first must then stop cleanly when asked to terminate.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class GeneratedMainTest {

    static Process start(int port) throws Exception {
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dquarkus.http.port=" + port, "-cp",
                System.getProperty("java.class.path"), GeneratedMain.class.getName()).redirectErrorStream(true).start();
    }

    @Test
    void secondStartOnTheSamePortFailsAndStopIsGraceful() throws Exception {
        int port;
        // Binding port 0 then closing the socket yields a port that was free a moment ago.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process first = start(port);
        BufferedReader output = new BufferedReader(new InputStreamReader(first.getInputStream()));
        StringBuilder log = new StringBuilder();
        // Blocks until the first process logs "Listening on" or its output ends.
        for (String line; log.indexOf("Listening on") < 0 && (line = output.readLine()) != null;) {
            log.append(line).append('\n');
        }
        assertTrue(log.indexOf("Listening on") >= 0, log.toString());

        Process second = start(port);
        // readAllBytes returns only once the second process closes its output, so it has finished
        // before waitFor checks the status.
        String secondLog = new String(second.getInputStream().readAllBytes());
        assertEquals(1, second.waitFor(), secondLog);
        assertTrue(secondLog.contains("Port " + port + " seems to be in use"), secondLog);

        // destroy asks for normal termination rather than a forced kill, so the shutdown code runs
        // and prints its "stopped in" line.
        first.toHandle().destroy();
        output.lines().forEach(line -> log.append(line).append('\n'));
        assertTrue(log.indexOf("stopped in") >= 0, log.toString());
        assertFalse(log.indexOf("Graceful shutdown failed") >= 0, log.toString());
    }
}
