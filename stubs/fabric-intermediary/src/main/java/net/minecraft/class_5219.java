// Stand-in for Minecraft 1.19 (Fabric's intermediary names): the world's saved data.
package net.minecraft;

public interface class_5219 {
    String method_150();
}
