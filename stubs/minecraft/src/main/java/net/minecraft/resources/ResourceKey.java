// Stand-in for the Minecraft server (Mojang's names): the name of a registered thing, such as a dimension.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final String location;

    public ResourceKey(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
