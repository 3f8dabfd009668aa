// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.spawning.context;

public abstract class SpawningContext {
}
