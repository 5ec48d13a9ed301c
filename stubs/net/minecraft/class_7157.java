// Stand-in for the game's command registry access (class_7157), only passed through.
package net.minecraft;

public interface class_7157 {
}
