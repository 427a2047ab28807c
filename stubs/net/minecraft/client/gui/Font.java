// Stand-in for Minecraft's net.minecraft.client.gui.Font: text is kept, not rasterised.
package net.minecraft.client.gui;

public class Font {}
