// Stand-in for Minecraft: not the real code.
package net.minecraft.core;

import java.util.stream.LongStream;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public long asLong() { return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | (long) getY() & 0xFFFL; }
    public static BlockPos of(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
    public BlockPos relative(Direction direction, int distance) { return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance); }
    public BlockPos relative(Direction direction) { return relative(direction, 1); }
    public BlockPos above() { return above(1); }
    public BlockPos above(int distance) { return relative(Direction.UP, distance); }
    public BlockPos below() { return below(1); }
    public BlockPos below(int distance) { return relative(Direction.DOWN, distance); }
    public BlockPos south(int distance) { return relative(Direction.SOUTH, distance); }
    public BlockPos east(int distance) { return relative(Direction.EAST, distance); }
    public BlockPos immutable() { return this; }

    public static Iterable<BlockPos> betweenClosed(BlockPos first, BlockPos second) {
        return betweenClosed(Math.min(first.getX(), second.getX()), Math.min(first.getY(), second.getY()), Math.min(first.getZ(), second.getZ()),
                Math.max(first.getX(), second.getX()), Math.max(first.getY(), second.getY()), Math.max(first.getZ(), second.getZ()));
    }

    public static Iterable<BlockPos> betweenClosed(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        long width = maxX - minX + 1;
        long height = maxY - minY + 1;
        long count = width * height * (maxZ - minZ + 1);
        // Yields a fresh BlockPos at each step, while Minecraft reuses one mutable position that
        // callers must copy with immutable().
        return () -> LongStream.range(0, count)
                .mapToObj(index -> new BlockPos(minX + (int) (index % width), minY + (int) (index / width % height), minZ + (int) (index / width / height))).iterator();
    }
}
