// Stand-in for the game's server-side player (class_3222), with the client of its own.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_3222 {

    private final String name;
    public final class_310 client;

    public class_3222(String name) {
        this.name = name;
        this.client = new class_310(name);
    }

    /** The UUID an offline server derives from the name. */
    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** A chat line to this player. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[to " + name + "] " + message.getString());
    }
}
