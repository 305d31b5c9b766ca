// Stand-in for Minecraft 1.19 (Fabric's intermediary names): what a click handler decided (success, fail, pass).
package net.minecraft;

public enum class_1269 {
    field_5812, field_5814, field_5811
}
