/*
 * Keeps each player's chosen time zone as a zone ID string in a static map, backed by a
 * pretty-printed JSON file in the Fabric config directory. A player without a usable entry gets
 * the JVM's default zone. load rebuilds the map, keeping only entries with a UUID key and a
 * parseable zone. setTimezone and removeTimezone change one entry and rewrite the whole file.
 * getTimezone parses the stored string on each call.
 */
package com.telnemex.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores player timezone preferences in a JSON file.
 * Also manages the server timezone.
 */
public class TimezoneStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger("telnemex");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path STORAGE_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("telnemex_timezones.json");
    
    // Player UUID -> Timezone ID (e.g., "America/New_York")
    private static final Map<UUID, String> TIMEZONES = new HashMap<>();
    
    /**
     * Set once in the static block below and not changed afterwards; it is the fallback for every
     * lookup without a usable entry.
     */
    private static ZoneId serverTimezone;

    static {
        // Initialize server timezone
        try {
            serverTimezone = ZoneId.systemDefault();
        } catch (Exception e) {
            // If the system default cannot be found, UTC is used so that serverTimezone is never
            // left null.
            serverTimezone = ZoneId.of("UTC");
            LOGGER.warn("Could not detect server timezone, defaulting to UTC", e);
        }
    }

    /**
     * Loads timezone storage from file.
     */
    public static void load() {
        // Clearing first means that if the file is missing or unreadable, every player falls back
        // to the server zone.
        TIMEZONES.clear();
        
        if (Files.exists(STORAGE_PATH)) {
            try {
                String json = Files.readString(STORAGE_PATH);
                Type type = new TypeToken<Map<String, String>>(){}.getType();
                Map<String, String> loaded = GSON.fromJson(json, type);
                
                if (loaded != null) {
                    for (Map.Entry<String, String> entry : loaded.entrySet()) {
                        try {
                            // The UUID parse and the ZoneId check both run before put, so an entry
                            // is stored only if both succeed.
                            UUID uuid = UUID.fromString(entry.getKey());
                            // Validate timezone
                            ZoneId.of(entry.getValue());
                            TIMEZONES.put(uuid, entry.getValue());
                        } catch (IllegalArgumentException | DateTimeException e) {
                            // A bad entry is logged and dropped; since save writes only the map,
                            // it leaves the file at the next save.
                            LOGGER.warn("Skipping invalid timezone entry for {}: {}", 
                                    entry.getKey(), entry.getValue());
                        }
                    }
                }
                
                LOGGER.info("Loaded {} timezone entries", TIMEZONES.size());
            } catch (IOException | JsonSyntaxException e) {
                LOGGER.error("Failed to load timezone storage", e);
            }
        }
    }

    /**
     * Saves timezone storage to file.
     */
    public static void save() {
        try {
            Map<String, String> serializable = new HashMap<>();
            for (Map.Entry<UUID, String> entry : TIMEZONES.entrySet()) {
                serializable.put(entry.getKey().toString(), entry.getValue());
            }
            
            String json = GSON.toJson(serializable);
            Files.createDirectories(STORAGE_PATH.getParent());
            // The whole file is overwritten from the map, so it always matches memory after a
            // successful write.
            Files.writeString(STORAGE_PATH, json);
        } catch (IOException e) {
            LOGGER.error("Failed to save timezone storage", e);
        }
    }

    /**
     * Sets the timezone for a player.
     */
    public static boolean setTimezone(UUID playerUuid, String timezoneId) {
        try {
            // Validate the timezone
            ZoneId zoneId = ZoneId.of(timezoneId);
            // The ID from the parsed ZoneId is stored, not the raw argument, so "+1" is saved as
            // "+01:00". Any failure, including null or an unknown ID, returns false and leaves the
            // map and file unchanged.
            TIMEZONES.put(playerUuid, zoneId.getId());
            save();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gets the timezone for a player, or the server timezone if not set.
     */
    public static ZoneId getTimezone(UUID playerUuid) {
        String tz = TIMEZONES.get(playerUuid);
        if (tz != null) {
            try {
                return ZoneId.of(tz);
            } catch (Exception e) {
                // A stored string that no longer parses falls back to the server zone instead of
                // throwing.
                return serverTimezone;
            }
        }
        return serverTimezone;
    }

    /**
     * Checks if a player has a timezone set.
     */
    public static boolean hasTimezone(UUID playerUuid) {
        // True only for an explicit entry, because getTimezone always returns some zone even
        // without one.
        return TIMEZONES.containsKey(playerUuid);
    }

    /**
     * Removes a player's timezone preference.
     */
    public static void removeTimezone(UUID playerUuid) {
        // After removal, the next getTimezone call returns the server zone for this player.
        TIMEZONES.remove(playerUuid);
        save();
    }

    /**
     * Gets the server's timezone.
     */
    public static ZoneId getServerTimezone() {
        return serverTimezone;
    }
}
