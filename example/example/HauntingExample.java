// Example: the mod in the stand-in host. Builds a world with a house, logs a player in and does
// the host's part only (ticks, a door click, broken blocks, a bed), printing what the mod does in
// reply. The first jumpscare is saved as target/jumpscare/frame_NNN.png.
package example;

import DA.silent_echoes.SilentEntity;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

/**
 * Runs the mod against a scripted world and prints a log of its replies. main builds the world and
 * drives the player's actions, and step advances one tick. After every action or tick, watch
 * prints only what is new since the last call.
 */
public class HauntingExample {
    /**
     * Order matters here: flag returns the first entry set on a figure, so a figure carrying
     * several flags is reported under the earliest one, and a figure with none is reported as
     * "stalker".
     */
    static final String[] FLAGS = {"is_cave_ghost", "is_sleep_watcher", "is_blinker", "is_watcher",
            "is_runner", "is_mimic", "is_ceiling_crawler", "is_hunter"};
    /**
     * Created only when the first frame is written, so a run in which the overlay never shows
     * leaves no folder.
     */
    static final File FRAMES = new File("target/jumpscare");

    static MinecraftServer server;
    static ServerPlayer player;
    /**
     * Index of the next unprinted entry in player.messages; it only grows, so each message prints
     * exactly once.
     */
    static int messagesSeen;
    /**
     * Per level, how far that level's log has already been scanned, so each trace is counted in a
     * single watch call.
     */
    static final Map<ServerLevel, Integer> logSeen = new HashMap<>();
    /**
     * How many lines each sound name has produced; the count caps the output at three lines per
     * name.
     */
    static final Map<String, Integer> soundsTold = new HashMap<>();
    /**
     * The figures found by the previous watch call, with their descriptions; watch compares the
     * current figures against it, then replaces it.
     */
    static Map<SilentEntity, String> figures = new LinkedHashMap<>();
    /**
     * Number of PNGs written so far; once it is above zero, step keeps calling draw after the
     * effect has ended.
     */
    static int frames;
    static boolean awake, scareOver;

    public static void main(String[] args) throws Exception {
        ModLoader.load();
        server = new MinecraftServer();
        ServerLevel world = server.overworld;
        // The overworld floor at y 63 reaches 40 blocks each way from the origin, wider than the
        // 32-block radius within which watch reports sounds.
        for (BlockPos pos : BlockPos.m_121976_(-40, 63, -40, 40, 63, 40)) put(world, pos, Blocks.f_50440_);
        for (BlockPos pos : BlockPos.m_121976_(-20, 63, -20, 20, 63, 20)) put(server.nether, pos, Blocks.f_50134_);

        // A 7x7 plank house at the origin: door south, window west, two torches and a bed inside.
        Block planks = new Block("oak_planks", true);
        BlockTags.f_13090_.members().add(planks);
        for (BlockPos pos : BlockPos.m_121976_(-3, 64, -3, 3, 67, 3)) {
            // A position is wall when x or z is at ±3; adding the y 67 layer gives a 5x5 room from
            // y 64 to 66 under a roof.
            boolean wall = Math.abs(pos.m_123341_()) == 3 || Math.abs(pos.m_123343_()) == 3;
            if (wall || pos.m_123342_() == 67) put(world, pos, planks);
        }
        BlockPos door = new BlockPos(0, 64, 3), bed = new BlockPos(2, 64, -2);
        // Both door halves overwrite planks that the wall loop placed at z 3.
        put(world, door, Blocks.f_50154_);
        put(world, door.m_7494_(), Blocks.f_50154_);
        // The window goes in the west wall at head height, replacing a plank.
        put(world, new BlockPos(-3, 65, 0), Blocks.f_50058_);
        put(world, new BlockPos(-2, 64, -2), Blocks.f_50081_);
        put(world, new BlockPos(2, 64, 2), Blocks.f_50081_);
        put(world, bed, new Block("red_bed", false));

        // The player is placed at the centre of the room's floor; step then ticks until the wake
        // flag appears.
        player = server.login("Steve", 0.5, 64, 0.5);
        say("Steve logs in, in the house, facing the door");
        while (!awake) step();
        // 3000 ticks: about 3500 after waking paranoia is capped and the hunt leaves the house.
        long until = world.m_46467_() + 3000;
        while (world.m_46467_() < until) step();

        say("> Steve right-clicks the door");
        server.rightClick(player, door);
        watch();
        // The blocks are floor blocks at y 63 inside the house; a watch after each break prints
        // the mod's reply under the line that caused it.
        for (int x : new int[] {-1, 1, 2}) {
            BlockPos pos = new BlockPos(x, 63, 1);
            // The block name is read before breakBlock, because afterwards that position no longer
            // holds it.
            say("> Steve breaks " + player.m_9236_().m_8055_(pos).m_60734_() + " at " + pos);
            server.breakBlock(player, pos);
            watch();
        }
        // A null result means the player slept; any other value is the refusal and is printed as
        // it is.
        Object problem = server.sleep(player, bed);
        say("> Steve lies down in the bed: " + (problem == null ? "sleeps" : "refused, " + problem));
        watch();
    }

