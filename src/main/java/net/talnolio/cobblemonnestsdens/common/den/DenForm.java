/*
 * Four den tiers, each with a lowercase serialised name, plus a weighted roll that picks a tier.
 */
package net.talnolio.cobblemonnestsdens.common.den;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum DenForm implements StringRepresentable {
    NORMAL("normal"),
    RARE("rare"),
    EPIC("epic"),
    LEGENDARY("legendary");

    private final String serialisedName;

    DenForm(String serialisedName) {
        this.serialisedName = serialisedName;
    }

    @Override
    public String getSerializedName() {
        return this.serialisedName;
    }

    public static DenForm random(RandomSource random) {
        // The roll is 0 to 99. Cut-offs at 1, 8 and 28 give 1, 7, 20 and 72 of every 100 rolls.
        int roll = random.nextInt(100);
        if (roll == 0) {
            return LEGENDARY; // 1%
        }
        if (roll < 8) {
            return EPIC; // 7%
        }
        if (roll < 28) {
            return RARE; // 20%
        }
        return NORMAL; // 72%
    }
}
