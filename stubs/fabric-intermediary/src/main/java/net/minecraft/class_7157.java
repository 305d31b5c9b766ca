// Stand-in for Minecraft 1.19 (Fabric's intermediary names): what commands are built against.
package net.minecraft;

public interface class_7157 {
}
