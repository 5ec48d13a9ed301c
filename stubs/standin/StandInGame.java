// Stand-in for the game with Fabric Loader, as in single player: one process holds the server and
// each player's client. It loads the mod from fabric.mod.json and runs what players type.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class StandInGame {

    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /**
     * Starts the game: the entrypoints that fabric.mod.json names, main then client, then the
     * command registration of the server's start, then the named players online.
     */
    public StandInGame(String... playerNames) throws Exception {
        // A game started again in the same process keeps no callback of the one before.
        CommandRegistrationCallback.EVENT.listeners.clear();
        JsonObject entrypoints;
        try (Reader json = new InputStreamReader(
                StandInGame.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main)).onInitialize();
        }
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(client)).onInitializeClient();
        }
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners) {
            // Registry access and environment are null here, while the game passes real ones.
            callback.register(dispatcher, null, null);
        }
        for (String name : playerNames) {
            server.method_3760().method_14571().add(new class_3222(name));
        }
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }

    /**
     * Takes one input line: {@code NAME /command args}, {@code console /command args} or
     * {@code NAME tab /partial command}.
     */
    public void type(String line) {
        String[] parts = line.split(" ", 2);
        if (parts.length < 2) {
            return;
        }
        String who = parts[0];
        class_3222 player = server.method_3760().method_14571().stream()
                .filter(online -> online.method_5477().getString().equals(who)).findFirst().orElse(null);
        if (player == null && !who.equals("console")) {
            System.out.println("[game] " + who + " is not online");
            return;
        }
        class_2168 source = new class_2168(server, player);
        if (parts[1].startsWith("tab /")) {
            System.out.println("[" + who + " tab] " + String.join(" ", dispatcher.complete(parts[1].substring(5), source)));
            return;
        }
        try {
            dispatcher.execute(parts[1].replaceFirst("^/", ""), source);
        } catch (CommandSyntaxException e) {
            System.out.println("[to " + who + "] " + e.getMessage());
        }
    }

    /** The players' names are the arguments; standard input is read to its end, a line at a time. */
    public static void main(String[] playerNames) throws Exception {
        StandInGame game = new StandInGame(playerNames);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            game.type(line);
        }
    }
}
