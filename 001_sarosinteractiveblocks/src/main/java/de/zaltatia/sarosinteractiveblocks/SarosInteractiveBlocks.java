/*
 * Initializes the mod: logs startup, registers the block MY_BLOCK under the id
 * sarosinteractiveblocks:my_block, attaches the /blockaction command tree and registers the block
 * action listeners.
 */
package de.zaltatia.sarosinteractiveblocks;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3614;
import net.minecraft.class_7923;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SarosInteractiveBlocks implements ModInitializer {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Built once when the class loads, with class_3614.field_15914 and strength 4.0f; onInitialize
     * registers it into class_7923.field_41175.
     */
    public static final class_2248 MY_BLOCK = new class_2248(FabricBlockSettings.of(class_3614.field_15914).strength(4.0f));

    @Override
    public void onInitialize() {
        LOGGER.info("SarosInteractiveBlocks mod has been initialized.");

        class_2378.method_10230(class_7923.field_41175, new class_2960("sarosinteractiveblocks", "my_block"), MY_BLOCK);

        // Logs a line at the start of every server tick.
        ServerTickEvents.START_SERVER_TICK.register((server) -> {
            LOGGER.info("Server tick event triggered.");
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            BlockActionCommand.register(dispatcher);
        });

        BlockActionListener.register();
    }
}
