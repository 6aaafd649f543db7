/*
 * Checks a normal start: the load messages, the Config.yml and MySQL.yml files written to the
 * plugins folder, and the seven registered command names. It also checks that a first join gives a
 * clean row in each of the three tables.
 */
package de.calvivex.bansystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartIT extends ProxyTestBase {

    @BeforeAll
    static void startProxy() throws Exception {
        start("bansystem");
    }

    @Test
    void enableWritesConfigConnectsCreatesTablesAndRegisters() throws Exception {
        String started = out.toString(StandardCharsets.UTF_8);
        assertTrue(started.contains(" [BanSystem] wird geladen..."), started);
        assertTrue(started.contains(" [BanSystem] wurde erfolgreich geladen!"), started);
        assertTrue(Files.readString(plugins.resolve("Config.yml")).contains("Prefix: ' &8[&eBanSystem&8] '"));
        assertTrue(Files.readString(plugins.resolve("MySQL.yml")).contains("password: bansystem"));

        Set<String> commands = new TreeSet<>();
        // Only the keys are collected into a sorted set, so the comparison ignores the order in
        // which the commands were registered.
        for (Map.Entry<String, ?> command : proxy.getPluginManager().getCommands()) {
            commands.add(command.getKey());
        }
        assertEquals(Set.of("ban", "check", "kick", "mute", "report", "unban", "unmute"), commands);

        // Anna's first join creates her rows as not banned, not muted and with zero report points.
        type("join Anna lobby");
        assertEquals("false", value("BanSystem", "isBanned", "Anna"));
        assertEquals("false", value("MuteSystem", "isMuted", "Anna"));
        assertEquals("0", value("ReportSystem", "ReportAmount", "Anna"));
    }
}
