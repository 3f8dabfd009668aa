/*
 * An item that carries one fixed egg appearance as its type affinity and returns it through
 * getAffinity.
 */
package net.talnolio.cobblemonnestsdens.common.item;

import net.minecraft.world.item.Item;

public class NestTreatItem extends Item {
    private final NestEggAppearance affinity;

    public NestTreatItem(NestEggAppearance affinity, Item.Properties properties) {
        super(properties);
        this.affinity = affinity;
    }

    public NestEggAppearance getAffinity() {
        return this.affinity;
    }
}
