// Stand-in for Minecraft 1.19 (Fabric's intermediary names): one world, one player named Player, and the console
// that plays that player from standard input. The Fabric start overrides the hooks to hand clicks, breaks and ticks
// to the mods, as Fabric's hooks into the real game do.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3965;
import net.minecraft.class_5219;

public class MinecraftServer {
    private final String levelName;
    private final class_2170 commands = new class_2170();
    private final class_3324 playerList = new class_3324();
    private final class_3218 overworld = new class_3218(this);
    private final class_3222 player = new class_3222(overworld, "Player");

    /** levelName is the world folder. */
    public MinecraftServer(String levelName) {
        this.levelName = levelName;
        player.moveTo(0, 65, 0);
        playerList.method_14571().add(player);
    }

    public class_5219 method_27728() {
        // In the game the level name comes from the saved world data and may differ from the
        // folder; here it is always the folder name given to the constructor.
        return () -> levelName;
    }

    public class_2170 method_3734() {
        return commands;
    }

    public class_2168 method_3739() {
        return new class_2168(overworld, null, "Server");
    }

    public class_3324 method_3760() {
        return playerList;
    }

    protected void tick() {
    }

    protected void leftClick(class_3222 player, class_2338 pos) {
    }

    protected void rightClick(class_3222 player, class_3965 hitResult) {
    }

    protected void breakBlock(class_3222 player, class_2338 pos) {
    }

    public void runConsole(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            handleConsoleLine(line);
        }
    }

    /** One line is one action of the player's; a tick follows it. */
    public void handleConsoleLine(String line) {
        String[] words = line.trim().split(" +");
        class_2338 lookingAt = player.getLookingAt();
        switch (words[0]) {
            case "look" -> player.lookAt(words.length < 4 ? null
                    : new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            case "sneak" -> player.setShiftKeyDown(!player.method_5715());
            case "op" -> player.setPermissionLevel(player.getPermissionLevel() == 0 ? 4 : 0);
            case "walk" -> player.moveTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "left" -> {
                if (lookingAt != null) {
                    leftClick(player, lookingAt);
                }
            }
            case "right" -> {
                if (lookingAt != null) {
                    rightClick(player, new class_3965(lookingAt));
                }
            }
            case "break" -> {
                if (lookingAt != null) {
                    // Breaking takes one line here and removes nothing, since this world holds no
                    // blocks.
                    breakBlock(player, lookingAt);
                }
            }
            case "tab" -> {
                String partial = line.substring(line.indexOf("tab") + 4);
                CommandDispatcher<class_2168> dispatcher = commands.getDispatcher();
                partial = partial.startsWith("/") ? partial.substring(1) : partial;
                dispatcher.getCompletionSuggestions(dispatcher.parse(partial, player.method_5671())).join().getList().forEach(System.out::println);
            }
            case "" -> {
            }
            default -> {
                if (line.startsWith("/")) {
                    commands.method_44252(player.method_5671(), line);
                } else {
                    System.out.println("Unknown console line: " + line);
                }
            }
        }
        // The game ticks about twenty times a second by itself; here one tick follows each console
        // line, blank or unknown lines included.
        tick();
    }
}
