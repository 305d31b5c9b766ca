// Stand-in for Minecraft 1.19 (Fabric's intermediary names): the hand that clicks.
package net.minecraft;

public enum class_1268 {
    MAIN_HAND
}
