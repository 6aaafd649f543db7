/*
 * Covers /kick, with Tim holding only bungee.kick. A kicked player sees the kick screen with the
 * given reason, or a default one, and goes offline. The command refuses targets with
 * bungee.kick.ignore, offline names, oneself, extra words, and senders without the permission.
 */
package de.calvivex.bansystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KickIT extends ProxyTestBase {

    @BeforeAll
    static void startProxy() throws Exception {
        start("bansystem");
        type("join Tim lobby bungee.kick");
    }

    @Test
    void kickDisconnectsWithTheGivenOrTheDefaultReason() {
        type("join Kai game");
        String shown = type("Tim /kick Kai Spam");
        assertTrue(shown.contains("Kai [disconnected]: Du wurdest vom  Servername  Servernetzwerk gekickt\nKai [disconnected]: Grund: Spam\n"), shown);
        assertFalse(online("Kai"));
        type("join Kai game");
        // The target is matched ignoring case, so "kai" finds Kai, and with no reason the default
        // team-kick reason is shown.
        assertTrue(type("Tim /kick kai").contains("Kai [disconnected]: Grund: Kick eines Teammitgliedes\n"));
        assertFalse(online("Kai"));
    }

    @Test
    void kickRefusesProtectedOfflineOneselfBadInputAndWithoutPermission() {
        type("join Mod lobby bungee.kick.ignore", "join Gast lobby");
        assertEquals("Tim:  [BanSystem] Du kannst den Spieler Mod nicht kicken!\n", type("Tim /kick Mod"));
        assertEquals("Tim:  [BanSystem] Der Spieler Weg ist momentan offline!\n", type("Tim /kick Weg"));
        assertEquals("Tim:  [BanSystem] Du kannst dich nicht selbst kicken!\n", type("Tim /kick tim"));
        // Only one word of reason is accepted; three arguments give the usage text, and nobody is
        // kicked.
        assertEquals("Tim:  [BanSystem] Bitte benutze /kick <Spieler>\n", type("Tim /kick Gast zu viel"));
        assertEquals("Gast:  [BanSystem] Dazu hast du keine Berechtigung!\n", type("Gast /kick Mod"));
        assertTrue(online("Mod") && online("Gast"));
    }
}
