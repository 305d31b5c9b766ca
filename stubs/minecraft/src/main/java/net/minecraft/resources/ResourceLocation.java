// Stand-in for the Minecraft server (Mojang's names): a namespaced name, such as minecraft:overworld.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