    /** One server tick, then what changed. */
    static void step() throws Exception {
        server.tick();
        // awake latches, so the wake line prints once even though the flag stays set.
        if (!awake && player.getPersistentData().m_128471_("silent_echoes_awakened")) {
            awake = true;
            say("--- it wakes ---");
        }
        watch();
        // On every 1200th tick (60 seconds in say's clock), the current paranoia is printed.
        if (server.overworld.m_46467_() % 1200 == 0) say("paranoia " + player.getPersistentData().m_128451_("silent_paranoia"));
        // Drawing starts when the f_19590_ effect appears and goes on while frames > 0 even if the
        // effect is gone; scareOver then stops it for good, so only the first jumpscare is
        // captured.
        if (!scareOver && (frames > 0 || player.m_21124_(MobEffects.f_19590_) != null)) draw();
    }

    /** Draws the HUD once; the scare is over at the first empty frame (or after 80). */
    static void draw() throws Exception {
        var image = Minecraft.m_91087_().frame(320, 180).image;
        // Taking argb >>> 24 keeps only alpha, so a frame counts as empty when every pixel is
        // fully transparent.
        boolean empty = Arrays.stream(image.getRGB(0, 0, 320, 180, null, 0, 320)).allMatch(argb -> argb >>> 24 == 0);
        // The check comes before writing, so at most 80 files are written, frame_001 to frame_080.
        if (empty || frames == 80) {
            scareOver = true;
            say("jumpscare over: " + frames + " frames written to " + FRAMES);
            return;
        }
        // The post-increment numbers the first file 001, and the folder is made only for that
        // first frame.
        if (frames++ == 0) FRAMES.mkdirs();
        ImageIO.write(image, "png", new File(FRAMES, String.format("frame_%03d.png", frames)));
    }

    /** Prints new messages, sounds within 32 blocks (3 lines per name at most), figures come or gone. */
    static void watch() {
        while (messagesSeen < player.messages.size()) say("message \"" + player.messages.get(messagesSeen++).replaceAll("§.", "") + "\"");
        // A TreeMap prints the sounds of one call in name order, each with its count for that
        // call.
        Map<String, Integer> heard = new TreeMap<>();
        Map<SilentEntity, String> now = new LinkedHashMap<>();
        for (ServerLevel level : List.of(server.overworld, server.nether)) {
            // Only entries from the stored size onward are new; for example, a log that held 10
            // entries and now holds 14 yields entries 10 to 13.
            int from = logSeen.getOrDefault(level, 0);
            logSeen.put(level, level.log.size());
            // Sounds are namespaced ("minecraft:entity.warden.roar"), particles are not.
            for (var t : level.log.subList(from, level.log.size()))
                if (t.name().contains(":") && level == player.m_9236_() && t.pos().m_82546_(player.m_20182_()).m_82556_() < 32 * 32)
                    heard.merge(t.name(), 1, Integer::sum);
            // Figures are gathered from both levels, so a figure that moves between levels shows
            // as gone under one description and as appearing under the other.
            for (var e : level.entities)
                if (e instanceof SilentEntity s) now.put(s, flag(s) + (level == server.nether ? " in the nether" : " in the overworld"));
        }
        heard.forEach((name, n) -> {
            // merge returns the updated count, so a name prints on its first three calls, with the
            // third marked as the last; the count goes up once per call, not once per trace.
            int told = soundsTold.merge(name, 1, Integer::sum);
            if (told <= 3) say("sound " + name + (n > 1 ? " x" + n : "") + (told == 3 ? " (not shown again)" : ""));
        });
        // A figure present now but not in the previous map is new; the reverse check on the next
        // line reports the ones that left.
        now.forEach((s, what) -> { if (!figures.containsKey(s)) say("figure appears: " + what + " at " + s.m_20183_()); });
        figures.forEach((s, what) -> { if (!now.containsKey(s)) say("figure gone: " + what); });
        figures = now;
    }

    static String flag(SilentEntity s) {
        for (String f : FLAGS) if (s.getPersistentData().m_128471_(f)) return f;
        return "stalker";
    }

    static void put(ServerLevel level, BlockPos pos, Block block) { level.m_46597_(pos, block.m_49966_()); }

    static void say(String line) {
        // Game time in ticks is divided by 20 to get seconds and printed as mm:ss; for example,
        // 3700 ticks is 185 s and prints [03:05].
        long t = server.overworld.m_46467_() / 20;
        System.out.printf("[%02d:%02d] %s%n", t / 60, t % 60, line);
    }
}
