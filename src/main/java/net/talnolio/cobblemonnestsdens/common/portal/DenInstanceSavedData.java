/*
 * Persists den instances and player return points in the overworld's saved data under one fixed
 * name. Each instance is an InstanceRecord whose fields live in its own CompoundTag, alongside an
 * in-memory set of active player UUIDs. Instance ids come from a counter that only grows and is
 * saved with the data. Return points form one compound keyed by UUID string: they are written on
 * entry, then read or consumed later. Every mutator calls setDirty so the storage writes the data
 * on its next save.
 */
package net.talnolio.cobblemonnestsdens.common.portal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.talnolio.cobblemonnestsdens.common.den.DenForm;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.den.DenSize;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class DenInstanceSavedData extends SavedData {
    /**
     * Keyed by instance id. Removed ids never come back, because nextId is never lowered.
     */
    private final Map<Integer, InstanceRecord> instances = new HashMap<>();
    // Each player's return point, keyed by the player's UUID string.
    private CompoundTag playerReturns = new CompoundTag();
    /**
     * Next instance id, saved as "NextId" and restored on load so new ids never collide with saved
     * ones.
     */
    private int nextId;

    /**
     * Always stored in the overworld, so every dimension shares one copy. computeIfAbsent loads
     * the saved copy or builds an empty one.
     */
    public static DenInstanceSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DenInstanceSavedData::new, DenInstanceSavedData::load, null), "cobblemonnestsdens_instances");
    }

    public InstanceRecord getOrCreateInstance(ResourceKeyData dimension, DenForm form, DenSize size, DenHabitat habitat, ResourceLocation templateId, Integer existingId) {
        // A null id, or one whose instance was removed, falls through and makes a new instance
        // with a fresh id.
        if (existingId != null && this.instances.containsKey(existingId)) {
            return this.instances.get(existingId);
        }
        int id = this.nextId++;
        // Origins are 1024 blocks apart along x, far beyond any den's bounds.
        BlockPos origin = new BlockPos(id * 1024, 64, 0);
        CompoundTag tag = new CompoundTag();
        tag.putInt("Id", id);
        tag.putString("Dimension", dimension.dimensionId());
        // Form, size and habitat are stored by constant name and read back with valueOf, so
        // renaming a constant stops saved records from loading.
        tag.putString("Form", form.name());
        tag.putString("Size", size.name());
        tag.putString("Habitat", habitat.name());
        tag.putString("Template", templateId.toString());
        tag.putLong("Origin", origin.asLong());
        InstanceRecord record = new InstanceRecord(tag);
        // The same defaults DenInstanceManager starts from before building the instance.
        record.setBounds(origin.above(), origin, origin.above());
        this.instances.put(id, record);
        setDirty();
        return record;
    }

    public InstanceRecord getInstance(int id) {
        return this.instances.get(id);
    }

    public void addActivePlayer(int id, UUID playerId) {
        // The id must name a live instance; otherwise get returns null and this throws
        // NullPointerException.
        this.instances.get(id).activePlayers.add(playerId);
        setDirty();
    }

    public void removeActivePlayer(int id, UUID playerId) {
        // Same precondition as addActivePlayer.
        this.instances.get(id).activePlayers.remove(playerId);
        setDirty();
    }

    /**
     * Returns true only on the first close and false after that, so a caller acts on closing once.
     */
    public boolean closeEntrance(int id) {
        CompoundTag tag = this.instances.get(id).tag;
        if (tag.getBoolean("EntranceClosed")) {
            return false;
        }
        tag.putBoolean("EntranceClosed", true);
        setDirty();
        return true;
    }

    /**
     * Return points that carry this instance id are left in playerReturns.
     */
    public void removeInstance(int id) {
        this.instances.remove(id);
        setDirty();
    }

    /**
     * Replaces the placeholder bounds set at creation with the built ones and marks the instance
     * initialised; the id must exist.
     */
    public void markInitialised(int id, BlockPos spawnPos, BlockPos cleanupMin, BlockPos cleanupMax) {
        InstanceRecord record = this.instances.get(id);
        record.setBounds(spawnPos, cleanupMin, cleanupMax);
        record.tag.putBoolean("Initialised", true);
        setDirty();
    }

    /**
     * Overwrites any earlier return point for the same player, storing both where to send them and
     * which portal core they came from.
     */
    public void setPlayerReturn(UUID playerId, Level returnLevel, BlockPos returnPos, Level sourceLevel, BlockPos sourceCorePos, int instanceId) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Dimension", ResourceKeyData.fromLevel(returnLevel).dimensionId());
        tag.putLong("Pos", returnPos.asLong());
        tag.putInt("InstanceId", instanceId);
        tag.putString("SourceDimension", ResourceKeyData.fromLevel(sourceLevel).dimensionId());
        tag.putLong("SourceCorePos", sourceCorePos.asLong());
        this.playerReturns.put(playerId.toString(), tag);
        setDirty();
    }

    public ReturnTarget getPlayerReturn(UUID playerId) {
        if (!this.playerReturns.contains(playerId.toString())) {
            // Null means this player has no return point stored.
            return null;
        }
        CompoundTag tag = this.playerReturns.getCompound(playerId.toString());
        return new ReturnTarget(tag.getString("Dimension"), BlockPos.of(tag.getLong("Pos")), tag.getInt("InstanceId"),
                tag.getString("SourceDimension"), BlockPos.of(tag.getLong("SourceCorePos")));
    }

    /**
     * Returns null and still marks the data dirty when nothing was stored.
     */
    public ReturnTarget consumePlayerReturn(UUID playerId) {
        ReturnTarget target = getPlayerReturn(playerId);
        this.playerReturns.remove(playerId.toString());
        setDirty();
        return target;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("NextId", this.nextId);
        ListTag instanceList = new ListTag();
        for (InstanceRecord record : this.instances.values()) {
            // Works on a copy, so the ActivePlayers list never enters the live record tag.
            CompoundTag recordTag = record.tag.copy();
            ListTag players = new ListTag();
            record.activePlayers.forEach(playerId -> players.add(StringTag.valueOf(playerId.toString())));
            recordTag.put("ActivePlayers", players);
            instanceList.add(recordTag);
        }
        tag.put("Instances", instanceList);
        // A copy, so later edits to the live compound cannot change the tag being written.
        tag.put("Returns", this.playerReturns.copy());
        return tag;
    }

    /**
     * Each record keeps its saved tag whole, ActivePlayers included; the in-memory set is the copy
     * that counts, and save replaces that entry. A malformed UUID string makes UUID.fromString
     * throw.
     */
    public static DenInstanceSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        DenInstanceSavedData data = new DenInstanceSavedData();
        data.nextId = tag.getInt("NextId");
        ListTag instanceList = tag.getList("Instances", Tag.TAG_COMPOUND);
        for (int i = 0; i < instanceList.size(); i++) {
            CompoundTag recordTag = instanceList.getCompound(i);
            InstanceRecord record = new InstanceRecord(recordTag);
            ListTag players = recordTag.getList("ActivePlayers", Tag.TAG_STRING);
            for (int j = 0; j < players.size(); j++) {
                record.activePlayers.add(UUID.fromString(players.getString(j)));
            }
            // Records are keyed by the id inside their own tag.
            data.instances.put(record.id(), record);
        }
        // A missing "Returns" entry gives an empty compound, so a fresh world starts with no
        // return points.
        data.playerReturns = tag.getCompound("Returns");
        return data;
    }

    /**
     * Wraps a dimension id string such as "minecraft:overworld".
     */
    public record ResourceKeyData(String dimensionId) {
        public static ResourceKeyData fromLevel(Level level) {
            return new ResourceKeyData(level.dimension().location().toString());
        }
    }

    public record ReturnTarget(String dimensionId, BlockPos pos, int instanceId, String sourceDimensionId, BlockPos sourceCorePos) {
    }

    // One mutable object per instance; its fields live in its own tag, which is what gets saved.
    public static final class InstanceRecord {
        private final CompoundTag tag;
        private final Set<UUID> activePlayers = new HashSet<>();

        private InstanceRecord(CompoundTag tag) {
            this.tag = tag;
        }

        /**
         * Called with placeholder values at creation and with the built values from
         * markInitialised.
         */
        private void setBounds(BlockPos spawnPos, BlockPos cleanupMin, BlockPos cleanupMax) {
            this.tag.putLong("SpawnPos", spawnPos.asLong());
            this.tag.putLong("CleanupMin", cleanupMin.asLong());
            this.tag.putLong("CleanupMax", cleanupMax.asLong());
        }

        public int id() { return this.tag.getInt("Id"); }
        public String dimensionId() { return this.tag.getString("Dimension"); }
        /**
         * valueOf throws for a stored name that no constant matches.
         */
        public DenForm form() { return DenForm.valueOf(this.tag.getString("Form")); }
        public DenSize size() { return DenSize.valueOf(this.tag.getString("Size")); }
        public DenHabitat habitat() { return DenHabitat.valueOf(this.tag.getString("Habitat")); }
        /**
         * parse throws if the stored template string is not a valid resource location.
         */
        public ResourceLocation templateId() { return ResourceLocation.parse(this.tag.getString("Template")); }
        public BlockPos origin() { return BlockPos.of(this.tag.getLong("Origin")); }
        public BlockPos spawnPos() { return BlockPos.of(this.tag.getLong("SpawnPos")); }
        public BlockPos cleanupMin() { return BlockPos.of(this.tag.getLong("CleanupMin")); }
        public BlockPos cleanupMax() { return BlockPos.of(this.tag.getLong("CleanupMax")); }
        public boolean initialised() { return this.tag.getBoolean("Initialised"); }
        public boolean entranceClosed() { return this.tag.getBoolean("EntranceClosed"); }
        /**
         * The live set: changes made through it skip setDirty.
         */
        public Set<UUID> activePlayers() { return this.activePlayers; }
    }
}
