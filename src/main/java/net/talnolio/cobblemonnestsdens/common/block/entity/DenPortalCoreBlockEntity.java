/*
 * Holds the state of a den portal core block: the den's form, size and habitat, its template and
 * bound instance, and whether the surrounding portal frame is lit. On the server, the tick handler
 * lights the portal shape found around the block once the reactivation time has passed and no
 * instance is bound. Closing the entrance clears the shape and schedules the next try 72,000 ticks
 * later. Each state change marks the block dirty and sends a block update, and clients receive the
 * same NBT that is written to disk.
 */
package net.talnolio.cobblemonnestsdens.common.block.entity;

import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlockEntities;
import net.talnolio.cobblemonnestsdens.common.den.DenForm;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.den.DenSize;
import net.talnolio.cobblemonnestsdens.common.portal.DenInstanceManager;
import net.talnolio.cobblemonnestsdens.common.portal.DenPortalShape;
import net.talnolio.cobblemonnestsdens.common.util.NestsDensTimeUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DenPortalCoreBlockEntity extends BlockEntity {
    private static final String FORM_TAG = "Form";
    private static final String SIZE_TAG = "Size";
    private static final String HABITAT_TAG = "Habitat";
    private static final String TEMPLATE_TAG = "Template";
    private static final String INSTANCE_ID_TAG = "InstanceId";
    private static final String ACTIVE_TAG = "Active";
    private static final String REACTIVATE_AT_TAG = "ReactivateAt";
    private static final String LAST_FAILURE_TAG = "LastFailure";
    private static final String FORCE_ENDANGERED_NEST_TAG = "ForceEndangeredNest";

    /**
     * At 20 ticks per second this is one hour of game time between closing the entrance and the
     * next automatic activation.
     */
    public static final int REACTIVATION_DELAY_TICKS = 72_000;

    private DenForm form = DenForm.NORMAL;
    private DenSize size = DenSize.MEDIUM;
    private DenHabitat habitat = DenHabitat.FOREST;
    private ResourceLocation templateId = DenInstanceManager.DEFAULT_TEMPLATE;
    /**
     * -1 means no instance is bound; hasActiveInstance treats any value of 0 or more as bound.
     */
    private int instanceId = -1;
    private boolean active;
    /**
     * Game time in ticks before which automatic activation is held back; 0 means there is no wait.
     */
    private int reactivateAt;
    /**
     * An empty string means no failure is recorded; it is written to NBT only when non-empty.
     */
    private String lastActivationFailure = "";
    private boolean forceEndangeredNest;

    public DenPortalCoreBlockEntity(final BlockPos pos, final BlockState blockState) {
        super(NestsDensBlockEntities.DEN_PORTAL_CORE, pos, blockState);
    }

    /**
     * Runs each server tick but tries activation only while the portal is unlit, no instance is
     * bound and the delay has passed, so a failed shape search is retried on every tick until it
     * succeeds.
     */
    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final DenPortalCoreBlockEntity blockEntity) {
        if (level.isClientSide()
                || blockEntity.active
                || blockEntity.hasActiveInstance()
                || level.getGameTime() < blockEntity.reactivateAt) {
            return;
        }

        blockEntity.tryActivateNow();
    }

    /**
     * Unlike serverTick, this does not check for a bound instance. It returns true only when a
     * portal shape is found and lit.
     */
    public boolean tryActivateNow() {
        if (this.level == null || this.level.isClientSide() || this.active || this.level.getGameTime() < this.reactivateAt) {
            return false;
        }

        final DenForm nextForm = DenForm.random(this.level.getRandom());
        // 15% chance of LARGE, otherwise MEDIUM; for example, a roll of 0.10 gives LARGE and a
        // roll of 0.15 gives MEDIUM.
        final DenSize nextSize = this.level.getRandom().nextFloat() < 0.15F ? DenSize.LARGE : DenSize.MEDIUM;
        return this.activateShape(nextForm, nextSize);
    }

    /**
     * Keeps the current habitat and turns off the forced endangered nest.
     */
    public boolean forceReactivate(final DenForm nextForm) {
        return this.forceReactivate(nextForm, null, false);
    }

    public boolean forceReactivate(
            final DenForm nextForm,
            final DenHabitat newHabitat,
            final boolean forceEndangeredNest
    ) {
        // Refuses while an instance is bound, but unlike tryActivateNow it ignores the
        // reactivation delay and an already lit portal.
        if (this.level == null || this.level.isClientSide() || this.hasActiveInstance()) {
            return false;
        }

        if (this.active) {
            // A lit frame is cleared first so that activateShape searches for the shape again and
            // lights it with the new form.
            DenPortalShape.findAround(this.level, this.worldPosition).ifPresent(shape -> shape.clear(this.level));
        }

        this.active = false;
        this.reactivateAt = 0;
        this.lastActivationFailure = "";
        this.forceEndangeredNest = forceEndangeredNest;
        // A null habitat leaves the existing one in place.
        if (newHabitat != null) {
            this.habitat = newHabitat;
        }
        final DenSize nextSize = this.level.getRandom().nextFloat() < 0.15F ? DenSize.LARGE : DenSize.MEDIUM;
        return this.activateShape(nextForm, nextSize);
    }

    private boolean activateShape(final DenForm nextForm, final DenSize nextSize) {
        return DenPortalShape.findAround(this.level, this.worldPosition)
                .map(shape -> {
                    // Form and size are assigned before shape.activate, which receives this block
                    // entity and so sees the new values.
                    this.form = nextForm;
                    this.size = nextSize;
                    shape.activate(this.level, this.worldPosition, this);
                    this.active = true;
                    this.lastActivationFailure = "";
                    this.setChanged();
                    this.sendUpdates();
                    return true;
                })
                .orElseGet(() -> {
                    // On failure the active flag and the timer stay as they were, and only the
                    // diagnosis is stored for display.
                    this.setLastActivationFailure(DenPortalShape.diagnoseFailure(this.level, this.worldPosition));
                    return false;
                });
    }

    public void closeEntrance() {
        if (this.level == null) {
            return;
        }

        DenPortalShape.findAround(this.level, this.worldPosition).ifPresent(shape -> shape.clear(this.level));
        this.active = false;
        // With game time 10,000 this sets reactivateAt to 82,000. The long sum is narrowed to int
        // by toIntTicks.
        this.reactivateAt = NestsDensTimeUtil.toIntTicks(this.level.getGameTime() + REACTIVATION_DELAY_TICKS);
        this.lastActivationFailure = "";
        this.setChanged();
        this.sendUpdates();
    }

    /**
     * Only unbinds the instance; the active flag and the reactivation timer are left untouched.
     */
    public void releaseInstance() {
        this.instanceId = -1;
        this.setChanged();
        this.sendUpdates();
    }

    public DenForm getForm() {
        return this.form;
    }

    public DenSize getSize() {
        return this.size;
    }

    public DenHabitat getHabitat() {
        return this.habitat;
    }

    public boolean shouldForceEndangeredNest() {
        return this.forceEndangeredNest;
    }

    /**
     * Returns the core to a fresh, unlit and unbound state with no delay, so the next server tick
     * tries to light the portal.
     */
    public void configureForWorldgen(final DenHabitat nextHabitat, final ResourceLocation nextTemplateId) {
        this.habitat = nextHabitat;
        this.templateId = nextTemplateId;
        this.active = false;
        this.instanceId = -1;
        this.reactivateAt = 0;
        this.lastActivationFailure = "";
        this.forceEndangeredNest = false;
        this.setChanged();
        this.sendUpdates();
    }

    public ResourceLocation getTemplateId() {
        return this.templateId;
    }

    public int getInstanceId() {
        return this.instanceId;
    }

    public void setInstanceId(final int instanceId) {
        this.instanceId = instanceId;
        this.setChanged();
        this.sendUpdates();
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean hasActiveInstance() {
        return this.instanceId >= 0;
    }

    /**
     * Example: with reactivateAt 82,000 and game time 80,000 this returns 2,000. Once the time has
     * passed, Math.max keeps the result at 0.
     */
    public int getTicksUntilActivation() {
        if (this.level == null || this.active || this.hasActiveInstance()) {
            return 0;
        }

        return NestsDensTimeUtil.toIntTicks(Math.max(0L, this.reactivateAt - this.level.getGameTime()));
    }

    public String getLastActivationFailure() {
        return this.lastActivationFailure;
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registryLookup) {
        super.saveAdditional(tag, registryLookup);
        tag.putString(FORM_TAG, this.form.getSerializedName());
        tag.putString(SIZE_TAG, this.size.getSerializedName());
        tag.putString(HABITAT_TAG, this.habitat.getSerializedName());
        tag.putString(TEMPLATE_TAG, this.templateId.toString());
        tag.putInt(INSTANCE_ID_TAG, this.instanceId);
        tag.putBoolean(ACTIVE_TAG, this.active);
        tag.putInt(REACTIVATE_AT_TAG, this.reactivateAt);
        tag.putBoolean(FORCE_ENDANGERED_NEST_TAG, this.forceEndangeredNest);
        // Omitting the key when empty still round-trips, because loading reads the missing string
        // as empty.
        if (!this.lastActivationFailure.isEmpty()) {
            tag.putString(LAST_FAILURE_TAG, this.lastActivationFailure);
        }
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registryLookup) {
        super.loadAdditional(tag, registryLookup);
        // parseEnum maps a missing or unrecognised name to the same defaults as the field
        // initialisers.
        this.form = parseEnum(tag.getString(FORM_TAG), DenForm.NORMAL, DenForm.values());
        this.size = parseEnum(tag.getString(SIZE_TAG), DenSize.MEDIUM, DenSize.values());
        this.habitat = parseEnum(tag.getString(HABITAT_TAG), DenHabitat.FOREST, DenHabitat.values());
        // Without this key the template keeps its current value rather than being reset.
        if (tag.contains(TEMPLATE_TAG)) {
            this.templateId = ResourceLocation.parse(tag.getString(TEMPLATE_TAG));
        }
        this.instanceId = tag.getInt(INSTANCE_ID_TAG);
        this.active = tag.getBoolean(ACTIVE_TAG);
        this.reactivateAt = tag.getInt(REACTIVATE_AT_TAG);
        this.forceEndangeredNest = tag.getBoolean(FORCE_ENDANGERED_NEST_TAG);
        this.lastActivationFailure = tag.getString(LAST_FAILURE_TAG);
    }

    @Override
    public CompoundTag getUpdateTag(final HolderLookup.Provider registryLookup) {
        // The client update carries every saved field, so the client mirrors the server state,
        // including the failure text.
        final CompoundTag tag = new CompoundTag();
        this.saveAdditional(tag, registryLookup);
        return tag;
    }

    @Override
    public void handleUpdateTag(final CompoundTag tag, final HolderLookup.Provider registryLookup) {
        this.loadAdditional(tag, registryLookup);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    private void sendUpdates() {
        // Passing the same state as both old and new changes no blocks; it only asks the level to
        // resend this block entity's data through getUpdatePacket.
        if (this.level != null) {
            final BlockState state = this.getBlockState();
            this.level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
        }
    }

    private void setLastActivationFailure(final String failure) {
        // A null failure is stored as empty. An unchanged message returns early, so repeated
        // failures on every tick do not send a new update each time.
        final String normalized = failure == null ? "" : failure;
        if (this.lastActivationFailure.equals(normalized)) {
            return;
        }

        this.lastActivationFailure = normalized;
        this.setChanged();
        this.sendUpdates();
    }

    /**
     * Matches either the constant name or the serialized name, ignoring case, and returns the
     * first match in declaration order; an empty value matches nothing and yields the fallback.
     */
    private static <T extends Enum<T>> T parseEnum(final String value, final T fallback, final T[] values) {
        for (final T candidate : values) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }

            if (candidate instanceof StringRepresentable representable && representable.getSerializedName().equalsIgnoreCase(value)) {
                return candidate;
            }
        }

        return fallback;
    }
}
