/*
 * Starts the mod on a server in a temporary world folder once for the class and captures the
 * start-up output so the first test can check the mod's log lines. output takes any Action, so the
 * same capture wraps both the start and each batch of console lines, restoring System.out in a
 * finally block. The tests compare that output or read the per-block action files, whose names
 * here carry an extra minecraft_overworld_ prefix. Server and folder are static, so actions
 * persist from test to test.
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

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.NeoForgeServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays the stand-in server's console with the mod loaded by the NeoForge start; each test on blocks of its own. */
class SarosInteractiveBlocksTest {
    @TempDir
    static Path world;
    static MinecraftServer server;
    static String startLog;

    /**
     * Unlike Runnable, run may throw checked exceptions, so both the start and the console lines
     * can go through output unchanged.
     */
    interface Action {
        void run() throws Exception;
    }

    @BeforeAll
    static void start() throws Exception {
        // Action returns nothing, so the lambda stores the server into the static field itself.
        startLog = output(() -> server = NeoForgeServer.start(world));
    }

    /** What the action prints on standard output. */
    static String output(Action action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored even when the action throws, so a failure does not leave the rest printing
            // into this buffer.
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static String run(String... lines) throws Exception {
        return output(() -> {
            for (String line : lines) {
                server.handleConsoleLine(line);
            }
        });
    }

    static Path file(int x, int y, int z) {
        // file(1, 64, 1) is the world folder's BlockActions/minecraft_overworld_1_64_1.txt.
        return world.resolve("BlockActions/minecraft_overworld_" + x + "_" + y + "_" + z + ".txt");
    }

    @Test
    void loadsTheModAndItsCommand() throws Exception {
        assertTrue(startLog.contains("Saros Interactive Blocks - common setup initialized."), startLog);
        assertTrue(startLog.contains("Saros Interactive Blocks has started successfully."), startLog);
        assertEquals(List.of("create", "delete", "info"), run("tab /blockaction ").lines().toList());
    }

    @Test
    void createsTwoActionsAndListsThemSpelledOut() throws Exception {
        String out = run("look 1 64 1", "/blockaction create S R /say one", "/blockaction create C L /say two",
                "/blockaction create C T /say three", "/blockaction create S S /say four", "/blockaction info");
        assertTrue(out.contains("Block action created at X: 1, Y: 64, Z: 1, Side: S, R with command: /say one"), out);
        // info spells out the letters: side S as Server, C as Client, R as Right-click, L as
        // Left-click, T as Touch and action S as Redstone. The file below keeps the letters.
        assertTrue(out.endsWith("Side: Server, Action: Right-click, Command: /say one\nSide: Client, Action: Left-click, Command: /say two\n"
                + "Side: Client, Action: Touch, Command: /say three\nSide: Server, Action: Redstone, Command: /say four\n"), out);
        assertEquals(List.of("Side: S, Action: R, Command: /say one", "Side: C, Action: L, Command: /say two",
                "Side: C, Action: T, Command: /say three", "Side: S, Action: S, Command: /say four"), Files.readAllLines(file(1, 64, 1)));
    }

    @Test
    void deletesTheActions() throws Exception {
        run("look 1 64 2", "/blockaction create S R /say one");
        // Both messages here end in a comma and space after the Z value.
        assertTrue(run("/blockaction delete").contains("BlockAction deleted at 1, Y: 64, Z: 2, "));
        assertFalse(Files.exists(file(1, 64, 2)));
        assertTrue(run("/blockaction info").contains("BlockAction does not exist at 1, Y: 64, Z: 2, "));
    }

    @Test
    void refusesWithoutABlockOrActions() throws Exception {
        assertTrue(run("look", "/blockaction create S R /say one").contains("You are not looking at a block!"));
        // The bare look on the line before still holds, so info too needs a block in sight.
        assertTrue(run("/blockaction info").contains("You are not looking at a block!"));
        assertTrue(run("look 1 64 3", "/blockaction delete").contains("BlockAction does not exist at 1, Y: 64, Z: 3, "));
        assertTrue(run("op", "look 1 64 4", "/blockaction create S R /say one", "op").contains("Unknown or incomplete command"), "no operator");
        assertFalse(Files.exists(file(1, 64, 4)));
    }

    @Test
    void leftClickRunsAsServerOrPlayerButNotWhileSneaking() throws Exception {
        // The server action is stored without a leading slash and still runs.
        run("look 2 64 1", "/blockaction create S L say server <player>", "look 2 64 2", "/blockaction create C L /say player <player>");
        assertTrue(run("look 2 64 1", "left").contains("[Server] server Player"));
        assertTrue(run("look 2 64 2", "left").contains("[Player] player Player"));
        assertEquals("", run("sneak", "left", "sneak"));
    }

    @Test
    void rightClickRunsEveryRightClickAction() throws Exception {
        run("look 2 64 3", "/blockaction create S R /say right", "/blockaction create S L /say left", "/blockaction create S R /say again");
        // Every R action on the block fires, in creation order, and the L action does not.
        assertEquals("[Server] right\n[Server] again\n", run("right"));
    }

    @Test
    void steppingOnRunsOncePerStep() throws Exception {
        run("look 3 64 1", "/blockaction create S T /say step <player>");
        assertEquals("[Server] step Player\n", run("walk 3 65 1"));
        // Staying on the block through another console line fires nothing.
        assertEquals("", run(""));
        assertEquals("[Server] step Player\n", run("walk 4 65 1", "walk 3 65 1"));
    }

    @Test
    void redstoneRunsTheActionWhenPowered() throws Exception {
        run("look 3 64 2", "/blockaction create S S /say power");
        assertEquals("[Server] power\n", run("power 3 63 2"));
        // A second power line at the same spot prints nothing.
        assertEquals("", run("power 3 63 2"));
    }

    @Test
    void breakingTheBlockDeletesItsActions() throws Exception {
        run("look 4 64 2", "/blockaction create S R /say one");
        // Breaking reports the removal with this message, and the file is gone.
        assertTrue(run("break").contains("File successfully deleted."));
        assertFalse(Files.exists(file(4, 64, 2)));
    }

    @Test
    void completesSidesAndActions() throws Exception {
        assertEquals(List.of("S", "C"), run("tab /blockaction create ").lines().toList());
        assertEquals(List.of("R", "L", "T", "S"), run("tab /blockaction create S ").lines().toList());
    }
}
