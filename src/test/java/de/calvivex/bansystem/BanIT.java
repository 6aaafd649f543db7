/*
 * Drives the ban commands end to end on one proxy started for the class. Tim holds the team, ban,
 * permanent-ban, unban, check and mute permissions; Jan holds only bungee.ban. Each test types
 * lines, compares what the proxy printed, and reads the BanSystem table directly. The tests share
 * one proxy and one database, so each test uses its own player names, and the results don't depend
 * on the order the tests run in.
 */
package de.calvivex.bansystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /ban, /unban and /check. */
class BanIT extends ProxyTestBase {

    /**
     * Both arrays are indexed by ban code 1 to 11, and index 0 is unused; a SECONDS entry of 0
     * marks a permanent ban, as with codes 1, 3, 9, 10 and 11.
     */
    static final String[] REASONS = {"", "Hacking", "Unangemessener Skin", "Werbung", "Unangemessener Username", "Bugusing",
        "Teaming", "Random Killing", "Combat Logging", "Banumgehung", "Radikalismus", "Hausverbot"};
    static final long[] SECONDS = {0, 0, 1296000, 0, 2592000, 259200, 604800, 43200, 259200, 0, 0, 0};

    @BeforeAll
    static void startProxy() throws Exception {
        start("bansystem");
        type("join Tim lobby bungee.team,bungee.ban,bungee.ban.permanent,bungee.unban,bungee.check,bungee.mute", "join Jan lobby bungee.ban");
    }

    @Test
    void banDisconnectsTheOnlineTargetAndTellsTheTeam() throws Exception {
        type("join Bob game");
        // The target's kick screen is printed first, under its name marked disconnected, and the
        // team notice to Tim comes after it.
        String shown = type("Tim /ban Bob 2");
        assertTrue(shown.startsWith("Bob [disconnected]: -------------------------\n"), shown);
        // Code 2 lasts 1296000 s, which is 15 days. Time passes before the screen is built, so the
        // remainder rounds down to 2 weeks 0 days 23 hours 59 minutes. The seconds part is left
        // out of the check because it varies.
        assertTrue(shown.contains("Bob [disconnected]: Grund: Unangemessener Skin\nBob [disconnected]: Verbleibende Zeit:\n"
                + "Bob [disconnected]: 2 Woche(n) 0 Tag(e) 23 Stunde(n) 59 Minute(n) "), shown);
        assertTrue(shown.contains("Tim:  [BanSystem] Bob wurde vom Netzwerk gebannt!\nTim:  [BanSystem] Grund: Unangemessener Skin\n"
                + "Tim:  [BanSystem] Von: Tim\nTim:  [BanSystem] Länge: \nTim: 2 Woche(n) 0 Tag(e) 23 Stunde(n) 59 Minute(n) "), shown);
        assertFalse(online("Bob"));
        assertEquals("Tim", value("BanSystem", "Von", "Bob"));

        type("join Pat game");
        shown = type("Tim /ban Pat 1");
        // Code 1 has SECONDS 0, so the screen, the team notice and /check all show Permanent
        // instead of a time.
        assertTrue(shown.contains("Pat [disconnected]: Verbleibende Zeit:\nPat [disconnected]: Permanent\n"), shown);
        assertTrue(shown.contains("Tim:  [BanSystem] Länge: Permanent\n"), shown);
        assertFalse(online("Pat"));
        assertTrue(type("Tim /check Pat").contains("Tim:  [BanSystem] Länge: Permanent\n"));
    }

    @Test
    void eachCodeBansForItsReasonAndTimeAndOnlyPermanentCodesNeedThePermanentPermission() throws Exception {
        // Ida joins and quits so she has a database row but is offline, so every ban here is made
        // against an offline player.
        type("join Ida lobby", "quit Ida");
        for (int code = 1; code <= 11; code++) {
            boolean permanent = SECONDS[code] == 0;
            String answer = type("Jan /ban Ida " + code);
            // Jan lacks bungee.ban.permanent, so a permanent code is refused and nothing is
            // stored; Tim then bans with the same code so the checks below still run.
            if (permanent) {
                assertEquals("Jan:  [BanSystem] Du darfst nicht Permanent bannen!\n", answer);
                assertEquals("false", value("BanSystem", "isBanned", "Ida"));
                answer = type("Tim /ban Ida " + code);
            }
            assertTrue(answer.endsWith(" [BanSystem] Du hast Ida für " + REASONS[code] + " gebannt!\n"), answer);
            assertEquals(REASONS[code], value("BanSystem", "Reason", "Ida"));
            assertEquals(String.valueOf(permanent), value("BanSystem", "Permanent", "Ida"));
            if (!permanent) {
                long end = Long.parseLong(value("BanSystem", "BanTime", "Ida"));
                // BanTime holds the end in epoch milliseconds and must lie within 60 s of now plus
                // the code's time; for example, code 7 gives now + 43,200,000 ms.
                assertTrue(Math.abs(end - System.currentTimeMillis() - SECONDS[code] * 1000) < 60000, "code " + code);
            }
            // The unban before the next code means each ban starts on a player who is not banned.
            type("Tim /unban Ida");
        }
    }

