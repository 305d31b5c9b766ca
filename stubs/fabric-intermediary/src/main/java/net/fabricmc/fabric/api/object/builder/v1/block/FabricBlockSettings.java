// Stand-in for Fabric API: the settings a block is made from; the stand-in world keeps none of them.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.class_3614;

public class FabricBlockSettings {
    public static FabricBlockSettings of(class_3614 material) {
        return new FabricBlockSettings();
    }

    public FabricBlockSettings strength(float strength) {
        return this;
    }
}
