// Stand-in for text2speech's Narrator, a speech device not served by any reachable registry: it
// prints what it speaks, naming the player whose client speaks it.
package com.mojang.text2speech;

public class Narrator {

    /** The player whose client runs the task at hand; that client sets it. */
    public static String listener;

    public static Narrator getNarrator() {
        return new Narrator();
    }

    /**
     * This is always true here, but a real narrator may be inactive.
     */
    public boolean active() {
        return true;
    }

    public void say(String text, boolean interrupt) {
        System.out.println("[" + listener + " hears] " + text);
    }
}
