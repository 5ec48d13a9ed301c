/*
 * Keeps a per-player narrator on/off flag in a static map, mirrored to a pretty-printed JSON file
 * in the Fabric config directory. load rebuilds the map from disk. setEnabled and toggle change
 * one entry and rewrite the whole file straight away. A player with no entry counts as enabled, so
 * the file holds only players who have set a flag.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores per-player narrator toggle states in a JSON file.
 * Mirrors the design of TimezoneStorage but for narrator on/off.
 */
public class NarratorToggleStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger("telnemex");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path STORAGE_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("telnemex_toggles.json");

    // Player UUID -> enabled
    private static final Map<UUID, Boolean> TOGGLES = new HashMap<>();

    /**
     * Loads toggle storage from file.
     */
    public static void load() {
        // Clearing first means a missing or unreadable file leaves every player at the default of
        // enabled instead of keeping older values.
        TOGGLES.clear();
        if (Files.exists(STORAGE_PATH)) {
            try {
                String json = Files.readString(STORAGE_PATH);
                Type type = new TypeToken<Map<String, Boolean>>(){}.getType();
                // Gson returns null for an empty file, and the check below treats that as no
                // entries.
                Map<String, Boolean> loaded = GSON.fromJson(json, type);
                if (loaded != null) {
                    for (Map.Entry<String, Boolean> entry : loaded.entrySet()) {
                        try {
                            UUID uuid = UUID.fromString(entry.getKey());
                            TOGGLES.put(uuid, entry.getValue());
                        } catch (IllegalArgumentException e) {
                            // A key that is not a UUID is dropped on its own, so the rest of the
                            // file still loads.
                            LOGGER.warn("Skipping invalid toggle entry: {}", entry.getKey());
                        }
                    }
                }
                LOGGER.info("Loaded {} narrator toggle entries", TOGGLES.size());
            } catch (IOException | JsonSyntaxException e) {
                // Read and parse errors happen before any entry is added, so the map stays empty
                // and startup goes on.
                LOGGER.error("Failed to load narrator toggle storage", e);
            }
        }
    }

    /**
     * Saves toggle storage to file.
     */
    public static void save() {
        try {
            Map<String, Boolean> serializable = new HashMap<>();
            for (Map.Entry<UUID, Boolean> entry : TOGGLES.entrySet()) {
                serializable.put(entry.getKey().toString(), entry.getValue());
            }
            String json = GSON.toJson(serializable);
            Files.createDirectories(STORAGE_PATH.getParent());
            // The file is replaced by the current map each time, so entries skipped during load
            // are gone after the next save.
            Files.writeString(STORAGE_PATH, json);
        } catch (IOException e) {
            LOGGER.error("Failed to save narrator toggle storage", e);
        }
    }

    public static boolean isEnabled(UUID playerUuid) {
        // With no entry the result is true, so a new player is narrated to by default.
        return TOGGLES.getOrDefault(playerUuid, true);
    }

    public static void setEnabled(UUID playerUuid, boolean enabled) {
        TOGGLES.put(playerUuid, enabled);
        save();
    }

    public static boolean toggle(UUID playerUuid) {
        // The new state comes from isEnabled, so a player with no entry goes from the default true
        // to a stored false.
        boolean newState = !isEnabled(playerUuid);
        setEnabled(playerUuid, newState);
        return newState;
    }
}
