// Stand-in for the Minecraft server (Mojang's names): who runs a command, and where its replies go (standard output).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerLevel level;
    private final ServerPlayer player;
    private final String textName;

    /** player is null for the server itself. */
    public CommandSourceStack(ServerLevel level, ServerPlayer player, String textName) {
        this.level = level;
        this.player = player;
        this.textName = textName;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** The server may do everything. */
    public boolean hasPermission(int level) {
        return player == null || player.getPermissionLevel() >= level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public String getTextName() {
        return textName;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        System.out.println(message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println(message.getString());
    }
}
