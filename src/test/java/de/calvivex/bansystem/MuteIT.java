package de.calvivex.bansystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /mute, /unmute and chat while muted. */
class MuteIT extends ProxyTestBase {

    /**
     * Both arrays are indexed by mute code 1 to 5, and index 0 is unused; every code is timed, for
     * example code 4, Spamming, lasts 1200 s, which is 20 minutes.
     */
    static final String[] REASONS = {"", "Beleidigung", "Respektloses Verhalten", "Provokantes Verhalten", "Spamming", "Drohung"};
    static final long[] SECONDS = {0, 86400, 172800, 86400, 1200, 432000};

    @BeforeAll
    static void startProxy() throws Exception {
        start("bansystem");
        type("join Tim lobby bungee.team,bungee.mute,bungee.unmute", "join Jan lobby");
    }

    static String noSeconds(String text) {
        return text.replaceAll("\\d+ Sekunde\\(n\\)", "S");
    }

    @Test
    void muteTellsTheTargetAndTheTeam() throws Exception {
        type("join Max lobby");
        // The target is told first, then the team notice follows; 20 minutes less the time already
        // passed rounds down to 0 hours 19 minutes.
        assertEquals("Max:  [BanSystem] Du wurdest für 0 Stunde(n) 19 Minute(n) S gemutet!\nMax:  [BanSystem] Grund: Spamming\n"
                + "Tim:  [BanSystem] Max wurde vom Netzwerk gemutet!\nTim:  [BanSystem] Grund: Spamming\nTim:  [BanSystem] Von: Tim\n"
                + "Tim:  [BanSystem] Länge: \nTim: 0 Stunde(n) 19 Minute(n) S\nTim:  [BanSystem] Du hast  Max für Spamming gemutet!\n",
                noSeconds(type("Tim /mute Max 4")));
        assertEquals("true", value("MuteSystem", "isMuted", "Max"));
        assertEquals("Tim", value("MuteSystem", "Von", "Max"));
        // A name containing an apostrophe must pass through the mute unchanged.
        type("join O'Neil lobby");
        assertTrue(type("Tim /mute O'Neil 4").endsWith("Tim:  [BanSystem] Du hast  O'Neil für Spamming gemutet!\n"));
    }

    @Test
    void eachCodeMutesForItsReasonAndTime() throws Exception {
        // Ole joins and quits so he has a row but is offline while he is muted.
        type("join Ole lobby", "quit Ole");
        for (int code = 1; code <= 5; code++) {
            String answer = type("Tim /mute Ole " + code);
            assertTrue(answer.endsWith("Tim:  [BanSystem] Du hast  Ole für " + REASONS[code] + " gemutet!\n"), answer);
            assertEquals(REASONS[code], value("MuteSystem", "Reason", "Ole"));
            long end = Long.parseLong(value("MuteSystem", "MuteTime", "Ole"));
            // The end must lie within 60 s of now plus the code's time; for example, code 5 gives
            // now + 432,000,000 ms.
            assertTrue(Math.abs(end - System.currentTimeMillis() - SECONDS[code] * 1000) < 60000, "code " + code);
            // The unmute before the next code means each mute starts on a player who is not muted.
            type("Tim /unmute Ole");
        }
    }

    @Test
    void muteRefusesOneselfUnknownNamesBadInputAndWithoutPermission() {
        assertEquals("Jan:  [BanSystem] Dazu hast du keine Berechtigung!\n", type("Jan /mute Tim 4"));
        assertEquals("Tim:  [BanSystem] Du kannst dich nicht selber muten!\n", type("Tim /mute tim 4"));
        assertEquals("Tim:  [BanSystem] Der Spieler  Niemand wurde nicht gefunden!\n", type("Tim /mute Niemand 4"));
        // Code 6 is out of range and gives the six-line usage text, the same text as leaving the
        // code out.
        String help = type("Tim /mute Jan 6");
        assertTrue(help.startsWith("Tim:  [BanSystem] Benutze: /mute <Spieler> <Grund>\n"), help);
        assertEquals(6, help.lines().count());
        assertEquals(help, type("Tim /mute Jan"));
    }

    @Test
    void unmuteLiftsTheMuteAndTellsTheTarget() throws Exception {
        type("join Uwe lobby", "Tim /mute Uwe 1");
        assertEquals("Jan:  [BanSystem] Dazu hast du keine Berechtigung!\n", type("Jan /unmute Uwe"));
        assertEquals("Tim:  [BanSystem] Du hast Uwe entmutet!\nUwe:  [BanSystem] Du wurdest von Tim entmutet!\n", type("Tim /unmute Uwe"));
        assertEquals("false", value("MuteSystem", "isMuted", "Uwe"));
        assertEquals("Tim:  [BanSystem] Der Spieler Uwe ist nicht gemutet!\n", type("Tim /unmute Uwe"));
        assertEquals("Tim:  [BanSystem] Der Spieler Niemand wurde nicht gefunden!\n", type("Tim /unmute Niemand"));
        assertEquals("Tim:  [BanSystem] Bitte benutze /unmute <Spieler>\n", type("Tim /unmute"));
    }

    @Test
    void mutedPlayerCannotChatUntilUnmutedOrTheTimeIsOver() throws Exception {
        type("join Mia lobby", "Tim /mute Mia 4");
        assertEquals("Mia:  [BanSystem] Du bist gemutet und kannst nicht schreiben!\nMia:  [BanSystem] Grund: Spamming\n"
                + "Mia:  [BanSystem] Verbleibende Zeit: 0 Stunde(n) 19 Minute(n) S\n", noSeconds(type("Mia hallo")));
        // Commands are not blocked, so a muted player still reaches /report and gets its usage
        // text.
        assertEquals("Mia:  [BanSystem] Bitte benutze /report <Spieler> <Grund>\n", type("Mia /report"));
        type("Tim /unmute Mia");
        // Once unmuted, the chat line reaches the other players, shown here to Tim.
        assertTrue(type("Mia hallo").contains("Tim: <Mia> hallo\n"));

        type("Tim /mute Mia 4");
        // A MuteTime of 1 is long past, so the next chat line lifts the mute and is delivered
        // rather than blocked.
        sql("UPDATE MuteSystem SET MuteTime = ? WHERE Name = ?", "1", "Mia");
        assertTrue(type("Mia wieder da").contains("Tim: <Mia> wieder da\n"));
        assertEquals("false", value("MuteSystem", "isMuted", "Mia"));
    }
}
