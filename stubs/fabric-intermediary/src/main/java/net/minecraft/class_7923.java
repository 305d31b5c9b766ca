// Stand-in for Minecraft 1.19 (Fabric's intermediary names): the built-in registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
}
