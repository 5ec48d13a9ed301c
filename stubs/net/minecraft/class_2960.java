// Stand-in for the game's identifier (class_2960), shown as namespace:path.
package net.minecraft;

public record class_2960(String namespace, String path) {

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
