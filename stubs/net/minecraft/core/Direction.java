// Stand-in for Minecraft's net.minecraft.core.Direction: the four horizontal facings.
package net.minecraft.core;

public enum Direction {
    SOUTH(0, 1), WEST(-1, 0), NORTH(0, -1), EAST(1, 0);

    public final int dx, dz;

    Direction(int dx, int dz) { this.dx = dx; this.dz = dz; }

    public Direction m_122424_() { return values()[(ordinal() + 2) % 4]; }

    /** The facing of a yaw in degrees, as entities derive it. */
    public static Direction fromYRot(double yRot) { return values()[(int) Math.floor(yRot / 90.0 + 0.5) & 3]; }
}
