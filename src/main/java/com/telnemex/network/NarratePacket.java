/*
 * Sends narration text from the server to one player over a custom Fabric play channel: send
 * writes the string into a new buffer and sends it under CHANNEL_ID.
 */
package com.telnemex.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Simple networking channel to tell clients to narrate the given text.
 */
public final class NarratePacket {
    /**
     * The receiving client has to listen on this same namespace and path.
     */
    public static final class_2960 CHANNEL_ID = new class_2960("telnemex", "narrate");

    private NarratePacket() {}

    public static void send(class_3222 player, String text) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10788(text, 32767);
        ServerPlayNetworking.send(player, CHANNEL_ID, buf);
    }
}
