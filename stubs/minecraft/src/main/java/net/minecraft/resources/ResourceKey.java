// Stand-in for the Minecraft server (Mojang's names): the name of a registered thing, such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
