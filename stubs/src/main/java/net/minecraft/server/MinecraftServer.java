// Stand-in for Minecraft: not the real code.
package net.minecraft.server;

import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private static final Pattern DIMENSION_FILE = Pattern.compile("([^/]+)/dimension/(.+)\\.json");
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();

    public MinecraftServer() {
        this.levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        try {
            // Levels come from the dimension JSON files found under "data" folders on the
            // classpath, one ServerLevel per file plus the overworld, not from a saved world's
            // settings.
            for (URL url : Collections.list(getClass().getClassLoader().getResources("data"))) {
                Path data = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.toList()) {
                        Matcher matcher = DIMENSION_FILE.matcher(data.relativize(file).toString().replace('\\', '/'));
                        if (matcher.matches()) {
                            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(matcher.group(1), matcher.group(2)));
                            this.levels.put(key, new ServerLevel(this, key));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public ServerLevel overworld() { return this.levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return this.levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return this.levels.values(); }
    public PlayerList getPlayerList() { return this.playerList; }
    public StructureTemplateManager getStructureManager() { return this.structureManager; }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        // Every level ticks with a time check that is always true, and between the two events only
        // levels and players tick; Minecraft's server tick also runs its task queue, saving and
        // networking.
        this.levels.values().forEach(level -> level.tick(() -> true));
        List.copyOf(this.playerList.getPlayers()).forEach(ServerPlayer::doTick);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public ServerPlayer join(String name, UUID id) {
        ServerPlayer player = new ServerPlayer(this, overworld(), new GameProfile(id, name));
        this.playerList.placeNewPlayer(player);
        return player;
    }

    public void logout(ServerPlayer player) { this.playerList.remove(player); }
}
