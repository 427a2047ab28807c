// Stand-in for Forge's net.minecraftforge.client.event.RegisterGuiOverlaysEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    /**
     * The bare id is the key and a repeat overwrites; Forge adds the mod's namespace and rejects
     * duplicates.
     */
    public void registerAboveAll(String id, IGuiOverlay overlay) { Minecraft.m_91087_().overlays.put(id, overlay); }
}
