// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.resources.ResourceLocation;

import java.util.Optional;

public class StructureTemplateManager {
    /**
     * Always empty, unlike Minecraft.
     */
    public Optional<StructureTemplate> get(ResourceLocation id) { return Optional.empty(); }
}
