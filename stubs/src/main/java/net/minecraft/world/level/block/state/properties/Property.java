// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    /**
     * Name and class are discarded, unlike Minecraft.
     */
    protected Property(String name, Class<T> clazz) { }
    public abstract Collection<T> getPossibleValues();
}
