/*
 * NeoForge entry point. It loads the config, registers content on the mod event bus, and then
 * hooks the end of each server tick to the den player tracker and player logout to the den
 * manager.
 */
package net.talnolio.cobblemonnestsdens.neoforge;

import net.talnolio.cobblemonnestsdens.common.config.NestsDensConfig;
import net.talnolio.cobblemonnestsdens.common.portal.DenInstanceManager;
import net.talnolio.cobblemonnestsdens.common.portal.DenPlayerLifecycleTracker;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("cobblemonnestsdens")
public final class NestsDensNeoForge {
    public NestsDensNeoForge(IEventBus modEventBus) {
        // Runs first, so registration and both listeners see loaded config values.
        NestsDensConfig.load();
        NestsDensNeoForgeRegistries.register(modEventBus);
        // Post fires after each server tick, so the tracker sees that tick's finished state.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> DenPlayerLifecycleTracker.tick(event.getServer()));
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
            // Only server players reach the disconnect handler.
            if (event.getEntity() instanceof ServerPlayer player) {
                DenInstanceManager.handleDisconnect(player);
            }
        });
    }
}
