// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;

public class BasicSpawningCondition extends SpawningCondition<SpawningContext> {
}
