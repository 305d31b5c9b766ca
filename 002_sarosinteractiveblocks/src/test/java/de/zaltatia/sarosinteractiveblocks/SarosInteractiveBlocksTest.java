/*
 * Drives a server started once for the whole class in a temporary world folder. run feeds it
 * console lines and captures what they print on standard output, so each assertion sees only the
 * output of its own lines. The tests compare that text or check the action file that file resolves
 * under the world folder. Server and folder are static, so actions made in one test persist into
 * the next.
 */
package de.zaltatia.sarosinteractiveblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.FabricServer;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays the stand-in server's console with the mod loaded from fabric.mod.json; each test on blocks of its own. */
class SarosInteractiveBlocksTest {
    @TempDir
    static Path world;
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        server = FabricServer.start(world);
    }

    static String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                server.handleConsoleLine(line);
            }
        } finally {
            // Restored even when a line throws, so a failing test does not leave the rest printing
            // into this buffer.
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static Path file(int x, int y, int z) {
        // file(1, 64, 1) is the world folder's BlockActions/1_64_1.txt.
        return world.resolve("BlockActions/" + x + "_" + y + "_" + z + ".txt");
    }

    @Test
    void loadsTheModAndItsCommand() {
        assertEquals(List.of("create", "delete", "info"), run("tab /blockaction ").lines().toList());
    }

    @Test
    void createsTwoActionsAndListsThem() throws Exception {
        String out = run("look 1 64 1", "/blockaction create S R /say one", "/blockaction create C L /say two", "/blockaction info");
        assertTrue(out.contains("Block action created at X: 1, Y: 64, Z: 1, Side: S, R with command: /say one"), out);
        List<String> lines = List.of("Side: S, Action: R, Command: /say one", "Side: C, Action: L, Command: /say two");
        // info ends with one line per action in creation order, the same lines the file stores.
        assertTrue(out.endsWith(String.join("\n", lines) + "\n"), out);
        assertEquals(lines, Files.readAllLines(file(1, 64, 1)));
    }

    @Test
    void deletesTheActions() {
        run("look 1 64 2", "/blockaction create S R /say one");
        assertTrue(run("/blockaction delete").contains("BlockAction deleted at 1, Y: 64, Z: 2"));
        assertFalse(Files.exists(file(1, 64, 2)));
        assertTrue(run("/blockaction info").contains("BlockAction does not exist at 1, Y: 64, Z: 2"));
    }

    @Test
    void refusesWithoutABlockOrActions() {
        assertTrue(run("look", "/blockaction create S R /say one").contains("You are not looking at a block!"));
        assertTrue(run("look 1 64 3", "/blockaction delete").contains("BlockAction does not exist at 1, Y: 64, Z: 3"));
        // Between the two op lines, create is expected not to parse, which leaves no file at 1 64
        // 4.
        assertTrue(run("op", "look 1 64 4", "/blockaction create S R /say one", "op").contains("Unknown or incomplete command"), "no operator");
        assertFalse(Files.exists(file(1, 64, 4)));
    }

    @Test
    void leftClickRunsAsServerOrPlayerButNotWhileSneaking() {
        run("look 2 64 1", "/blockaction create S L /say server <player>", "look 2 64 2", "/blockaction create C L /say player <player>");
        // S prints as [Server] and C as [Player], with <player> replaced by the name Player.
        assertTrue(run("look 2 64 1", "left").contains("[Server] server Player"));
        assertTrue(run("look 2 64 2", "left").contains("[Player] player Player"));
        assertEquals("", run("sneak", "left", "sneak"));
    }

    @Test
    void rightClickRunsTheAction() {
        run("look 2 64 3", "/blockaction create S R /say right", "/blockaction create S L /say left");
        // Only the R action fires on a right click, not the L one on the same block.
        assertEquals("[Server] right\n", run("right"));
    }

    @Test
    void steppingOnRunsOncePerStep() {
        run("look 3 64 1", "/blockaction create S T /say step <player>");
        assertEquals("[Server] step Player\n", run("walk 3 65 1"));
        // Staying on the block through another console line fires nothing.
        assertEquals("", run(""));
        assertEquals("[Server] step Player\n", run("walk 4 65 1", "walk 3 65 1"));
    }

    @Test
    void redstoneRunsTheActionNearThePlayer() {
        run("walk 0 65 0", "look 3 64 2", "/blockaction create S S /say power");
        // Seen from 0 65 0, powering the block from 3 63 2 prints nothing, per the message, since
        // the player is too far.
        assertEquals("", run("power 3 63 2", "power 3 63 2"), "player too far");
        run("walk 3 65 3");
        // Next to the block, two power lines with an empty line between print one message: the
        // action fires once while powered.
        assertEquals("[Server] power\n", run("power 3 63 2", "", "power 3 63 2"), "once while powered");
    }

    @Test
    void breakingTheBlockDeletesItsActions() {
        run("look 4 64 2", "/blockaction create S R /say one");
        assertTrue(run("break").contains("The configuration for the block has been deleted."));
        assertFalse(Files.exists(file(4, 64, 2)));
    }

    @Test
    void completesSidesAndActions() {
        assertEquals(List.of("S", "C"), run("tab /blockaction create ").lines().toList());
        // The fourth action letter, S, is the redstone trigger tested above.
        assertEquals(List.of("R", "L", "T", "S"), run("tab /blockaction create S ").lines().toList());
    }
}
