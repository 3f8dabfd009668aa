/*
 * Supplies the creative tab's translated title, a cycling icon and the ordered list of the mod's
 * items. icon and fill read the item fields of NestsDensItems, so they need item registration to
 * have run first.
 */
package net.talnolio.cobblemonnestsdens.common.core.registry;

import net.talnolio.cobblemonnestsdens.common.item.NestEggAppearance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

public final class NestsDensCreativeTab {

    /**
     * Built once at class load; icon picks one entry from this array based on the clock time.
     */
    private static final NestEggAppearance[] ICON_APPEARANCES = NestEggAppearance.values();
    private static final long ICON_CYCLE_MILLIS = 1000L;

    private NestsDensCreativeTab() {
    }

    public static Component title() {
        return Component.translatable("itemGroup.cobblemonnestsdens");
    }

    /**
     * Builds a new stack on each call. The chosen appearance advances once per second, so repeated
     * calls cycle through the appearances in declaration order. With four appearances and a clock
     * at 7,300 ms, 7 % 4 = 3 selects the fourth one.
     */
    public static ItemStack icon() {
        ItemStack stack = new ItemStack(NestsDensItems.NEST_EGG);
        int index = (int) ((System.currentTimeMillis() / ICON_CYCLE_MILLIS) % ICON_APPEARANCES.length);
        stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(ICON_APPEARANCES[index].modelData()));
        return stack;
    }

    /**
     * Entries appear in the tab in this call order: the blocks first, then the egg, then one treat
     * per type.
     */
    public static void fill(CreativeModeTab.Output output) {
        output.accept(NestsDensItems.NEST);
        output.accept(NestsDensItems.DEN_NEST);
        output.accept(NestsDensItems.ENDANGERED_NEST);
        output.accept(NestsDensItems.DEN_PORTAL_FRAME);
        output.accept(NestsDensItems.DEN_PORTAL_CORE);
        output.accept(NestsDensItems.DEN_PORTAL);
        output.accept(NestsDensItems.DEN_RETURN_PORTAL);
        output.accept(NestsDensItems.NEST_EGG);
        output.accept(NestsDensItems.NORMAL_TREAT);
        output.accept(NestsDensItems.FIRE_TREAT);
        output.accept(NestsDensItems.WATER_TREAT);
        output.accept(NestsDensItems.ELECTRIC_TREAT);
        output.accept(NestsDensItems.GRASS_TREAT);
        output.accept(NestsDensItems.ICE_TREAT);
        output.accept(NestsDensItems.FIGHTING_TREAT);
        output.accept(NestsDensItems.POISON_TREAT);
        output.accept(NestsDensItems.GROUND_TREAT);
        output.accept(NestsDensItems.FLYING_TREAT);
        output.accept(NestsDensItems.PSYCHIC_TREAT);
        output.accept(NestsDensItems.BUG_TREAT);
        output.accept(NestsDensItems.ROCK_TREAT);
        output.accept(NestsDensItems.GHOST_TREAT);
        output.accept(NestsDensItems.DRAGON_TREAT);
        output.accept(NestsDensItems.DARK_TREAT);
        output.accept(NestsDensItems.STEEL_TREAT);
        output.accept(NestsDensItems.FAIRY_TREAT);
    }
}
