// Stand-in for Minecraft 1.19 (Fabric's intermediary names): chat colours.
package net.minecraft;

public enum class_124 {
    field_1060, field_1061, field_1075
}
