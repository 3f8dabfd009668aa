// Stand-in for Minecraft: not the real code.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS,
    PASS_TO_DEFAULT_BLOCK_INTERACTION;

    public boolean consumesAction() { return result().consumesAction(); }
    public InteractionResult result() { return this == SUCCESS ? InteractionResult.SUCCESS : InteractionResult.PASS; }
}
