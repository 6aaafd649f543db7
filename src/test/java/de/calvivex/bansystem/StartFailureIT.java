/*
 * Starts the proxy with a wrong database password. It checks that enabling prints the error and
 * never reports success, that no command answers afterwards, and that stopping still prints the
 * disable message.
 */
package de.calvivex.bansystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartFailureIT extends ProxyTestBase {

    @BeforeAll
    static void startProxy() throws Exception {
        start("falsch");
    }

    @Test
    void wrongPasswordReportsTheErrorAndNoCommandAnswers() {
        String started = out.toString(StandardCharsets.UTF_8);
        assertTrue(started.contains(" [BanSystem] Es ist ein Fehler aufgetreten!"), started);
        assertFalse(started.contains("erfolgreich geladen"), started);
        // Even a player holding bungee.check gets no answer to /check once the start has failed.
        assertEquals("", type("join Anna lobby bungee.check", "Anna /check Anna"));
        out.reset();
        proxy.stop();
        assertEquals(" [BanSystem] wurde erolgreich deaktiviert!\n", out.toString(StandardCharsets.UTF_8));
    }
}
