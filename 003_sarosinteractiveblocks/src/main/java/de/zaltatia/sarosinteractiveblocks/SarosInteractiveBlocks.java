/*
 * Serves as the mod's entry point, hooking two listeners that only log, one for common setup on
 * the mod's own event bus and one for server start on the global game bus.
 */
package de.zaltatia.sarosinteractiveblocks;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main class for the mod
 */
@Mod("sarosinteractiveblocks")
public class SarosInteractiveBlocks {

    public static final Logger LOGGER = LogManager.getLogger(SarosInteractiveBlocks.class);
    public static final String MODID = "sarosinteractiveblocks";

    protected final ModContainer modContainer;

    /**
     * Setup events are delivered on the container's bus, while server lifecycle events arrive on
     * NeoForge.EVENT_BUS, hence two separate registrations.
     */
    public SarosInteractiveBlocks(ModContainer modContainer) {
        this.modContainer = modContainer;
        IEventBus modBus = modContainer.getEventBus();
        modBus.addListener(this::commonSetup);
        NeoForge.EVENT_BUS.addListener(this::onServerStart);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Saros Interactive Blocks - common setup initialized.");
    }

    private void onServerStart(ServerStartedEvent event) {
        LOGGER.info("Saros Interactive Blocks has started successfully.");
    }
}
