// Stand-in for Minecraft 1.19 (Fabric's intermediary names): an identifier, namespace and path.
package net.minecraft;

public record class_2960(String namespace, String path) {
}
