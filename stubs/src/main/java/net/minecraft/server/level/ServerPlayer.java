// Stand-in for Minecraft: not the real code.
package net.minecraft.server.level;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, level.getSharedSpawnPos(), 0, gameProfile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        if (newLevel != level()) {
            serverLevel().removePlayerImmediately(this);
            newLevel.addFreshEntity(this);
        }
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public OptionalInt openMenu(MenuProvider menu) {
        if (this.containerMenu != null) {
            this.containerMenu.removed(this);
        }
        this.containerCounter = this.containerCounter % 100 + 1;
        this.containerMenu = menu.createMenu(this.containerCounter, getInventory(), this);
        return OptionalInt.of(this.containerCounter);
    }

    /**
     * entityInside reaches only the block at the feet and the one above; Minecraft checks every
     * block the bounding box overlaps.
     */
    public void doTick() {
        getInventory().tick();
        Level level = level();
        BlockPos feet = blockPosition();
        level.getBlockState(feet).entityInside(level, feet, this);
        if (level() == level) {
            level.getBlockState(feet.above()).entityInside(level, feet.above(), this);
        }
    }
}
