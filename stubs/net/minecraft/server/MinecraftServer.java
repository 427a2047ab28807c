// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, and the host's driver: an
// overworld and a nether, and the plain-named calls by which the host runs the world and posts
// Forge's events on MinecraftForge.EVENT_BUS (log in, tick, right-click, break, sleep, kill).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;

public class MinecraftServer {
    public final ServerLevel overworld = new ServerLevel(Level.f_46428_, -64);
    public final ServerLevel nether = new ServerLevel(Level.f_46429_, 0);
    public final List<ServerPlayer> players = new ArrayList<>();

    @Nullable public ServerLevel m_129880_(ResourceKey<Level> key) {
        return key == Level.f_46428_ ? overworld : key == Level.f_46429_ ? nether : null;
    }

    /** Logs a player in to the overworld; the client side follows that player. */
    public ServerPlayer login(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, overworld, name);
        player.m_6027_(x, y, z);
        overworld.m_7967_(player);
        players.add(player);
        Minecraft.m_91087_().f_91074_ = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** One server tick: game time, every entity's own tick, then each player's tick event. */
    public void tick() {
        for (ServerLevel level : List.of(overworld, nether)) {
            level.gameTime++;
            for (Entity e : new ArrayList<>(level.entities)) if (!e.removed) e.tick();
        }
        for (ServerPlayer p : new ArrayList<>(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
    }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) tick(); }

    public void rightClick(ServerPlayer player, BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos));
    }

    /** The player breaks a block: the event, then the block goes. */
    public void breakBlock(ServerPlayer player, BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player));
        player.m_9236_().m_46961_(pos, true);
    }

    /** The player lies down in the bed at pos; returns the problem that refused sleep, or null. */
    @Nullable public Player.BedSleepingProblem sleep(ServerPlayer player, BlockPos pos) {
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(player, pos);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResultStatus();
    }

    /** The player kills the entity: health to zero, the death event, and the body is removed. */
    public void kill(LivingEntity victim, Player killer) {
        DamageSource source = new DamageSource(killer);
        victim.hurt(victim.m_21223_(), source);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, source));
        victim.m_146870_();
    }
}
