// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: nothing is drawn into it.
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
