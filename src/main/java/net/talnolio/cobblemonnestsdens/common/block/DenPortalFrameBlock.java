/*
 * A plain block with no behaviour beyond Block, giving the portal frame its own type.
 */
package net.talnolio.cobblemonnestsdens.common.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DenPortalFrameBlock extends Block {
    public DenPortalFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
