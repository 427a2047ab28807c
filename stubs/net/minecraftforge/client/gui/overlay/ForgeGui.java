// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui: the in-game HUD.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
