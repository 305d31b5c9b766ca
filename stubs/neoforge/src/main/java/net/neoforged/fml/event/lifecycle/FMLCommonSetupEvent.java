// Stand-in for FML (NeoForge's mod loader): posted on each mod's bus once the mods are constructed.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
