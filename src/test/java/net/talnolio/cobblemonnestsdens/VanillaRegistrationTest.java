/*
 * Calls the block and item registration twice in the order shown and checks that the second round
 * changes nothing. NEST keeps its object, and the mod namespace holds exactly 8 block ids and 26
 * item ids. Lookups by id and the portal core's block item also return the registered objects.
 */
package net.talnolio.cobblemonnestsdens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;

import org.junit.jupiter.api.Test;

class VanillaRegistrationTest {
    @Test
    void blocksThenItemsRegisterTheSameIdsOnce() {
        NestsDensBlocks.register();
        NestsDensItems.register();
        final var firstNest = NestsDensBlocks.NEST;
        // MappedRegistry throws on a duplicate key, so this second round passes only if register
        // skips entries that are already registered.
        NestsDensBlocks.register();
        NestsDensItems.register();
        assertSame(firstNest, NestsDensBlocks.NEST);
        assertEquals(8, BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals("cobblemonnestsdens")).count());
        assertEquals(26, BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("cobblemonnestsdens")).count());
        assertSame(NestsDensBlocks.DEN_RETURN_PORTAL, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("cobblemonnestsdens:den_return_portal")));
        assertSame(NestsDensBlocks.DEN_PORTAL_CORE, ((BlockItem) NestsDensItems.DEN_PORTAL_CORE).getBlock());
        assertSame(NestsDensItems.FAIRY_TREAT, BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemonnestsdens:fairy_treat")));
    }
}
