/*
 * Prepares the mod at startup: it reloads saved per-player timezone and narration-toggle data from
 * disk, hooks one command registrar into the command registration event, and logs a usage line for
 * each of the three commands.
 */
package com.telnemex;

import com.telnemex.command.TelneMexCommand;
import com.telnemex.storage.NarratorToggleStorage;
import com.telnemex.storage.TimezoneStorage;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelneMexMod implements ModInitializer {

    public static final String MOD_ID = "telnemex";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Time Announce initializing — British Rail time announcements");

        // Load timezone and narrator toggle data from disk
        TimezoneStorage.load();
        NarratorToggleStorage.load();

        // Register /telnemex:time, /telnemex:timezone, and /telnemex:toggle commands
        TelneMexCommand command = new TelneMexCommand();
        // One registrar instance is registered, so every later firing of the event builds the
        // commands through this same object.
        CommandRegistrationCallback.EVENT.register(command);

        LOGGER.info("Time Announce ready!");
        LOGGER.info("  /telnemex:time [@a/@s/@p/@r/name]  — announce time (voice only)");
        LOGGER.info("  /telnemex:timezone <zone>          — set your timezone");
        LOGGER.info("  /telnemex:toggle                   — toggle narration on/off");
    }
}
