// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private Map<Map<Property<?>, Comparable<?>>, S> neighbours;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public boolean hasProperty(Property<?> property) { return this.values.containsKey(property); }

    /**
     * An absent property, or in setValue a value it does not allow, gives null here; Minecraft
     * throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) { return (T) this.values.get(property); }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> wanted = new HashMap<>(this.values);
        wanted.put(property, value);
        return this.neighbours.get(wanted);
    }

    public void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> states) { this.neighbours = states; }
}