    @Test
    void banRefusesWithoutPermissionOneselfUnknownNamesAndBadInput() {
        type("join Gast lobby");
        assertEquals("Gast:  [BanSystem] Dazu hast du keine Berechtigung!\n", type("Gast /ban Jan 2"));
        // The self check ignores case, so "tim" is refused for Tim.
        assertEquals("Tim:  [BanSystem] Du kannst dich nicht selbst bannen!\n", type("Tim /ban tim 12"));
        assertEquals("Tim:  [BanSystem] Der Spieler Niemand wurde nicht gefunden!\n", type("Tim /ban Niemand 2"));
        // Code 12 is out of range and gives the twelve-line usage text, the same text as leaving
        // the code out, and Gast stays online.
        String help = type("Tim /ban Gast 12");
        assertTrue(help.startsWith("Tim:  [BanSystem] Benutze: /ban <Spieler> <Grund>\n"), help);
        assertEquals(12, help.lines().count());
        assertEquals(help, type("Tim /ban Gast"));
        assertTrue(online("Gast"));
    }

    @Test
    void unbanLiftsTheBan() throws Exception {
        type("join Ulf lobby", "Tim /ban Ulf 7");
        assertEquals("Jan:  [BanSystem] Dazu hast du keine Berechtigung!\n", type("Jan /unban Ulf"));
        assertEquals("Tim:  [BanSystem] Du hast Ulf entbannt!\n", type("Tim /unban Ulf"));
        assertEquals("false", value("BanSystem", "isBanned", "Ulf"));
        // An empty answer to the rejoin means no ban screen was shown.
        assertEquals("", type("join Ulf lobby"));
        assertTrue(online("Ulf"));
        assertEquals("Tim:  [BanSystem] Der Spieler Ulf ist nicht gebannt!\n", type("Tim /unban Ulf"));
        assertEquals("Tim:  [BanSystem] Der Spieler Niemand wurde nicht gefunden!\n", type("Tim /unban Niemand"));
        // A name containing an apostrophe must pass through both ban and unban.
        type("join O'Neil lobby", "Tim /ban O'Neil 7");
        assertEquals("Tim:  [BanSystem] Du hast O'Neil entbannt!\n", type("Tim /unban O'Neil"));
    }

    @Test
    void checkShowsTheBanMuteAndReportLines() {
        // Mute code 4 lasts 1200 s and ban code 7 lasts 43200 s, so the ban length reads 11 hours
        // 59 minutes, and the mute length, shown without weeks or days, reads 19 minutes.
        type("join Cleo lobby", "join Rex lobby", "Tim /mute Cleo 4", "Rex /report Cleo Spam", "Tim /ban Cleo 7");
        assertEquals("Tim:  [BanSystem] Spieler: Cleo\nTim:  [BanSystem] Gebannt: Ja\nTim:  [BanSystem] Grund: Random Killing\n"
                + "Tim:  [BanSystem] Von: Tim\nTim:  [BanSystem] Länge: \nTim: 0 Woche(n) 0 Tag(e) 11 Stunde(n) 59 Minute(n) S\n"
                + "Tim:  [BanSystem] Gemutet: Ja\nTim:  [BanSystem] Grund: Spamming\nTim:  [BanSystem] Von: Tim\n"
                + "Tim:  [BanSystem] Länge: \nTim: 0 Stunde(n) 19 Minute(n) S\n"
                + "Tim:  [BanSystem] Report-Punkte: 1\nTim:  [BanSystem] Letzter Report wegen Spam von Rex\n",
                type("Tim /check Cleo").replaceAll("\\d+ Sekunde\\(n\\)", "S"));
    }

    @Test
    void checkOfACleanOrUnknownPlayerAndBadInput() {
        type("join Nora lobby");
        // Without reports, the points read 0, and the last-report line prints with an empty reason
        // and an empty reporter.
        assertEquals("Tim:  [BanSystem] Spieler: Nora\nTim:  [BanSystem] Gebannt: Nein\nTim:  [BanSystem] Gemutet: Nein\n"
                + "Tim:  [BanSystem] Report-Punkte: 0\nTim:  [BanSystem] Letzter Report wegen  von \n", type("Tim /check Nora"));
        assertEquals("Tim:  [BanSystem] Der Spieler Niemand wurde nicht gefunden!\n", type("Tim /check Niemand"));
        assertEquals("Tim:  [BanSystem] Benutze /check <Spieler>\n", type("Tim /check"));
        assertEquals("Jan:  [BanSystem] Dazu hast du keine Berechtigung!\n", type("Jan /check Nora"));
    }
}
