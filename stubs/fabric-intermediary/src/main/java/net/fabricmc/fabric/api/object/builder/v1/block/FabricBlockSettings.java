// Stand-in for Fabric API: the settings a block is made from.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.class_3614;

public class FabricBlockSettings {
    private final class_3614 material;
    private float strength;

    private FabricBlockSettings(class_3614 material) {
        this.material = material;
    }

    public static FabricBlockSettings of(class_3614 material) {
        return new FabricBlockSettings(material);
    }

    public FabricBlockSettings strength(float strength) {
        this.strength = strength;
        return this;
    }
}
