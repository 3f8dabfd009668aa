/*
 * An egg item that hatches while carried. Its custom data holds a species id and a step count, and
 * may also hold a reward's form, shiny flag and boosted stat lists. create writes the species and
 * steps, setReward adds the reward, and inventoryTick counts each move into a new block column as
 * a step. At zero it takes one egg off the stack and adds a Pokémon carrying the stored boosts to
 * the player's party.
 */
package net.talnolio.cobblemonnestsdens.common.item;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.stream.Collectors;

import net.talnolio.cobblemonnestsdens.common.config.NestsDensConfig;
import net.talnolio.cobblemonnestsdens.common.den.DenEggReward;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;

public class NestEggItem extends Item {
    /**
     * These keys are shared by create, setReward and inventoryTick, so a change must reach all
     * three.
     */
    private static final String SPECIES_TAG = "Species";
    private static final String STEPS_LEFT_TAG = "StepsLeft";
    private static final String COLUMN_TAG = "LastColumn";
    private static final String FORM_TAG = "DenForm";
    private static final String SHINY_TAG = "Shiny";
    private static final String IVS_TAG = "BoostedIVs";
    private static final String EVS_TAG = "BoostedEVs";

    public NestEggItem(Item.Properties properties) {
        super(properties);
    }

    public static ItemStack create(Species species, ServerPlayer player, Item item) {
        final ItemStack stack = createRenderStack(species, item);
        final CompoundTag tag = new CompoundTag();
        tag.putString(SPECIES_TAG, species.getResourceIdentifier().toString());
        // Starts from the configured step count. Example with 2: the first tick only records the
        // column, one move leaves 1, and the next move reaches 0 and hatches; a count of 0 or less
        // hatches on the first tick.
        tag.putInt(STEPS_LEFT_TAG, NestsDensConfig.averageEggHatchSteps());
        CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
        return stack;
    }

    public static ItemStack createRenderStack(Species species, Item item) {
        final ItemStack stack = new ItemStack(item);
        // The model number comes from the species' primary type, so the egg shows that type's
        // look.
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(NestEggAppearance.fromSpecies(species).modelData()));
        return stack;
    }

    public static void setReward(ItemStack stack, DenEggReward reward) {
        // update edits the stack's existing custom data, so the species and steps written by
        // create stay in place.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // The form is stored by its serialised name, which the tests expect as lowercase
            // "legendary".
            tag.putString(FORM_TAG, reward.form().getSerializedName());
            tag.putBoolean(SHINY_TAG, reward.shiny());
            tag.putString(IVS_TAG, statIds(reward.ivs()));
            tag.putString(EVS_TAG, statIds(reward.evs()));
        });
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (level.isClientSide() || !(entity instanceof ServerPlayer player)) {
            return;
        }
        // copyTag gives a detached copy, so changes reach the stack only through the later
        // CustomData.set.
        final CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Y is fixed at 0, so jumping or falling within one column never counts as a step.
        final long column = BlockPos.containing(player.getX(), 0.0D, player.getZ()).asLong();
        // Eggs without a species (the creative tab's) never hatch; each move into another block column is a step.
        if (!tag.contains(SPECIES_TAG) || tag.contains(COLUMN_TAG) && tag.getLong(COLUMN_TAG) == column) {
            return;
        }
        // Only a column change after the first recorded one takes a step off.
        final int stepsLeft = tag.getInt(STEPS_LEFT_TAG) - (tag.contains(COLUMN_TAG) ? 1 : 0);
        tag.putLong(COLUMN_TAG, column);
        if (stepsLeft > 0) {
            tag.putInt(STEPS_LEFT_TAG, stepsLeft);
            CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
            return;
        }
        // One egg is used up before the Pokémon is built from the tag read earlier.
        stack.shrink(1);
        // The stored resource id string is parsed as Pokémon properties and built into a new
        // Pokémon.
        final Pokemon pokemon = PokemonProperties.Companion.parse(tag.getString(SPECIES_TAG)).create();
        // An egg with no reward reads an empty string, whose split gives a single "" that matches
        // no stat id, so nothing is boosted.
        final List<String> ivs = List.of(tag.getString(IVS_TAG).split(","));
        final List<String> evs = List.of(tag.getString(EVS_TAG).split(","));
        // Only permanent stats are checked, and each listed one is set to its maximum IV or EV.
        for (Stat stat : Stats.Companion.getPERMANENT()) {
            final String id = stat.getIdentifier().toString();
            if (ivs.contains(id)) {
                pokemon.setIV(stat, IVs.MAX_VALUE);
            }
            if (evs.contains(id)) {
                pokemon.setEV(stat, EVs.MAX_STAT_VALUE);
            }
        }
        if (tag.getBoolean(SHINY_TAG)) {
            pokemon.setShiny(true);
        }
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
    }

    private static String statIds(List<Stat> stats) {
        // Joins stat identifiers with commas; an empty list gives an empty string.
        return stats.stream().map(stat -> stat.getIdentifier().toString()).collect(Collectors.joining(","));
    }
}
