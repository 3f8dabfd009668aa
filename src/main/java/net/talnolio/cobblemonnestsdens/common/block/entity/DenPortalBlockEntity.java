/*
 * Stores, for one portal block, which den instance it leads to and, for an entrance, where its
 * core sits. configureEntrance copies the id from the core; configureReturnPortal sets only the id
 * and clears the core position. Both are saved to NBT so the link survives reloads, and getCore
 * looks the core up afresh on each call instead of keeping a reference.
 */
package net.talnolio.cobblemonnestsdens.common.block.entity;

import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DenPortalBlockEntity extends BlockEntity {
    private static final String CORE_POS_TAG = "CorePos";
    private static final String INSTANCE_ID_TAG = "InstanceId";

    // Only entrance portals have a core.
    private BlockPos corePos;
    /**
     * -1 means not configured; loading a tag without an id gives the same value.
     */
    private int instanceId = -1;

    public DenPortalBlockEntity(final BlockPos pos, final BlockState blockState) {
        super(NestsDensBlockEntities.DEN_PORTAL, pos, blockState);
    }

    public void configureEntrance(final BlockPos corePos, final DenPortalCoreBlockEntity core) {
        // Copied as immutable so a mutable position passed in cannot change the stored one later.
        this.corePos = corePos.immutable();
        this.instanceId = core.getInstanceId();
        this.setChanged();
    }

    public void configureReturnPortal(final int instanceId) {
        this.corePos = null;
        this.instanceId = instanceId;
        this.setChanged();
    }

    public DenPortalCoreBlockEntity getCore() {
        if (this.corePos == null) {
            return null;
        }
        // Null when the block at corePos is no longer a portal core.
        return this.level.getBlockEntity(this.corePos) instanceof DenPortalCoreBlockEntity core ? core : null;
    }

    public int getInstanceId() {
        return this.instanceId;
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registryLookup) {
        super.saveAdditional(tag, registryLookup);
        if (this.corePos != null) {
            tag.putLong(CORE_POS_TAG, this.corePos.asLong());
        }
        tag.putInt(INSTANCE_ID_TAG, this.instanceId);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registryLookup) {
        super.loadAdditional(tag, registryLookup);
        this.corePos = tag.contains(CORE_POS_TAG) ? BlockPos.of(tag.getLong(CORE_POS_TAG)) : null;
        this.instanceId = tag.contains(INSTANCE_ID_TAG) ? tag.getInt(INSTANCE_ID_TAG) : -1;
    }
}
