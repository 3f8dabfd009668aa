// Stand-in for Minecraft: not the real code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;

    protected Entity(Level level) { this.level = level; }
    public void discard() { this.removed = true; }
    public boolean isRemoved() { return this.removed; }
    public UUID getUUID() { return this.uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return this.level; }
    public void setLevel(Level level) { this.level = level; }
    public double getX() { return this.x; }
    public double getY() { return this.y; }
    public double getZ() { return this.z; }

    /**
     * Only stores the three coordinates; Minecraft's setPos also moves the bounding box and cached
     * block position.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() { return BlockPos.containing(this.x, this.y, this.z); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float getYRot() { return this.yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return this.xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
}
