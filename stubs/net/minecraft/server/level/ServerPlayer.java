// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: keeps the messages it receives
// and moves between levels.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final List<String> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        f_8924_ = server;
    }

    @Override public void m_213846_(Component message) { messages.add(message.getString()); }

    /**
     * A same-level move sets the position directly instead of going through the connection's
     * teleport.
     */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level) {
            level.entities.remove(this);
            level = target;
            target.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }
}
