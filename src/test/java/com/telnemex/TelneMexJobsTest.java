package com.telnemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnemex.format.BritishRailFormatter;
import com.telnemex.network.NarratePacket;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInGame;

/**
 * One test a job of the mod, as the stand-in game loads it and players type commands, then the
 * rules those jobs rest on.
 */
class TelneMexJobsTest {

    /**
     * Relative paths resolve against the working directory, the same config folder the
     * FabricLoader stub returns, so the tests can seed, read and delete what the mod saves.
     */
    private static final Path TIMEZONES = Path.of("config", "telnemex_timezones.json");
    private static final Path TOGGLES = Path.of("config", "telnemex_toggles.json");
    private static final ZoneId KOLKATA = ZoneId.of("Asia/Kolkata");
    /** One spoken time, such as "fourteen thirty-five": words joined by single spaces or hyphens. */
    private static final String WORDS = "[a-z]+([ -][a-z]+)*";

    /**
     * Some tests replace this to restart the game; type() reads the field on each call, so it
     * always reaches the current game.
     */
    private StandInGame game;

    @BeforeEach
    void startInEmptyFolder() throws Exception {
        // Without these deletes, zones and toggles saved by an earlier test would load into this
        // one.
        Files.deleteIfExists(TIMEZONES);
        Files.deleteIfExists(TOGGLES);
        // Players go online in the order given, Alice then Bob, which fixes the order of listeners
        // and of @a results below.
        game = new StandInGame("Alice", "Bob");
    }

