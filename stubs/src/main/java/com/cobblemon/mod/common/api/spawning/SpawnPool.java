// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;

import java.util.*;

public class SpawnPool {
    private final List<SpawnDetail> details = new ArrayList<>();

    public List<SpawnDetail> getDetails() { return this.details; }
}
