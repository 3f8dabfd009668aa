/*
 * Runs a nest that periodically grows an egg of a species chosen for the nearest player, lets
 * players collect it or leave treats that hurry and bias the next egg, and hatches an uncollected
 * egg by itself. The server tick drives the cycle: it schedules a time, waits, resolves a species
 * through NestEggResolver, stores its id and flips the block's HAS_EGG property. Collecting,
 * hatching and regeneration all funnel through clearEggState, which reschedules the next egg.
 * Every change is persisted through saveAdditional and pushed to clients with sendUpdates, whose
 * packet carries the same tag data.
 */
package net.talnolio.cobblemonnestsdens.common.block.entity;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import net.talnolio.cobblemonnestsdens.NestsAndDens;
import net.talnolio.cobblemonnestsdens.common.block.NestBlock;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlockEntities;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensItems;
import net.talnolio.cobblemonnestsdens.common.item.NestEggAppearance;
import net.talnolio.cobblemonnestsdens.common.item.NestEggItem;
import net.talnolio.cobblemonnestsdens.common.item.NestTreatItem;
import net.talnolio.cobblemonnestsdens.common.nest.NestEggResolver;
import net.talnolio.cobblemonnestsdens.common.util.NestsDensTimeUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class NestBlockEntity extends BlockEntity {
    private static final String NEXT_EGG_TIME_TAG = "NextEggTime";
    private static final String STORED_SPECIES_TAG = "StoredSpecies";
    private static final String LAST_TOUCHED_TIME_TAG = "LastTouchedTime";
    private static final String TREAT_ITEM_TAG = "TreatItem";
    private static final String TREAT_COUNT_TAG = "TreatCount";
    /**
     * Durations come from NestsDensTimeUtil and are stored as int ticks, so every scheduled time
     * is compared against an int-converted game time.
     */
    private static final int EGG_INTERVAL_TICKS = (int) NestsDensTimeUtil.getTimeMin(60);
    private static final int GENERATED_MIN_DELAY_TICKS = (int) NestsDensTimeUtil.getTimeMin(3);
    private static final int GENERATED_MAX_DELAY_TICKS = (int) NestsDensTimeUtil.getTimeMin(5);
    private static final int RESOLVE_RETRY_DELAY_TICKS = (int) NestsDensTimeUtil.getTimeSec(30);
    private static final int AUTO_HATCH_AFTER_TICKS = (int) NestsDensTimeUtil.getTimeMin(20);
    /**
     * Each treat removes a fifth of a full interval from the remaining wait, rounded to a whole
     * tick.
     */
    private static final int TREAT_INTERVAL_REDUCTION_TICKS = (int) Math.round(EGG_INTERVAL_TICKS * 0.2D);
    /**
     * Chance grows linearly per treat until capped: 10 treats give 10 × 0.05 = 0.5, while 20
     * treats would give 1.0 and are clamped to 0.7.
     */
    private static final float TREAT_TYPE_BIAS_PER_TREAT = 0.05F;
    private static final float MAX_TREAT_TYPE_BIAS = 0.7F;
    private static final int UPDATE_INTERVAL_TICKS = (int) NestsDensTimeUtil.getTimeSec(1);
    private static final double PLAYER_SEARCH_RADIUS = 64.0D;

    /**
     * Absolute game tick at which the next egg may appear; zero means not yet scheduled, which is
     * also what loading an untagged nest yields.
     */
    private int nextEggTime;
    /**
     * Game tick of the last egg creation or collection attempt, used as the start of the
     * auto-hatch countdown.
     */
    private int lastTouchedTime;
    @Nullable
    private ResourceLocation storedSpeciesId;
    @Nullable
    private ResourceLocation treatItemId;
    /**
     * Number of treats of treatItemId placed since the last egg; it is reset together with the
     * treat id.
     */
    private int treatCount;

    public NestBlockEntity(BlockPos pos, BlockState blockState) {
        super(NestsDensBlockEntities.NEST, pos, blockState);
    }

    /**
     * Nest egg cycle per tick: schedule if unset, throttle to the update interval, hatch a stale
     * egg, otherwise try to generate a new one once the scheduled time has passed.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, NestBlockEntity nestBlockEntity) {
        if (!(level instanceof ServerLevel serverLevel))
            return;
        final int gameTime = NestsDensTimeUtil.toIntTicks(serverLevel.getGameTime());
        // A zero time means the nest was never scheduled, so the first tick only sets a full
        // interval ahead and does no other work this tick.
        if (nestBlockEntity.nextEggTime == 0) {
            nestBlockEntity.nextEggTime = NestsDensTimeUtil.toIntTicks(gameTime + EGG_INTERVAL_TICKS);
            nestBlockEntity.setChanged();
            return;
        }
        // Only game ticks that are multiples of the update interval do the heavier work below.
        if (gameTime % UPDATE_INTERVAL_TICKS != 0) {
            return;
        }

        // An egg left untouched for too long hatches on its own
        if (nestBlockEntity.storedSpeciesId != null) {
            // lastTouchedTime is refreshed when the egg is created and when collection is
            // attempted, so the countdown starts from those moments.
            if (gameTime - nestBlockEntity.lastTouchedTime >= AUTO_HATCH_AFTER_TICKS) {
                nestBlockEntity.hatchEgg(serverLevel);
            }
            return;
        }

        if (gameTime < nestBlockEntity.nextEggTime) {
            return;
        }

        // Eggs are only produced with a non-spectator-filtered nearest player within 64 blocks of
        // the block centre; with nobody nearby nextEggTime stays in the past and the check repeats
        // on the next update tick.
        final var nearbyPlayer = serverLevel.getNearestPlayer(pos.getX() + 0.5D, pos.getY() + 0.5D,
                pos.getZ() + 0.5D, PLAYER_SEARCH_RADIUS, false);
        if (nearbyPlayer instanceof ServerPlayer serverPlayer) {
            Species species;
            try {
                // Current treat affinity and its chance are passed in so that placed treats can
                // bias the resolved species.
                final var selection = NestEggResolver.resolve(serverPlayer, pos, serverLevel.random,
                    nestBlockEntity.getTreatAffinity(), nestBlockEntity.getTreatAffinityChance());
                species = selection.randomSpecies().orElse(null);
            } catch (RuntimeException exception) {
                // A thrown resolution pushes the next attempt back by the retry delay rather than
                // retrying every update tick.
                nestBlockEntity.nextEggTime = gameTime + RESOLVE_RETRY_DELAY_TICKS;
                nestBlockEntity.setChanged();
                nestBlockEntity.sendUpdates();
                NestsAndDens.LOGGER.warn("Failed to resolve nest egg contents at {}. Delaying egg generation retry by {} ticks.",
                        pos, RESOLVE_RETRY_DELAY_TICKS, exception);
                return;
            }
            // An empty selection is handled like a failure but without logging.
            if (species == null) {
                nestBlockEntity.nextEggTime = gameTime + RESOLVE_RETRY_DELAY_TICKS;
                nestBlockEntity.setChanged();
                nestBlockEntity.sendUpdates();
                return;
            }

            nestBlockEntity.storedSpeciesId = species.getResourceIdentifier();
            // Treats are consumed by the egg they influenced, so the treat slot is emptied as the
            // egg appears.
            nestBlockEntity.treatItemId = null;
            nestBlockEntity.treatCount = 0;
            nestBlockEntity.lastTouchedTime = NestsDensTimeUtil.toIntTicks(gameTime);
            nestBlockEntity.updateEggState(true);
            nestBlockEntity.setChanged();
            nestBlockEntity.sendUpdates();
        }
    }

    /**
     * Schedules a player-placed nest one full interval ahead, but only if no time is set yet, so
     * reloading or re-placing does not reset a running timer.
     */
    public void onPlaced() {
        if (level instanceof ServerLevel serverLevel && nextEggTime == 0) {
            nextEggTime = NestsDensTimeUtil.toIntTicks(serverLevel.getGameTime() + EGG_INTERVAL_TICKS);
            setChanged();
        }
    }

    /**
     * Resets a world-generated nest to empty and schedules its first egg after a short random
     * delay instead of a full interval.
     */
    public void onGeneratedPlaced() {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        int delay = GENERATED_MIN_DELAY_TICKS;
        if (GENERATED_MAX_DELAY_TICKS > GENERATED_MIN_DELAY_TICKS) {
            // Adding one makes the upper bound reachable: flooring nextDouble() × range yields 0
            // to max − min, so the delay falls anywhere from min to max inclusive.
            final int range = GENERATED_MAX_DELAY_TICKS - GENERATED_MIN_DELAY_TICKS + 1;
            delay += (int) (serverLevel.random.nextDouble() * range);
        }

        nextEggTime = NestsDensTimeUtil.toIntTicks(serverLevel.getGameTime() + delay);
        storedSpeciesId = null;
        lastTouchedTime = 0;
        treatItemId = null;
        treatCount = 0;
        updateEggState(false);
        setChanged();
        sendUpdates();
    }

    /**
     * Gives the stored egg to the player and restarts the cycle; returns true whenever an egg id
     * was present, even if its species no longer exists.
     */
    public boolean collectEgg(ServerPlayer player) {
        if (level == null || level.isClientSide() || storedSpeciesId == null) {
            return false;
        }

        lastTouchedTime = NestsDensTimeUtil.toIntTicks(level.getGameTime());
        final Species species = PokemonSpecies.INSTANCE.getByIdentifier(storedSpeciesId);
        // An id that no longer maps to a species is discarded without giving an item, but the nest
        // still resets.
        if (species == null) {
            clearEggState();
            return true;
        }

        final ItemStack eggStack = NestEggItem.create(species, player, NestsDensItems.NEST_EGG);
        // When the inventory cannot take the stack, the egg drops as an item entity at the player
        // instead of being lost.
        if (!player.getInventory().add(eggStack)) {
            final ItemEntity itemEntity = new ItemEntity(level, player.getX(), player.getY() + 0.5D, player.getZ(), eggStack);
            level.addFreshEntity(itemEntity);
        }

        clearEggState();
        return true;
    }

    /**
     * Adds one treat while no egg is waiting; only one treat item type may accumulate at a time,
     * so a different treat is refused until the current ones are removed.
     */
    public boolean placeTreat(ServerPlayer player, ItemStack stackInHand) {
        if (level == null || level.isClientSide() || storedSpeciesId != null || !(stackInHand.getItem() instanceof NestTreatItem)) {
            return false;
        }

        final ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stackInHand.getItem());
        if (itemId == null) {
            return false;
        }

        if (treatItemId != null && !treatItemId.equals(itemId)) {
            return false;
        }

        treatItemId = itemId;
        treatCount++;
        // Creative players place treats without using up their stack.
        if (!player.getAbilities().instabuild) {
            stackInHand.shrink(1);
        }

        // Only a future egg time is shortened; the Math.max keeps at least one tick left, e.g.
        // with 10 ticks remaining and a larger reduction the egg is due next tick.
        if (nextEggTime > level.getGameTime()) {
            final int currentGameTime = NestsDensTimeUtil.toIntTicks(level.getGameTime());
            final int remaining = nextEggTime - currentGameTime;
            nextEggTime = currentGameTime + Math.max(1, remaining - TREAT_INTERVAL_REDUCTION_TICKS);
        }
        setChanged();
        sendUpdates();
        return true;
    }

    /**
     * Clears all placed treats; survival players get them back, while creative players simply lose
     * the display.
     */
    public boolean removeTreat(ServerPlayer player) {
        if (level == null || level.isClientSide() || treatItemId == null || treatCount <= 0) {
            return false;
        }

        if (!player.getAbilities().instabuild) {
            returnTreatToPlayer(player, treatItemId, treatCount);
        }

        treatItemId = null;
        treatCount = 0;
        setChanged();
        sendUpdates();
        return true;
    }

    /**
     * Builds a display-only egg stack for the renderer; empty when no egg is stored or its species
     * is unknown.
     */
    public ItemStack getRenderEggStack() {
        if (storedSpeciesId == null) {
            return ItemStack.EMPTY;
        }

        final Species species = PokemonSpecies.INSTANCE.getByIdentifier(storedSpeciesId);
        if (species == null) {
            return ItemStack.EMPTY;
        }

        return NestEggItem.createRenderStack(species, NestsDensItems.NEST_EGG);
    }

    public ItemStack getRenderTreatStack() {
        if (treatItemId == null) {
            return ItemStack.EMPTY;
        }

        final Item item = BuiltInRegistries.ITEM.get(treatItemId);
        // The count is forced to at least one so an item with a stale zero count still renders.
        return item == null ? ItemStack.EMPTY : new ItemStack(item, Math.max(1, treatCount));
    }

    public boolean hasStoredEgg() {
        return storedSpeciesId != null;
    }

    @Nullable
    public Species getStoredSpecies() {
        return storedSpeciesId == null ? null : PokemonSpecies.INSTANCE.getByIdentifier(storedSpeciesId);
    }

    public int getNextEggTime() {
        return nextEggTime;
    }

    /**
     * Reports zero both while an egg is waiting and before the nest is scheduled, and never goes
     * negative once the time has passed.
     */
    public int getTicksUntilNextEgg() {
        if (level == null || storedSpeciesId != null || nextEggTime <= 0) {
            return 0;
        }

        return NestsDensTimeUtil.toIntTicks(Math.max(0L, nextEggTime - level.getGameTime()));
    }

    @Nullable
    public Item getTreatItem() {
        return treatItemId == null ? null : BuiltInRegistries.ITEM.get(treatItemId);
    }

    public int getTreatCount() {
        return treatCount;
    }

    /**
     * Spawns the stored species as an entity centred one block above the nest and then clears the
     * egg, which reschedules the next one.
     */
    private void hatchEgg(ServerLevel level) {
        if (storedSpeciesId == null) {
            return;
        }

        // The species id string is parsed as a property string, giving a default Pokémon of that
        // species.
        final var pokemonEntity = PokemonProperties.Companion.parse(storedSpeciesId.toString()).createEntity(level);
        pokemonEntity.setPos(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 1.0D, this.worldPosition.getZ() + 0.5D);
        level.addFreshEntity(pokemonEntity);
        clearEggState();
    }

    /**
     * Resets egg and treat state and always reschedules a full interval ahead; without a level the
     * interval itself is used as the absolute time.
     */
    private void clearEggState() {
        if (level != null) {
            nextEggTime = NestsDensTimeUtil.toIntTicks(level.getGameTime() + EGG_INTERVAL_TICKS);
        } else {
            nextEggTime = EGG_INTERVAL_TICKS;
        }
        storedSpeciesId = null;
        treatItemId = null;
        treatCount = 0;
        lastTouchedTime = 0;
        updateEggState(false);
        setChanged();
        sendUpdates();
    }

    /**
     * Returns treats in stacks no larger than the item's default maximum: 70 treats with a limit
     * of 64 come back as 64 and then 6, each stack dropping at the player if the inventory is
     * full.
     */
    private void returnTreatToPlayer(ServerPlayer player, @Nullable ResourceLocation itemId, int count) {
        if (level == null || itemId == null || count <= 0) {
            return;
        }

        final Item item = BuiltInRegistries.ITEM.get(itemId);
        // An id that resolves to air or nothing is dropped silently rather than creating empty
        // stacks.
        if (item == null || item == Items.AIR) {
            return;
        }

        int remaining = count;
        while (remaining > 0) {
            final var returnStack = new ItemStack(item, Math.min(item.getDefaultMaxStackSize(), remaining));
            remaining -= returnStack.getCount();
            if (!player.getInventory().add(returnStack)) {
                final ItemEntity itemEntity = new ItemEntity(level, player.getX(), player.getY() + 0.5D, player.getZ(), returnStack);
                level.addFreshEntity(itemEntity);
            }
        }
    }

    /**
     * The appearance a placed treat favours, or null when no treat is placed or the item is no
     * longer a NestTreatItem.
     */
    @Nullable
    public NestEggAppearance getTreatAffinity() {
        if (treatItemId == null) {
            return null;
        }
        final Item item = BuiltInRegistries.ITEM.get(treatItemId);
        return item instanceof NestTreatItem nestTreat ? nestTreat.getAffinity() : null;
    }

    public float getTreatAffinityChance() {
        if (treatItemId == null || treatCount <= 0) {
            return 0.0F;
        }
        return Math.min(MAX_TREAT_TYPE_BIAS, treatCount * TREAT_TYPE_BIAS_PER_TREAT);
    }

    private void updateEggState(boolean hasEgg) {
        if (level == null) {
            return;
        }

        final BlockState state = this.getBlockState();
        // Skips the block change when the state lacks the property or already shows the wanted
        // value, avoiding redundant block updates.
        if (!state.hasProperty(NestBlock.HAS_EGG) || state.getValue(NestBlock.HAS_EGG) == hasEgg) {
            return;
        }
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.setBlock(this.worldPosition, state.setValue(NestBlock.HAS_EGG, hasEgg), Block.UPDATE_ALL);
    }

    /**
     * Sends the unchanged block state to trigger a block-entity sync, which clients receive
     * through getUpdatePacket.
     */
    private void sendUpdates() {
        if (level == null) {
            return;
        }
        final BlockState state = this.getBlockState();
        level.sendBlockUpdated(this.worldPosition, state, state, Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag compoundTag, HolderLookup.Provider pRegistries) {
        super.saveAdditional(compoundTag, pRegistries);
        compoundTag.putInt(NEXT_EGG_TIME_TAG, nextEggTime);
        compoundTag.putInt(LAST_TOUCHED_TIME_TAG, lastTouchedTime);
        // Optional values are written only when present, so loading defaults them back to null or
        // zero.
        if (storedSpeciesId != null) {
            compoundTag.putString(STORED_SPECIES_TAG, storedSpeciesId.toString());
        }
        if (treatItemId != null) {
            compoundTag.putString(TREAT_ITEM_TAG, treatItemId.toString());
        }
        if (treatCount > 0) {
            compoundTag.putInt(TREAT_COUNT_TAG, treatCount);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag compoundTag, HolderLookup.Provider pRegistries) {
        super.loadAdditional(compoundTag, pRegistries);
        this.nextEggTime = compoundTag.getInt(NEXT_EGG_TIME_TAG);
        this.lastTouchedTime = compoundTag.getInt(LAST_TOUCHED_TIME_TAG);
        // tryParse yields null for a malformed id, which leaves the nest empty instead of failing
        // to load.
        this.storedSpeciesId = compoundTag.contains(STORED_SPECIES_TAG) ? ResourceLocation.tryParse(compoundTag.getString(STORED_SPECIES_TAG)) : null;
        this.treatItemId = compoundTag.contains(TREAT_ITEM_TAG) ? ResourceLocation.tryParse(compoundTag.getString(TREAT_ITEM_TAG)) : null;
        this.treatCount = compoundTag.getInt(TREAT_COUNT_TAG);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider pRegistries) {
        final CompoundTag tag = new CompoundTag();
        saveAdditional(tag, pRegistries);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider pRegistries) {
        loadAdditional(tag, pRegistries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
