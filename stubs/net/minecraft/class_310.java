// Stand-in for the game client (class_310): one a player; its tasks run at once, on that
// player's narrator.
package net.minecraft;

import com.mojang.text2speech.Narrator;

public class class_310 {

    private final String playerName;

    public class_310(String playerName) {
        this.playerName = playerName;
    }

    public void execute(Runnable task) {
        Narrator.listener = playerName;
        task.run();
    }
}
