/*
 * Two den sizes, each holding the lowercase name that StringRepresentable reports when the value
 * is serialised.
 */
package net.talnolio.cobblemonnestsdens.common.den;

import net.minecraft.util.StringRepresentable;

public enum DenSize implements StringRepresentable {
    MEDIUM("medium"),
    LARGE("large");

    private final String serialisedName;

    DenSize(String serialisedName) {
        this.serialisedName = serialisedName;
    }

    @Override
    public String getSerializedName() {
        return this.serialisedName;
    }
}
