// Stand-in for Minecraft: not the real code.
package net.minecraft.server;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLauncher {
    private static MinecraftServer server;

    public static synchronized MinecraftServer launch(String modClassName) throws Exception {
        if (server == null) {
            IEventBus modBus = BusBuilder.builder().build();
            // Only a constructor taking exactly one IEventBus is found; NeoForge also accepts mod
            // constructors that take a ModContainer or Dist.
            Class.forName(modClassName).getConstructor(IEventBus.class).newInstance(modBus);
            for (Registry<?> registry : registrationOrder()) {
                modBus.post(new RegisterEvent(registry.key(), registry));
            }
            server = new MinecraftServer();
        }
        return server;
    }

    private static List<Registry<?>> registrationOrder() {
        List<Registry<?>> order = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM));
        BuiltInRegistries.REGISTRY.forEach(registry -> {
            if (!order.contains(registry)) {
                order.add(registry);
            }
        });
        return order;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = launch(args[0]);
        server.join("Steve", UUID.randomUUID());
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
        String modId = Class.forName(args[0]).getAnnotation(Mod.class).value();
        for (Registry<?> registry : registrationOrder()) {
            System.out.println(registry.key().location() + ": " + registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).count() + " " + modId + " entries");
        }
        for (ServerLevel level : server.getAllLevels()) {
            System.out.println("level " + level.dimension().location() + " at game time " + level.getGameTime());
        }
    }
}
