// Stand-in for FML (NeoForge's mod loader): the server start. Loads the mod of the jar or folder that holds META-INF/neoforge.mods.toml, then runs the
// stand-in server's console, posting clicks, breaks, redstone signals and player ticks as NeoForge's events.
package net.neoforged.fml.loading;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class NeoForgeServer {
    private NeoForgeServer() {
    }

    /** Argument: the world folder (default world). */
    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : "world")).runConsole(System.in);
    }

    public static MinecraftServer start(Path worldPath) throws Exception {
        List<ModContainer> mods = new ArrayList<>();
        // Every class beside a mods.toml is loaded and checked here, whereas FML reads the
        // annotations from its scan of the mod files.
        for (Class<?> type : modClasses()) {
            if (type.isAnnotationPresent(Mod.class)) {
                ModContainer container = new ModContainer();
                // Only a public constructor taking one ModContainer is accepted, unlike FML, which
                // also takes constructors with the mod's IEventBus or with no arguments.
                type.getConstructor(ModContainer.class).newInstance(container);
                mods.add(container);
            }
            if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
        mods.forEach(container -> container.getEventBus().post(new FMLCommonSetupEvent()));
        MinecraftServer server = new MinecraftServer(worldPath) {
            @Override
            protected void tick() {
                // Only Post is posted, once per console line, unlike the game, which posts Pre and
                // Post for each player every tick.
                getPlayerList().getPlayers().forEach(player -> NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)));
            }

            @Override
            protected void leftClick(ServerPlayer player, BlockPos pos) {
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos));
            }

            /** The hands hold nothing and the block has no use, so the game tries the off hand too. */
            @Override
            protected void rightClick(ServerPlayer player, BlockHitResult hitResult) {
                // Both hands are always posted here, whatever handlers do; in the game the off
                // hand is tried only when the main hand's click did nothing.
                for (InteractionHand hand : InteractionHand.values()) {
                    NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hitResult.getBlockPos(), hand));
                }
            }

            @Override
            protected void breakBlock(ServerPlayer player, BlockPos pos) {
                NeoForge.EVENT_BUS.post(new BreakBlockEvent(player.level(), pos, player));
            }

            @Override
            protected void neighborChanged(ServerLevel level, BlockPos pos) {
                NeoForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(level, pos, EnumSet.allOf(Direction.class)));
            }
        };
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        // Posted without the server here, unlike NeoForge's event, which carries it.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent());
        return server;
    }

    /** The classes beside each META-INF/neoforge.mods.toml on the class path, in its folder or jar. */
    private static List<Class<?>> modClasses() throws Exception {
        ClassLoader loader = NeoForgeServer.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URI uri = tomls.nextElement().toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }
            Path root = Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class") && !f.toString().contains("-")).toList()) {
                    String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
        }
        return classes;
    }
}
