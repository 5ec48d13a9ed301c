/*
 * Defines the time, timezone and toggle commands and the handlers behind them. A time request
 * looks up each target's stored zone, reads the current wall-clock time there, has
 * BritishRailFormatter turn the name and time into announcement text, and sends that text as a
 * NarratePacket to each online player whose narration toggle is on; the caller gets no chat reply.
 * The timezone and toggle handlers read and change per-player entries in TimezoneStorage and
 * NarratorToggleStorage, keyed by the value of method_5667, and answer only the calling player
 * with a coloured chat line.
 */
package com.telnemex.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.telnemex.format.BritishRailFormatter;
import com.telnemex.network.NarratePacket;
import com.telnemex.storage.NarratorToggleStorage;
import com.telnemex.storage.TimezoneStorage;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2196;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

/**
 * Registers and executes the {@code /telnemex:time},
 * {@code /telnemex:timezone} and {@code /telnemex:toggle} commands.
 *
 * Each player's timezone is stored server-side.
 */
public class TelneMexCommand implements CommandRegistrationCallback {

    // ── Common Timezone Suggestions ───────────────────────────────────

    private static final String[] COMMON_TIMEZONES = {
            "UTC",
            "Europe/London",
            "Europe/Paris",
            "Europe/Berlin",
            "Europe/Amsterdam",
            "Europe/Moscow",
            "Europe/Istanbul",
            "America/New_York",
            "America/Chicago",
            "America/Denver",
            "America/Los_Angeles",
            "America/Anchorage",
            "Pacific/Honolulu",
            "America/Sao_Paulo",
            "America/Argentina/Buenos_Aires",
            "Asia/Singapore",
            "Asia/Tokyo",
            "Asia/Shanghai",
            "Asia/Hong_Kong",
            "Asia/Seoul",
            "Asia/Kolkata",
            "Asia/Dubai",
            "Asia/Bangkok",
            "Australia/Sydney",
            "Australia/Melbourne",
            "Australia/Perth",
            "Pacific/Auckland"
    };

    /**
     * Suggestions list the common zones first in their fixed order, then every zone id the JDK
     * knows in sorted order; distinct() drops the later copy, so an id such as "Europe/London"
     * appears once, near the top.
     */
    private static final SuggestionProvider<class_2168> TIMEZONE_SUGGESTIONS =
            (context, builder) -> {
                return class_2172.method_9264(
                        Stream.concat(
                                Arrays.stream(COMMON_TIMEZONES),
                                ZoneId.getAvailableZoneIds().stream().sorted()
                        ).distinct(),
                        builder
                );
            };

    // ── Registration ──────────────────────────────────────────────────

    @Override
    public void register(CommandDispatcher<class_2168> dispatcher,
                         class_7157 registryAccess,
                         class_2170.class_5364 environment) {

        // /telnemex:time [targets]
        dispatcher.register(
                class_2170.method_9247("telnemex:time")
                        .executes(this::executeSelfTime)
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(this::executeTargetTime))
        );

        // /telnemex:timezone <timezone> | clear | (no args to show current)
        dispatcher.register(
                class_2170.method_9247("telnemex:timezone")
                        .executes(this::executeShowTimezone)
                        .then(class_2170.method_9247("clear")
                                .executes(this::executeClearTimezone))
                        .then(class_2170.method_9244("timezone", class_2196.method_9340())
                                .suggests(TIMEZONE_SUGGESTIONS)
                                .executes(this::executeSetTimezone))
        );

