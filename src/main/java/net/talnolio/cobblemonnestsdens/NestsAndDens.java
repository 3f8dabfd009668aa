/*
 * Holds the mod's one shared logger, named cobblemonnestsdens; the class itself cannot be
 * instantiated.
 */
package net.talnolio.cobblemonnestsdens;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NestsAndDens {
    public static final Logger LOGGER = LoggerFactory.getLogger("cobblemonnestsdens");

    private NestsAndDens() {
    }
}
