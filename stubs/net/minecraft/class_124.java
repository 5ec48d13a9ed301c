// Stand-in for the game's text formatting (class_124): gold, bold, green, red, gray, dark gray.
package net.minecraft;

public enum class_124 {
    field_1065, field_1067, field_1060, field_1061, field_1068, field_1080
}
