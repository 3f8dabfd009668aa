/*
 * Keeps the data of one den nest: habitat, form and size, a box for later cleanup, where the den
 * was entered from, its guardian and its single reward egg. configure must run first so the source
 * dimension and core position are set; initialiseGuardian then spawns one guardian Pokémon above
 * the nest and records its UUID and species. openReward works only once that guardian is no longer
 * found in the level, makes the egg on the first call and opens a one-slot menu over the same
 * container every time. Everything is written to and read from NBT so it lasts across reloads.
 */
package net.talnolio.cobblemonnestsdens.common.block.entity;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.talnolio.cobblemonnestsdens.common.block.DenNestBlock;
import net.talnolio.cobblemonnestsdens.common.config.NestsDensConfig;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlockEntities;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensItems;
import net.talnolio.cobblemonnestsdens.common.den.DenEggRewardGenerator;
import net.talnolio.cobblemonnestsdens.common.den.DenForm;
import net.talnolio.cobblemonnestsdens.common.den.DenGuardianResolver;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.den.DenSize;
import net.talnolio.cobblemonnestsdens.common.item.NestEggItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DenNestBlockEntity extends BlockEntity {
    private DenHabitat habitat = DenHabitat.FOREST;
    private DenForm form = DenForm.NORMAL;
    private DenSize size = DenSize.MEDIUM;
    /**
     * Corners handed in by configure; this class only stores and saves them.
     */
    private BlockPos cleanupMin = BlockPos.ZERO;
    private BlockPos cleanupMax = BlockPos.ZERO;
    /**
     * Set by configure from the entrance level's dimension key and turned back into a key when the
     * guardian is drawn.
     */
    private String sourceDimensionId = "";
    private BlockPos sourceCorePos = BlockPos.ZERO;
    /**
     * Null until a guardian has spawned; openReward refuses while it is null.
     */
    private UUID guardianId;
    private ResourceLocation guardianSpeciesId;
    /**
     * Once true, openReward reuses the stored slot even after the egg has been taken, so only one
     * egg is ever made per nest.
     */
    private boolean rewardGiven;
    // Taking the egg out through the menu marks the nest changed, so the empty slot is saved.
    private final SimpleContainer rewardEgg = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            DenNestBlockEntity.this.setChanged();
        }
    };

    public DenNestBlockEntity(BlockPos pos, BlockState blockState) {
        super(NestsDensBlockEntities.DEN_NEST, pos, blockState);
    }

    /**
     * The level passed is the one the den was entered from; only its dimension id is kept, as
     * text, so it can be saved.
     */
    public void configure(DenHabitat habitat, DenForm form, DenSize size, BlockPos cleanupMin, BlockPos cleanupMax, Level sourceLevel, BlockPos sourceCorePos) {
        this.habitat = habitat;
        this.form = form;
        this.size = size;
        this.cleanupMin = cleanupMin;
        this.cleanupMax = cleanupMax;
        this.sourceDimensionId = sourceLevel.dimension().location().toString();
        this.sourceCorePos = sourceCorePos;
        setChanged();
    }

    // Drawn for the place the den was entered from, retried up to max_den_egg_rerolls times.
    public void initialiseGuardian(ServerPlayer player) {
        // Guardians spawn only on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        Species species = null;
        if (isEndangered()) {
            // Pool ids that do not parse or name no species are skipped.
            final List<Species> pool = NestsDensConfig.endangeredNestPokemonPool().stream()
                    .map(ResourceLocation::tryParse).filter(Objects::nonNull)
                    .map(PokemonSpecies.INSTANCE::getByIdentifier).filter(Objects::nonNull).toList();
            // An empty pool leaves species null, so no guardian spawns.
            species = pool.isEmpty() ? null : pool.get(serverLevel.random.nextInt(pool.size()));
        } else {
            final ServerLevel sourceLevel = player.server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(sourceDimensionId)));
            // draw runs from 0 through maxDenEggRerolls inclusive, so a setting of 2 allows up to
            // 3 calls to resolve; the loop stops at the first non-null species.
            for (int draw = 0; species == null && draw <= NestsDensConfig.maxDenEggRerolls(); draw++) {
                species = DenGuardianResolver.resolve(player, sourceLevel, sourceCorePos, serverLevel.random);
            }
        }
        // With no species, guardianId stays null and openReward keeps refusing.
        if (species == null) {
            return;
        }
        // The species id is parsed as Pokémon properties to build an entity of that species, then
        // placed centred on the nest one block up.
        final var guardian = PokemonProperties.Companion.parse(species.getResourceIdentifier().toString()).createEntity(serverLevel);
        guardian.setPos(worldPosition.getX() + 0.5D, worldPosition.getY() + 1.0D, worldPosition.getZ() + 0.5D);
        serverLevel.addFreshEntity(guardian);
        guardianId = guardian.getUUID();
        guardianSpeciesId = species.getResourceIdentifier();
        setChanged();
    }

    // Nothing while the guardian lives or if there was none; the one reward egg is made at first.
    public boolean openReward(ServerPlayer player) {
        // Refused on the client, before any guardian exists, and while getEntity still finds the
        // guardian; a guardian that is defeated or not loaded counts as gone.
        if (!(level instanceof ServerLevel serverLevel) || guardianId == null || serverLevel.getEntity(guardianId) != null) {
            return false;
        }
        if (!rewardGiven) {
            final Species species = PokemonSpecies.INSTANCE.getByIdentifier(guardianSpeciesId);
            final ItemStack egg = NestEggItem.create(species, player, NestsDensItems.NEST_EGG);
            // The endangered roll is out of 100: a config value of 25 makes nextInt(100) below 25
            // true for 25 of the 100 outcomes. Normal nests pass the den's form and whether the
            // den is LARGE.
            NestEggItem.setReward(egg, isEndangered()
                    ? DenEggRewardGenerator.createEndangeredNestReward(species, serverLevel.random.nextInt(100) < NestsDensConfig.endangeredNestLegendaryEggChance(), serverLevel.random)
                    : DenEggRewardGenerator.create(species, form, size == DenSize.LARGE, serverLevel.random));
            rewardEgg.setItem(0, egg);
            rewardGiven = true;
            setChanged();
        }
        // The menu wraps the very same container, so taking the egg changes rewardEgg directly
        // and, through its setChanged override, marks this entity for saving.
        player.openMenu(new SimpleMenuProvider((id, inventory, user) -> new DenNestMenu(id, inventory, rewardEgg),
                Component.translatable(getBlockState().getBlock().getDescriptionId())));
        return true;
    }

    private boolean isEndangered() {
        // Read from the block rather than stored, because one entity type serves both nest blocks.
        return getBlockState().getBlock() instanceof DenNestBlock nest && nest.isLegendary();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("Habitat", habitat.name());
        tag.putString("Form", form.name());
        tag.putString("Size", size.name());
        tag.putLong("CleanupMin", cleanupMin.asLong());
        tag.putLong("CleanupMax", cleanupMax.asLong());
        tag.putString("SourceDimension", sourceDimensionId);
        tag.putLong("SourceCorePos", sourceCorePos.asLong());
        // The species is written only together with the UUID, since initialiseGuardian always sets
        // both at once.
        if (guardianId != null) {
            tag.putUUID("Guardian", guardianId);
            tag.putString("GuardianSpecies", guardianSpeciesId.toString());
        }
        tag.putBoolean("RewardGiven", rewardGiven);
        // saveOptional writes an empty tag for an empty slot, and parseOptional reads that back as
        // an empty stack.
        tag.put("RewardEgg", rewardEgg.getItem(0).saveOptional(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // valueOf expects the enum constant names written above, not the lower-case serialised
        // names.
        habitat = DenHabitat.valueOf(tag.getString("Habitat"));
        form = DenForm.valueOf(tag.getString("Form"));
        size = DenSize.valueOf(tag.getString("Size"));
        cleanupMin = BlockPos.of(tag.getLong("CleanupMin"));
        cleanupMax = BlockPos.of(tag.getLong("CleanupMax"));
        sourceDimensionId = tag.getString("SourceDimension");
        sourceCorePos = BlockPos.of(tag.getLong("SourceCorePos"));
        guardianId = tag.hasUUID("Guardian") ? tag.getUUID("Guardian") : null;
        guardianSpeciesId = tag.contains("GuardianSpecies") ? ResourceLocation.tryParse(tag.getString("GuardianSpecies")) : null;
        rewardGiven = tag.getBoolean("RewardGiven");
        rewardEgg.setItem(0, ItemStack.parseOptional(registries, tag.getCompound("RewardEgg")));
    }
}
