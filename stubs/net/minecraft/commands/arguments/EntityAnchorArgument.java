// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityAnchorArgument: where a look starts.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor { FEET, EYES }
}
