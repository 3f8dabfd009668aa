// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;

import java.util.*;

public abstract class SpawnDetail {
    private final List<SpawningCondition<?>> conditions = new ArrayList<>();
    private float weight = -1F;

    public float getWeight() { return this.weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public List<SpawningCondition<?>> getConditions() { return this.conditions; }
}
