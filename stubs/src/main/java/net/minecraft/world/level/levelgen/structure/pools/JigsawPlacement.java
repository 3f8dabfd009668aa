// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class JigsawPlacement {
    /**
     * Always returns false and places nothing, unlike Minecraft.
     */
    public static boolean generateJigsaw(ServerLevel level, Holder<StructureTemplatePool> startPool, ResourceLocation target, int maxDepth, BlockPos pos, boolean keepJigsaws) {
        return false;
    }
}
