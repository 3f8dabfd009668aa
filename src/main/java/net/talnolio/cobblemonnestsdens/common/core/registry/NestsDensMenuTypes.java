/*
 * Holds the den nest menu type; its factory uses DenNestMenu's two-argument constructor, which
 * backs the menu with a fresh one-slot container.
 */
package net.talnolio.cobblemonnestsdens.common.core.registry;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenNestMenu;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/**
 * The menu field stays null until registration runs.
 */
public final class NestsDensMenuTypes {
    public static MenuType<DenNestMenu> DEN_NEST;

    private NestsDensMenuTypes() {
    }

    public static MenuType<DenNestMenu> createDenNest() {
        // Enabled under the vanilla feature flag set.
        return new MenuType<>(DenNestMenu::new, FeatureFlags.VANILLA_SET);
    }
}