    private static String output(Runnable action) {
        // Kept so the finally block restores the real stream even when the action throws.
        PrintStream console = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before it is read back.
        System.setOut(new PrintStream(seen, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        return seen.toString(StandardCharsets.UTF_8);
    }

    private String type(String... lines) {
        // Lines run in order, and all output of the batch comes back as one string.
        return output(() -> List.of(lines).forEach(game::type));
    }

    /** Accepts the minute before too, so a minute turning while the test runs does not fail it. */
    private static void assertHears(String out, String listener, String name, ZoneId zone) {
        // Taken after the action ran, so the announcement was built in this minute or the one
        // before.
        LocalTime now = LocalTime.now(zone);
        String heard = "[" + listener + " hears] ";
        // The trailing newline stops a joined multi-player sentence from counting as a single
        // player's announcement.
        assertTrue(out.contains(heard + BritishRailFormatter.buildAnnouncement(name, now) + "\n")
                || out.contains(heard + BritishRailFormatter.buildAnnouncement(name, now.minusMinutes(1)) + "\n"), out);
    }

    // ── Jobs ──────────────────────────────────────────────────────────

    @Test
    void serverStartLoadsSavedZonesAndTogglesSkippingBadEntries() throws Exception {
        // Keys are the name-derived UUIDs; "x" is no UUID and Mars/Base no zone, so those entries
        // must be skipped without stopping the load.
        String alice = new class_3222("Alice").method_5667().toString();
        String bob = new class_3222("Bob").method_5667().toString();
        Files.createDirectories(TIMEZONES.getParent());
        Files.writeString(TIMEZONES, "{\"" + alice + "\": \"Asia/Kolkata\", \"" + bob + "\": \"Mars/Base\", \"x\": \"UTC\"}");
        Files.writeString(TOGGLES, "{\"" + bob + "\": false, \"x\": true}");
        // Restarting makes the mod read the seeded files at start.
        game = new StandInGame("Alice", "Bob");

        String out = type("Alice /telnemex:timezone", "Bob /telnemex:timezone", "Alice /telnemex:time");

        // Bob's invalid saved zone leaves him on the server default, which the next check finds.
        assertTrue(out.startsWith("[to Alice] [Time Announce] Your timezone: Asia/Kolkata (Custom)\n"
                + "[to Bob] [Time Announce] Your timezone: "), out);
        assertTrue(out.contains("(Server default)\n"), out);
        assertHears(out, "Alice", "Alice", KOLKATA);
        // The saved false toggle silences Bob even though every online player is a listener.
        assertFalse(out.contains("[Bob hears]"), out);
    }

    @Test
    void clientSpeaksEachNarratePacketWithNoChatLineWithinTheLengthCap() {
        class_3222 alice = game.server.method_3760().method_14571().get(0);

        // Exact equality shows that the packet is spoken on Alice's client and that no chat line
        // is printed.
        assertEquals("[Alice hears] Mind the gap.\n", output(() -> NarratePacket.send(alice, "Mind the gap.")));
        // 32767 characters pass whole; one more makes the send throw IllegalArgumentException.
        String longest = "a".repeat(32767);
        assertEquals("[Alice hears] " + longest + "\n", output(() -> NarratePacket.send(alice, longest)));
        assertThrows(IllegalArgumentException.class, () -> NarratePacket.send(alice, longest + "a"));
    }

    @Test
    void timeSpeaksTheCallersOwnZoneElseTheServersToEveryListener() {
        String out = type("Alice /telnemex:timezone Asia/Kolkata", "Alice /telnemex:time", "Bob /telnemex:time");

        // Each announcement reaches every online player, and the zone is always the speaker's own:
        // Kolkata for Alice, the server default for Bob.
        assertHears(out, "Alice", "Alice", KOLKATA);
        assertHears(out, "Bob", "Alice", KOLKATA);
        assertHears(out, "Alice", "Bob", ZoneId.systemDefault());
        assertHears(out, "Bob", "Bob", ZoneId.systemDefault());
    }

    @Test
    void timeForTargetsSpeaksOneAsBuiltAndSeveralJoinedBySingleSpaces() {
        String out = type("console /telnemex:time Bob", "console /telnemex:time @a", "Bob /telnemex:time @s",
                "console /telnemex:time Carol");

        assertHears(out, "Alice", "Bob", ZoneId.systemDefault());
        List<String> lines = out.lines().toList();
        assertEquals(7, lines.size(), out);
        // Alice comes before Bob because @a returns the online list in order.
        assertTrue(lines.get(3).matches("\\[Bob hears] The time for Alice is " + WORDS
                + "\\. The time for Bob is " + WORDS + "\\."), out);
        assertTrue(lines.get(5).matches("\\[Bob hears] The time for Bob is " + WORDS + "\\."), out);
        // Carol is not online, so the player argument fails and the error goes to the console
        // source.
        assertEquals("[to console] No player was found", lines.get(6));
    }

    @Test
    void timezoneSetsAQuotedZoneAndRejectsAnInvalidOneSavingNothing() throws Exception {
        // Double and single quotes are both stripped before the zone is parsed, so the error names
        // Mars/Base bare.
        String out = type("Alice /telnemex:timezone \"Asia/Kolkata\"", "Alice /telnemex:timezone 'Mars/Base'");

        // The local time is shown as HH:mm; only its shape is checked, since the minute is
        // unknown.
        assertTrue(out.matches("\\[to Alice] \\[Time Announce] Timezone set to Asia/Kolkata\\. Your local time is "
                + "\\d\\d:\\d\\d\\.\n\\[to Alice] \\[Time Announce] Invalid timezone: Mars/Base\\. "
                + "Try Europe/London, Asia/Singapore, or UTC\\.\n"), out);
        // The valid zone is saved at once and the rejected one never reaches the file.
        assertTrue(Files.readString(TIMEZONES).contains("\"Asia/Kolkata\""));
        assertFalse(Files.readString(TIMEZONES).contains("Mars"));
    }

    @Test
    void timezoneShowsServerDefaultThenCustom() {
        String out = type("Bob /telnemex:timezone", "Bob /telnemex:timezone UTC", "Bob /telnemex:timezone");

        // Underscores show as spaces, so America/New_York would read "America/New York".
        assertTrue(out.startsWith("[to Bob] [Time Announce] Your timezone: "
                + ZoneId.systemDefault().getId().replace("_", " ") + " (Server default)\n"), out);
        assertTrue(out.endsWith("[to Bob] [Time Announce] Your timezone: UTC (Custom)\n"), out);
    }

    @Test
    void timezoneClearRemovesTheZoneAndNamesTheServerDefault() throws Exception {
        String out = type("Alice /telnemex:timezone UTC", "Alice /telnemex:timezone clear", "Alice /telnemex:timezone");

        assertTrue(out.contains("[to Alice] [Time Announce] Timezone cleared. Now using server default: "
                + ZoneId.systemDefault().getId().replace("_", " ") + ".\n"), out);
        assertTrue(out.endsWith("(Server default)\n"), out);
        // Clearing the only zone leaves an empty JSON object rather than no file.
        assertEquals("{}", Files.readString(TIMEZONES));
    }

    @Test
    void toggleIsOnUntilFirstToggledAndOffSilencesThatPlayer() {
        String out = type("Bob /telnemex:time", "Bob /telnemex:toggle", "Alice /telnemex:time",
                "Bob /telnemex:toggle", "Alice /telnemex:time");

        // Trace: Bob's /time is heard by Alice then Bob; the toggle reports OFF; Alice's /time
        // reaches only Alice; the toggle reports ON; then both hear again.
        assertTrue(out.matches("\\[Alice hears].*\n\\[Bob hears].*\n\\[to Bob] .*: OFF .*\n\\[Alice hears].*\n"
                + "\\[to Bob] .*: ON .*\n\\[Alice hears].*\n\\[Bob hears].*\n"), out);
    }

    @Test
    void tabSuggestsCommonZonesFirstThenEveryZoneOnceNarrowedToWhatIsTyped() {
        // substring(12) drops the 12 characters of "[Alice tab] "; suggestions are joined by
        // single spaces and zone IDs hold none, so splitting recovers them.
        List<String> offered = List.of(type("Alice tab /telnemex:timezone ").substring(12).strip().split(" "));

        assertEquals(List.of("clear", "UTC", "Europe/London"), offered.subList(0, 3));
        // Equal sizes mean zones in both the common list and the full list are offered once.
        assertEquals(offered.size(), new HashSet<>(offered).size());
        assertTrue(offered.containsAll(ZoneId.getAvailableZoneIds()));
        // Matching ignores case, so "europe/lon" narrows to exactly Europe/London.
        assertEquals("[Alice tab] Europe/London\n", type("Alice tab /telnemex:timezone europe/lon"));
    }

    @Test
    void zonesAndTogglesComeBackAfterARestart() throws Exception {
        type("Alice /telnemex:timezone Asia/Kolkata", "Bob /telnemex:toggle");
        // The zone and toggle were set by commands, so this restart reads only what the mod itself
        // saved.
        game = new StandInGame("Alice", "Bob");

        String out = type("Alice /telnemex:timezone", "Alice /telnemex:time");

        assertTrue(out.startsWith("[to Alice] [Time Announce] Your timezone: Asia/Kolkata (Custom)\n"), out);
        assertHears(out, "Alice", "Alice", KOLKATA);
        assertFalse(out.contains("[Bob hears]"), out);
    }

    @Test
    void playerOnlyFormsFromTheConsoleGiveTheGamesError() {
        String out = type("console /telnemex:time", "console /telnemex:timezone UTC", "console /telnemex:timezone",
                "console /telnemex:timezone clear", "console /telnemex:toggle");

        // Each of the five forms asks the source for a player, which throws the game's error once
        // per line.
        assertEquals("[to console] A player is required to run this command here\n".repeat(5), out);
        // None of the failed commands writes either file.
        assertFalse(Files.exists(TIMEZONES) || Files.exists(TOGGLES));
    }

    // ── Rules ─────────────────────────────────────────────────────────

    @Test
    void formatterSaysTheTimeInRailwayWords() {
        // Hour 0 is "zero zero" and minute 0 "hundred"; below 10 gets "oh", 10 to 19 come from
        // ONES, and from 20 a tens word plus a hyphenated unit, dropped at exact tens, as in 20:40
        // "twenty forty".
        Map.of("00:00", "zero zero hundred", "00:07", "zero zero oh seven", "09:05", "oh nine oh five",
                "13:00", "thirteen hundred", "10:19", "ten nineteen", "20:40", "twenty forty",
                "14:35", "fourteen thirty-five", "23:59", "twenty-three fifty-nine")
                .forEach((time, words) -> assertEquals("The time for Alice is " + words + ".",
                        BritishRailFormatter.buildAnnouncement("Alice", LocalTime.parse(time))));
    }
}
