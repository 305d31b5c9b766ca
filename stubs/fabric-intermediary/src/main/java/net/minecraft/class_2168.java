// Stand-in for Minecraft 1.19 (Fabric's intermediary names): who runs a command, and where its replies go (standard output).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2168 {
    private final class_3218 world;
    private final class_3222 player;
    private final String textName;

    /** player is null for the server itself. */
    public class_2168(class_3218 world, class_3222 player, String textName) {
        this.world = world;
        this.player = player;
        this.textName = textName;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** The server may do everything. */
    public boolean method_9259(int level) {
        return player == null || player.getPermissionLevel() >= level;
    }

    public class_3218 method_9225() {
        return world;
    }

    public String getTextName() {
        return textName;
    }

    public void method_9226(class_2561 message, boolean broadcastToOps) {
        System.out.println(message.getString());
    }

    public void method_9213(class_2561 message) {
        System.out.println(message.getString());
    }
}
