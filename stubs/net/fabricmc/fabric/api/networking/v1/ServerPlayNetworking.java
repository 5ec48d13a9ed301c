// Stand-in for Fabric API's ServerPlayNetworking, not served by any reachable registry: as in
// single player, the packet goes straight to the receiver on the player's own client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.PlayChannelHandler receiver = ClientPlayNetworking.RECEIVERS.get(channel);
        if (receiver != null) {
            // The packet is delivered at once here, while Fabric sends it over the connection.
            receiver.receive(player.client, null, buf, null);
        }
    }
}
