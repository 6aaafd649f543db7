/*
 * Covers what happens on join and the tab completion. A banned player is refused with the ban
 * screen, while an expired ban or mute is lifted on the next join. A holder of bungee.ban.ignore
 * gets in while the ban stays stored. To make a ban or mute expire at once, the tests write an end
 * time straight into the database.
 */
package de.calvivex.bansystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Collectors;

import net.md_5.bungee.api.connection.ProxiedPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JoinIT extends ProxyTestBase {

    @BeforeAll
    static void startProxy() throws Exception {
        start("bansystem");
        type("join Tim lobby bungee.team,bungee.ban,bungee.ban.permanent,bungee.mute");
    }

    @Test
    void bannedPlayerIsRefusedWithTheBanScreen() {
        type("join Perm lobby", "join Timed lobby", "Tim /ban Perm 1", "Tim /ban Timed 7");
        String perm = type("join Perm lobby");
        assertTrue(perm.contains("Perm [disconnected]: Grund: Hacking\nPerm [disconnected]: Verbleibende Zeit:\nPerm [disconnected]: Permanent\n"), perm);
        assertFalse(online("Perm"));
        String timed = type("join Timed lobby");
        assertTrue(timed.contains("Timed [disconnected]: Grund: Random Killing\nTimed [disconnected]: Verbleibende Zeit:\n"
                + "Timed [disconnected]: 0 Woche(n) 0 Tag(e) 11 Stunde(n) 59 Minute(n) "), timed);
        assertFalse(online("Timed"));
    }

    @Test
    void expiredBanIsLiftedAndIgnorePermissionLetsIn() throws Exception {
        type("join Late lobby", "join Vip lobby", "Tim /ban Late 7", "Tim /ban Vip 1");
        // A BanTime of 1 is one millisecond after the epoch, long past, so the next join treats
        // the ban as expired and clears it.
        sql("UPDATE BanSystem SET BanTime = ? WHERE Name = ?", "1", "Late");
        assertEquals("", type("join Late lobby"));
        assertTrue(online("Late"));
        assertEquals("false", value("BanSystem", "isBanned", "Late"));
        // The ignore permission is given on this join only, so Vip gets in while isBanned stays
        // true.
        assertEquals("", type("join Vip lobby bungee.ban.ignore"));
        assertTrue(online("Vip"));
        assertEquals("true", value("BanSystem", "isBanned", "Vip"));
    }

    @Test
    void expiredMuteIsLiftedOnJoin() throws Exception {
        type("join Loud lobby", "Tim /mute Loud 4", "quit Loud");
        // The mute is set to expire while Loud is offline, so the join is what lifts it.
        sql("UPDATE MuteSystem SET MuteTime = ? WHERE Name = ?", "1", "Loud");
        type("join Loud lobby");
        assertEquals("false", value("MuteSystem", "isMuted", "Loud"));
    }

    @Test
    void tabCompletesOnlineNamesForTheTeamAndReportForAnyone() {
        type("join Gast lobby");
        // Names follow the proxy's player order. /mute suggests nothing even for the team, /report
        // completes for anyone, and /ban from Gast, who has no team permission, is cancelled.
        String names = "Suggestions: " + proxy.getPlayers().stream().map(ProxiedPlayer::getName).collect(Collectors.joining(", ")) + "\n";
        assertEquals(names, type("tab Tim /ban "));
        assertEquals(names, type("tab Tim /check "));
        assertEquals(names, type("tab Tim /kick "));
        assertEquals("Suggestions: \n", type("tab Tim /mute "));
        assertEquals(names, type("tab Gast /report "));
        assertEquals("Tab completion cancelled\n", type("tab Gast /ban "));
    }
}