        // /telnemex:toggle — toggle narration on/off
        dispatcher.register(
                class_2170.method_9247("telnemex:toggle")
                        .executes(this::executeToggle)
        );
    }

    // ── Time Command Execution ────────────────────────────────────────

    private int executeSelfTime(CommandContext<class_2168> context) throws CommandSyntaxException {
        // The bare form announces only the caller's own local time, yet the text goes to every
        // opted-in player, not just the caller.
        class_2168 source = context.getSource();
        class_3222 player = source.method_9207();

        String announcement = buildSingleAnnouncement(player);
        broadcastToAll(source, announcement);

        // Returning 1 reports one successful execution to the dispatcher.
        return 1;
    }

    private int executeTargetTime(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        // The selected players are copied into an ArrayList so the loop below can use index access
        // and know which entry is last.
        List<class_3222> targets = new ArrayList<>(
                class_2186.method_9312(context, "targets")
        );

        // One target gives a single announcement; several targets are joined into one packet, so
        // they are spoken back to back as one message.
        if (targets.size() == 1) {
            String announcement = buildSingleAnnouncement(targets.get(0));
            broadcastToAll(source, announcement);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < targets.size(); i++) {
                sb.append(buildSingleAnnouncement(targets.get(i)));
                // A space goes only between entries, never after the last one; for three targets
                // A, B and C the text is "A B C".
                if (i < targets.size() - 1) {
                    sb.append(" ");
                }
            }
            broadcastToAll(source, sb.toString());
        }

        return 1;
    }

    /**
     * Each target's own stored zone is used, not the caller's, so two players can be announced
     * with different local times in one request.
     */
    private String buildSingleAnnouncement(class_3222 player) {
        // When the player has no custom zone, this returns the server default, the same fallback
        // the show and clear handlers report.
        ZoneId zone = TimezoneStorage.getTimezone(player.method_5667());
        // The date part is discarded; only the time of day reaches the formatter.
        LocalTime localTime = LocalDateTime.now(zone).toLocalTime();
        String playerName = player.method_5477().getString();
        return BritishRailFormatter.buildAnnouncement(playerName, localTime);
    }

    // ── Broadcast to All Players ──────────────────────────────────────

    /**
     * Sends the announcement as a {@link NarratePacket} to every online player
     * whose narration is toggled ON. They hear it via TTS
     * and see NO chat message.
     */
    private void broadcastToAll(class_2168 source, String announcement) {
        // The server is taken from the command source so the online player list can be walked.
        MinecraftServer server = source.method_9211();

        // The list is read at call time, so players who join afterwards never receive this
        // announcement.
        for (class_3222 player : server.method_3760().method_14571()) {
            // Only send narration packet to players who have it toggled ON
            if (NarratorToggleStorage.isEnabled(player.method_5667())) {
                NarratePacket.send(player, announcement);
            }
        }
    }

    // ── Timezone Commands ─────────────────────────────────────────────

    /**
     * /telnemex:timezone <zone>
     * Sets the player's timezone and shows their current local time.
     */
    private int executeSetTimezone(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // The argument text is trimmed and every single and double quote anywhere in it is
        // removed, so an input written as "Asia/Tokyo" with quotes becomes Asia/Tokyo before
        // validation.
        String timezoneInput = class_2196.method_9339(context, "timezone").getString()
                .trim()
                .replace("\"", "")
                .replace("'", "");

        // The boolean from setTimezone chooses the reply: true leads to the confirmation with
        // local time, false to the error text built from the cleaned input.
        if (TimezoneStorage.setTimezone(player.method_5667(), timezoneInput)) {
            // The zone is read back from storage rather than parsed again, so the message shows
            // the id as stored, with underscores shown as spaces, e.g. America/New_York becomes
            // "America/New York".
            ZoneId zone = TimezoneStorage.getTimezone(player.method_5667());
            // The current time in the new zone is shown as 24-hour HH:mm, e.g. 14:05, so the
            // player can check the zone straight away.
            LocalTime now = LocalTime.now(zone);

            class_2561 success = class_2561.method_43470("")
                    .method_10852(class_2561.method_43470("[Time Announce] ")
                            .method_27695(class_124.field_1065, class_124.field_1067))
                    .method_10852(class_2561.method_43470("Timezone set to " + zone.getId().replace("_", " ") + ". ")
                            .method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470("Your local time is " + now.format(DateTimeFormatter.ofPattern("HH:mm")) + ".")
                            .method_27692(class_124.field_1060));
            player.method_7353(success, false);
            return 1;
        } else {
            class_2561 error = class_2561.method_43470("")
                    .method_10852(class_2561.method_43470("[Time Announce] ")
                            .method_27695(class_124.field_1065, class_124.field_1067))
                    .method_10852(class_2561.method_43470("Invalid timezone: " + timezoneInput + ". ")
                            .method_27692(class_124.field_1061))
                    .method_10852(class_2561.method_43470("Try Europe/London, Asia/Singapore, or UTC.")
                            .method_27692(class_124.field_1061));
            player.method_7353(error, false);
            // Returning 0 tells the dispatcher the command did nothing, without raising an
            // exception; the player has already been told why.
            return 0;
        }
    }

    /**
     * /telnemex:timezone (no args)
     * Shows the player's currently stored timezone.
     */
    private int executeShowTimezone(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // This is the effective zone, either the player's own or the server default; it alone
        // cannot tell which.
        ZoneId zone = TimezoneStorage.getTimezone(player.method_5667());
        // hasTimezone separates the two cases so the reply can label the zone "(Custom)" or
        // "(Server default)".
        boolean isCustom = TimezoneStorage.hasTimezone(player.method_5667());

        class_2561 info = class_2561.method_43470("")
                .method_10852(class_2561.method_43470("[Time Announce] ")
                        .method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470("Your timezone: " + zone.getId().replace("_", " ") + " ")
                        .method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(isCustom ? "(Custom)" : "(Server default)")
                        .method_27692(class_124.field_1080));
        player.method_7353(info, false);
        return 1;
    }

    /**
     * /telnemex:timezone clear
     * Removes the player's custom timezone, reverting to the server default.
     */
    private int executeClearTimezone(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // After removal, lookups for this player fall back to the server default zone.
        TimezoneStorage.removeTimezone(player.method_5667());

        // The server zone is read separately because the player's entry no longer exists to show.
        ZoneId serverZone = TimezoneStorage.getServerTimezone();

        class_2561 cleared = class_2561.method_43470("")
                .method_10852(class_2561.method_43470("[Time Announce] ")
                        .method_27695(class_124.field_1065, class_124.field_1067))
                .method_10852(class_2561.method_43470("Timezone cleared. Now using server default: "
                        + serverZone.getId().replace("_", " ") + ".")
                        .method_27692(class_124.field_1060));
        player.method_7353(cleared, false);
        return 1;
    }

    /**
     * /telnemex:toggle
     * Toggles the player's narration on or off.
     */
    private int executeToggle(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // toggle flips the stored flag and returns the new value, so the reply below always
        // matches what was stored.
        boolean newState = NarratorToggleStorage.toggle(player.method_5667());

        // True means the player will now receive narration packets from broadcasts; false means
        // broadcasts skip them.
        if (newState) {
            // Enabled — green "ON"
            class_2561 on = class_2561.method_43470("")
                    .method_10852(class_2561.method_43470("[Time Announce] ")
                            .method_27695(class_124.field_1065, class_124.field_1067))
                    .method_10852(class_2561.method_43470("Time announcements: ON ")
                            .method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470("— You will hear announcements read aloud.")
                            .method_27692(class_124.field_1060));
            player.method_7353(on, false);
        } else {
            // Disabled — red "OFF"
            class_2561 off = class_2561.method_43470("")
                    .method_10852(class_2561.method_43470("[Time Announce] ")
                            .method_27695(class_124.field_1065, class_124.field_1067))
                    .method_10852(class_2561.method_43470("Time announcements: OFF ")
                            .method_27692(class_124.field_1061))
                    .method_10852(class_2561.method_43470("— You will NOT hear any time announcements.")
                            .method_27692(class_124.field_1061));
            player.method_7353(off, false);
        }

        // Both states return 1, since turning narration off is also a successful run.
        return 1;
    }
}
