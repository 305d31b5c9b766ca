// Stand-in for the Minecraft server (Mojang's names): what commands are built against.
package net.minecraft.commands;

public interface CommandBuildContext {
}
