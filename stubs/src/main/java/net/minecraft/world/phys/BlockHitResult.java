// Stand-in for Minecraft: not the real code.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public class BlockHitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    /**
     * Location and inside are discarded, unlike Minecraft.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public Direction getDirection() { return this.direction; }
    public BlockPos getBlockPos() { return this.blockPos; }
}
