// Stand-in for Minecraft: not the real code.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    public AbstractContainerMenu containerMenu;
    private Component lastMessage;

    protected Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        setYRot(yRot);
    }

    public Inventory getInventory() { return this.inventory; }
    public Abilities getAbilities() { return this.abilities; }
    public GameProfile getGameProfile() { return this.gameProfile; }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? this.inventory.getSelected() : this.inventory.offhand.get(0); }
    /**
     * Keeps the message for getLastMessage, which Minecraft's Player lacks; there the base method
     * does nothing and ServerPlayer sends the message to the client.
     */
    public void displayClientMessage(Component message, boolean overlay) { this.lastMessage = message; }
    public Component getLastMessage() { return this.lastMessage; }
}
