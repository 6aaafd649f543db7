/*
 * Covers reporting. Rita and Ron are team members with bungee.report, and only Rita also holds
 * bungee.report.delete. A report stores the count, reason and reporter in ReportSystem and is
 * announced to team members logged in to the report system. Logged-in members see the pending
 * reports, can accept one to join the reported player's server, or can delete one. Login state
 * lives on in the shared proxy between tests, so each test logs out again.
 */
package de.calvivex.bansystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /report, and the team's login, logout, accept and delete. Each test logs the team out again. */
class ReportIT extends ProxyTestBase {

    @BeforeAll
    static void startProxy() throws Exception {
        start("bansystem");
        type("join Rita lobby bungee.team,bungee.report,bungee.report.delete", "join Ron lobby bungee.team,bungee.report");
    }

    @Test
    void reportTellsTheLoggedInTeamAndIsStored() throws Exception {
        // Only Rita is logged in, so she alone receives the announcement, whose accept and delete
        // parts print as plain text.
        type("join Bob game", "join Carl lobby", "Rita /report login");
        assertEquals("Rita:  [BanSystem] Bob wurde von Carl reportet! [Hacking]\nRita:  [AKZEPTIEREN] | [LÖSCHEN] \n"
                + "Carl:  [BanSystem] Du hast Bob für Hacking reportet!\n", type("Carl /report Bob Hacking"));
        // A first report gives ReportAmount 1, and the reason and reporter are stored next to it.
        assertEquals("1", value("ReportSystem", "ReportAmount", "Bob"));
        assertEquals("Hacking", value("ReportSystem", "LastReportReason", "Bob"));
        assertEquals("Carl", value("ReportSystem", "Von", "Bob"));
        type("join O'Neil game", "Carl /report O'Neil Hausverbotsumgehung");
        assertEquals("Hausverbotsumgehung", value("ReportSystem", "LastReportReason", "O'Neil"));
        type("Rita /report logout");
    }

    @Test
    void teamLogsInSeesPendingReportsAcceptsAndDeletes() {
        // Reports made before anyone logs in are listed to Rita once she logs in.
        type("join Dan game", "join Eva game", "join Finn lobby", "Finn /report Dan Spam", "Finn /report Eva Bugusing");
        String login = type("Rita /report login");
        assertTrue(login.startsWith("Rita:  [BanSystem] Du hast dich in das ReportSystem eingeloggt!\n"), login);
        assertTrue(login.contains("Rita:  [BanSystem]  - Dan wurde wegen Spam reportet!\n"), login);
        assertTrue(login.contains("Rita:  [BanSystem]  - Eva wurde wegen Bugusing reportet!\n"), login);

        assertEquals("Rita:  [BanSystem] Du bearbeitest nun den Report von Dan\n", type("Rita /report accept Dan"));
        // Accepting moves Rita to Dan's server, game, and removes the report, so a second accept
        // finds nothing.
        assertEquals("game", proxy.getPlayer("Rita").getServer().getInfo().getName());
        assertEquals("Rita:  [BanSystem] Dieser Report existiert nicht mehr!\n", type("Rita /report accept Dan"));

        // Deleting needs bungee.report.delete, which Ron lacks.
        assertEquals("Ron:  [BanSystem] Dazu hast du keine Berechtigung!\n", type("Ron /report delete Eva"));
        assertEquals("Rita:  [BanSystem] Du hast Eva aus der Liste gelöscht!\n", type("Rita /report delete Eva"));
        assertEquals("Rita:  [BanSystem] Dieser Report existiert nicht mehr!\n", type("Rita /report delete Eva"));
        assertEquals("Rita:  [BanSystem] Du hast dich aus dem ReportSystem ausgeloggt!\n", type("Rita /report logout"));
    }

    @Test
    void reportRefusesUnknownNamesBadInputAndTeamCommandsForOthers() {
        type("join Hans lobby", "join Gina lobby");
        assertEquals("Hans:  [BanSystem] Der Spieler Niemand wurde nicht gefunden!\n", type("Hans /report Niemand Spam"));
        assertEquals("Hans:  [BanSystem] Bitte benutze /report <Spieler> <Grund>\n", type("Hans /report Gina"));
        assertEquals("Hans:  [BanSystem] Bitte benutze /report <Spieler> <Grund>\n", type("Hans /report Gina zu viel"));
        assertEquals("Hans:  [BanSystem] Dazu hast du keine Berechtigung!\n", type("Hans /report accept Gina"));
        // For a team member, a single word other than login or logout gives the login/logout usage
        // instead of being taken as a player name.
        assertEquals("Ron:  [BanSystem] Bitte benutze /report <login/logout>\n", type("Ron /report status"));
        assertEquals("Ron:  [BanSystem] Du bist nicht eingeloggt!\n", type("Ron /report logout"));
        type("Ron /report login");
        assertEquals("Ron:  [BanSystem] Du bist bereits eingeloggt!\n", type("Ron /report login"));
        type("Ron /report logout");

        type("Hans /report Gina Spam");
        // Ron and Gina are both on lobby, so the accept only says so and still takes the report.
        assertEquals("Ron:  [BanSystem] Du bist bereits auf dem gleichen Server!\nRon:  [BanSystem] Du bearbeitest nun den Report von Gina\n",
                type("Ron /report accept Gina"));
        // A report whose target has since quit is refused with the offline message.
        type("Hans /report Gina Spam", "quit Gina");
        assertEquals("Ron:  [BanSystem] Der Spieler Gina ist momentan offline!\n", type("Ron /report accept Gina"));
    }
}
