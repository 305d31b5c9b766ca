/*
 * Mod entry point: adds the block action command tree at command registration and installs the
 * interaction, redstone, step and block-break listeners when the mod loads.
 */
package de.zaltatia.sarosinteractiveblocks;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SarosInteractiveBlocks implements ModInitializer {

	private static final Logger LOGGER = LogManager.getLogger();

	@Override
	public void onInitialize() {
		CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, environment) -> {
			BlockActionCommand.register(dispatcher);
		});
		BlockActionListener.register(); // Register the block action listeners
	}
}
