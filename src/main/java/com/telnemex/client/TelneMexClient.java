package com.telnemex.client;

import com.mojang.text2speech.Narrator;
import com.telnemex.TelneMexMod;
import com.telnemex.network.NarratePacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side force-narration module.
 *
 * When the server sends a {@link NarratePacket}, this module reads the
 * announcement text and calls {@code Narrator.getNarrator().say()}
 * directly, completely bypassing Minecraft's accessibility narrator toggle.
 *
 * The player sees NO chat messages — only the spoken British Rail announcement.
 */
public class TelneMexClient implements ClientModInitializer {

    /**
     * The "-client" suffix keeps client log lines apart from the server logger that shares the mod
     * id.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TelneMexMod.MOD_ID + "-client");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Time Announce client initializing — force narration enabled");

        // Register the packet receiver for play phase (where server-initiated play packets are sent)
        ClientPlayNetworking.registerGlobalReceiver(NarratePacket.CHANNEL_ID, (client, handler, buf, sender) -> {
            // Read the announcement text from the packet buffer
            String text = buf.method_10800(32767);

            // Perform narration on the main client thread
            client.execute(() -> forceNarrate(text));
        });

        LOGGER.info("Narrate packet receiver registered on channel {}", NarratePacket.CHANNEL_ID);
    }

    /**
     * Force-narrates the given text using the system TTS narrator,
     * regardless of whether Minecraft's accessibility narrator is enabled.
     *
     * @param text The British Rail announcement text to speak.
     */
    private static void forceNarrate(String text) {
        try {
            Narrator narrator = Narrator.getNarrator();
            // A missing or inactive system voice is only logged, so a client without TTS drops the
            // announcement silently.
            if (narrator != null && narrator.active()) {
                narrator.say(text, false);
                LOGGER.debug("Force-narrated: {}", text);
            } else {
                LOGGER.warn("TTS narrator not available on this system");
            }
        } catch (Exception e) {
            LOGGER.error("Failed to force-narrate announcement", e);
        }
    }
}
