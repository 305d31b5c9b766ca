// Stand-in for Minecraft 1.19 (Fabric's intermediary names): a block, made from its settings.
package net.minecraft;

import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;

public class class_2248 {
    public class_2248(FabricBlockSettings settings) {
    }
}
